package app.res;

/*** 
Resource IDs for Android-generated IDs. 
***/
public final class ResourceIds {

	/* Fields */
	
	public static int actionId = R.id.action_id;
	
}
