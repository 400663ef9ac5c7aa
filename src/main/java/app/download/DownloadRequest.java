package app.download;

import java.io.File;

/**
 * Plain holder for one file row. The fields are public and mutable, so the getters return whatever
 * was last written, not the constructor values.
 */
public class DownloadRequest {
    public int iconRes;
    public String title;
    public String subtitle;
    public File file;
    public int tint;
    public boolean wifiOnly;
    public boolean hasThumbnail;

    /**
     * Uses the defaults: tint 0, not Wi-Fi-only, and no thumbnail.
     */
    public DownloadRequest(int iconRes, String title, String subtitle, File file) {
        this(iconRes, title, subtitle, file, 0, false);
    }

    /**
     * Delegates with hasThumbnail set to false.
     */
    public DownloadRequest(int iconRes, String title, String subtitle, File file,
                           int tint, boolean wifiOnly) {
        this(iconRes, title, subtitle, file, tint, wifiOnly, false);
    }

    /**
     * The only constructor that assigns fields, and every other constructor ends here, so any new
     * field must be set here. No argument is checked: a null text or file is stored as given.
     */
    public DownloadRequest(int iconRes, String title, String subtitle, File file,
                           int tint, boolean wifiOnly, boolean hasThumbnail) {
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.file = file;
        this.tint = tint;
        this.wifiOnly = wifiOnly;
        this.hasThumbnail = hasThumbnail;
    }

    /**
     * Keeps tint 0 and wifiOnly false while letting the caller choose hasThumbnail.
     */
    public DownloadRequest(int iconRes, String title, String subtitle, File file,
                           boolean hasThumbnail) {
        this(iconRes, title, subtitle, file, 0, false, hasThumbnail);
    }

    public boolean hasThumbnail() {
        return hasThumbnail;
    }

    public int getTint() {
        return tint;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public File getFile() {
        return file;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }
}
