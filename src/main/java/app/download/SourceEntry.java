package app.download;

import app.model.ModuleInfo;

/**
 * Holds one source option. Every value comes from the constructor and none is defaulted or
 * validated.
 */
public class SourceEntry {

    public ModuleInfo profile;
    public int quality;
    public String label;
    public String path;
    public boolean enabled;
    public boolean locked;

    /**
     * All six values are required. A null profile, label or path is stored as given and only fails
     * later, when it is used.
     */
    public SourceEntry(ModuleInfo profile, int quality, String label,
                       String path, boolean enabled, boolean locked) {
        this.profile = profile;
        this.quality = quality;
        this.label = label;
        this.path = path;
        this.enabled = enabled;
        this.locked = locked;
    }

    public String getPath() {
        return path;
    }

    public int getQuality() {
        return quality;
    }

    public ModuleInfo getProfile() {
        return profile;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }
}
