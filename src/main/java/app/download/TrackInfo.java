/*
 * Holds one track's id, title, tag and size, and lets the title and tag be replaced later through
 * setters.
 */
package app.download;

public class TrackInfo {
    public int id;
    public String title;
    public String tag;
    public int size;
    public int mode;

    public TrackInfo(int id, String title, String tag, int size) {
        this.id = id;
        this.title = title;
        this.tag = tag;
        this.size = size;
        // mode always starts at -1, and no method here changes it, so only a direct write to the
        // public field gives it another value.
        this.mode = -1;
    }

    public int getSize() {
        return size;
    }

    public int getMode() {
        return mode;
    }

    public String getTag() {
        return tag;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
