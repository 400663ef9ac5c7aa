package app.model;

import app.prefs.PasswordStore;

/**
 * One hidden tool. Its id is also the PasswordStore key of the tool's own lock.
 */
public class ModuleInfo {

    /**
     * Tells whether the tool has work going on in the background.
     */
    public interface Task {
        boolean isRunning();
    }

    public final String id;
    public final String name;
    public final String description;
    public final int iconRes;
    public final Class<?> activityClass;
    public final Task task;

    public ModuleInfo(String id, String name, String description, int iconRes,
                      Class<?> activityClass, Task task) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.iconRes = iconRes;
        this.activityClass = activityClass;
        this.task = task;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public Task getTask() {
        return task;
    }

    public boolean isLocked(PasswordStore store) {
        return store.hasKey(id);
    }
}
