package app.download;

import app.model.ModuleInfo;

/**
 * Holds one row of the hidden-tools list. Every value comes from the constructor and none is
 * defaulted or validated.
 */
public class SourceEntry {

    public ModuleInfo module;
    public int iconRes;
    public String name;
    public String description;
    public boolean running;
    public boolean locked;

    /**
     * All six values are required. A null module, name or description is stored as given and only
     * fails later, when it is used.
     */
    public SourceEntry(ModuleInfo module, int iconRes, String name,
                       String description, boolean running, boolean locked) {
        this.module = module;
        this.iconRes = iconRes;
        this.name = name;
        this.description = description;
        this.running = running;
        this.locked = locked;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ModuleInfo getModule() {
        return module;
    }

    public String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isLocked() {
        return locked;
    }
}
