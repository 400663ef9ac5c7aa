package app.download;

import java.io.File;

/**
 * Plain holder for one download. The fields are public and mutable, so the getters return whatever
 * was last written, not the constructor values.
 */
public class DownloadRequest {
    public int id;
    public String url;
    public String fileName;
    public File file;
    public int priority;
    public boolean wifiOnly;
    public boolean paused;

    /**
     * Uses the defaults: priority 0, not Wi-Fi-only, and not paused.
     */
    public DownloadRequest(int id, String url, String fileName, File file) {
        this(id, url, fileName, file, 0, false);
    }

    /**
     * Delegates with paused set to false.
     */
    public DownloadRequest(int id, String url, String fileName, File file,
                           int priority, boolean wifiOnly) {
        this(id, url, fileName, file, priority, wifiOnly, false);
    }

    /**
     * The only constructor that assigns fields, and every other constructor ends here, so any new
     * field must be set here. No argument is checked: a null url, name or file is stored as given.
     */
    public DownloadRequest(int id, String url, String fileName, File file,
                           int priority, boolean wifiOnly, boolean paused) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
        this.file = file;
        this.priority = priority;
        this.wifiOnly = wifiOnly;
        this.paused = paused;
    }

    /**
     * Keeps priority 0 and wifiOnly false while letting the caller choose the paused state.
     */
    public DownloadRequest(int id, String url, String fileName, File file,
                           boolean paused) {
        this(id, url, fileName, file, 0, false, paused);
    }

    public boolean isPaused() {
        return paused;
    }

    public int getPriority() {
        return priority;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }
}
