package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.List;

import app.download.CallEntry;

/**
 * Class for keeping track of private call history.
 * Saves calls in their own preferences, apart from the system call history.
 */
public class PrivateCallLog {

    /* Fields */
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;


    /* Methods */

    /** Generates new instance of PrivateCallLog. */
    public static PrivateCallLog create(Context context) {
        return new PrivateCallLog(context);
    }

    public PrivateCallLog(Context context) {
        this.prefs = context.getSharedPreferences("private_calls_preferences", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
    }

    /**
     * Adds new record to the call data base. Commits changes.
     * @param entry The new entry.
     */
    public void addCall(CallEntry entry) {
        // Save it by storing the length, then using the number of entries to store individual entries
        long totalCount = this.prefs.getLong("total", 0);

        // Add to records
        this.editor.putString("c" + totalCount + "_n", entry.getName());
        this.editor.putString("c" + totalCount + "_p", entry.getPhoneNumber());
        // total only grows. Removed slots leave gaps and are never reused.
        this.editor.putLong("total", totalCount + 1);

        // Commit change
        this.editor.commit();
    }

    /**
     * Returns a list of all saved calls.
     * @return The saved entries that have both a name and a number.
     */
    public List<CallEntry> getCalls() {
        List<CallEntry> calls = new LinkedList<CallEntry>();
        long totalCount = this.prefs.getLong("total", 0);
        // Runs over every slot ever written. Slots that a removal emptied are skipped by the null
        // check.
        for(int i = 0; i < totalCount; i++) {
            String name = this.prefs.getString("c" + i + "_n", null);
            String phone = this.prefs.getString("c" + i + "_p", null);
            if(name != null && phone != null) {
                calls.add(new CallEntry(name, phone));
            }
        }

        return calls;
    }

    /**
     * Removes call from the data base, if present. Commits if removes.
     * @param entry The entry to delete
     */
    public void removeCall(CallEntry entry) {

        // Only the first slot whose number matches is removed. Later duplicates stay.
        String toRemove = entry.getPhoneNumber(); // Entries are matched by phone number

        long totalCount = this.prefs.getLong("total", 0);
        for(int i = 0; i < totalCount; i++) {

            String phone = this.prefs.getString("c" + i + "_p", null);

            // Remove entry
            if(phone != null && phone.equals(toRemove)) {
                // total is not decreased, so the removed slot becomes a gap.
                this.editor.remove("c" + i + "_n");
                this.editor.remove("c" + i + "_p");

                this.editor.commit();

                return; // No more work to be done
            }
        }
    }
}
