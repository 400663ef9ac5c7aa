/*
 * Builds a fixed list of hidden tool modules once per process and lets callers look one up by id.
 * Each ModuleInfo pairs an id with a localized name and description, an icon, the activity that
 * opens it, and a supplier that tells whether the tool is busy. Only the voice recorder's supplier
 * reads live state; the other two always return false.
 */
package data;

import android.content.Context;

import app.model.ModuleInfo;
import app.ui.DrawableIds;
import app.ui.StringIds;

import java.util.Arrays;
import java.util.List;

import obvevio.apps.calculatoractions.BrowserActivity;
import obvevio.apps.calculatoractions.StorageActivity;
import obvevio.apps.calculatoractions.VoiceActivity;

import recorder.VoiceRecorder;

/**
 * The hidden tools, in the order they are listed. "hidden_tools" is the calculator's own PIN key
 * and is never a module id.
 */
public class ModuleRegistry {

    public static ModuleRegistry instance;

    public final List<ModuleInfo> modules;

    /**
     * Strings are resolved here, so the cached instance keeps the names and descriptions of the
     * locale in effect at first use.
     */
    public ModuleRegistry(Context context) {
        // Arrays.asList returns a fixed-size list, so modules cannot be added to it or removed
        // from it.
        modules = Arrays.asList(
                new ModuleInfo("gallery", context.getString(StringIds.vault_name),
                        context.getString(StringIds.vault_description), DrawableIds.ic_vault,
                        StorageActivity.class, () -> false),
                new ModuleInfo("browser", context.getString(StringIds.browser_name),
                        context.getString(StringIds.browser_description), DrawableIds.ic_browser,
                        BrowserActivity.class, () -> false),
                new ModuleInfo("voice_recorder", context.getString(StringIds.recorder_name),
                        context.getString(StringIds.recorder_description), DrawableIds.ic_recorder,
                        VoiceActivity.class, () -> VoiceRecorder.getInstance().isRecording()));
    }

    public static ModuleRegistry getInstance(Context context) {
        // Created on the first call and reused afterwards; contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new ModuleRegistry(context.getApplicationContext());
        }
        return instance;
    }

    public List<ModuleInfo> getModules() {
        return modules;
    }

    /**
     * Scans the list in order and returns the first match; a null id matches nothing, because
     * equals is called on the module's id, so the result is null.
     */
    public ModuleInfo findModule(String id) {
        for (ModuleInfo module : modules) {
            if (module.getId().equals(id)) {
                return module;
            }
        }
        return null;
    }
}
