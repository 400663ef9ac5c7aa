package app.download;

/**
 * One private contact: a name and the phone number it is matched by.
 */
public class CallEntry {
    public String name;
    public String phoneNumber;

    public CallEntry(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
