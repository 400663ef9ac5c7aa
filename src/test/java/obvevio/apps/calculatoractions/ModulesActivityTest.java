/*
 * Exercises the screen that lists the hidden modules. Each test first creates the PIN store from
 * the application context, then builds the screen, so both share the same stored entries. row lays
 * out the RecyclerView before it asks for a holder. The tests cover row contents and opening a
 * module, the running marker tied to the shared voice recorder, setting and removing a module PIN,
 * FLAG_SECURE following the screenshot setting, and the screen closing when resumed after too long
 * away.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.biometric.BiometricResults;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppSettings;
import app.prefs.PasswordStore;
import app.ui.ViewIds;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import recorder.VoiceRecorder;

@RunWith(RobolectricTestRunner.class)
public class ModulesActivityTest {

    ActivityController<ModulesActivity> controller;
    ModulesActivity activity;
    RecyclerView list;
    PasswordStore store;

    @Before
    public void start() {
        store = PasswordStore.create(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(ModulesActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(ViewIds.modules_list);
    }

    /**
     * The list is measured and laid out on every call so the holder for the position exists. A
     * position outside the list gives a null holder, and this throws.
     */
    View row(int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheModulesAndOpensOne() {
        // There are three modules: position 0 is the vault, 1 the browser and 2 the voice
        // recorder.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Vault", text(row(0), ViewIds.moduleName));
        assertEquals("Browse without leaving traces", text(row(1), ViewIds.moduleDescription));
        assertEquals(View.GONE, row(2).findViewById(ViewIds.moduleRunning).getVisibility());

        row(2).performClick();
        assertEquals(VoiceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back finishes the screen instead of leading elsewhere.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecordingRecorderShowsAsRunning() {
        // The recorder is a singleton shared with other screens. It is stopped in finally so a
        // failed assertion does not leave it recording into later tests.
        VoiceRecorder recorder = VoiceRecorder.getInstance();
        recorder.start(new File(activity.getCacheDir(), "test.mp3"));
        try {
            // Pause and resume make the list refresh each module's running state.
            controller.pause().resume();
            assertEquals(View.VISIBLE, row(2).findViewById(ViewIds.moduleRunning).getVisibility());
        } finally {
            recorder.stop();
        }
    }

    @Test
    public void lockButtonSetsAndRemovesAModulePin() {
        // A hidden-tools PIN of 1111 makes the same value count as already in use, so the prompt
        // stays open.
        store.setHiddenTools("1111");
        row(1).findViewById(ViewIds.moduleLock).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Private browser", ((TextView) prompt.findViewById(ViewIds.promptTitle)).getText().toString());
        ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).setText("1111");
        prompt.findViewById(ViewIds.passwordConfirm).performClick();
        assertEquals("This PIN is already in use", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        ((TextInputEditText) prompt.findViewById(ViewIds.passwordInput)).setText("2222");
        prompt.findViewById(ViewIds.passwordConfirm).performClick();
        // The browser module's PIN is stored under the "browser" key, and its row then reports
        // locked.
        assertEquals("2222", store.prefs.getString("browser", null));
        assertTrue(activity.adapter.getItem(1).isLocked());

        // Clicking the lock of an already locked module leads to removal. The key is deleted only
        // after successful authentication.
        row(1).findViewById(ViewIds.moduleLock).performClick();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.negativeCard).performClick();
        BiometricResults.succeed(activity);
        assertFalse(store.hasKey("browser"));
        assertFalse(activity.adapter.getItem(1).isLocked());
    }

    @Test
    public void secureScreensHideFromScreenshotsUnlessAllowed() {
        // FLAG_SECURE is set by default. A screen built after screenshots are allowed has it
        // clear, so the setting is read when a screen is created.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        AppSettings.create(activity).setScreenshotAllowed(true);
        ModulesActivity allowed = Robolectric.buildActivity(ModulesActivity.class).setup().get();
        assertEquals(0, allowed.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void aScreenResumedAfterFiveMinutesCloses() {
        controller.pause();
        // lastPausedAt is set after pause so that resume sees the backdated value. At 299 s the
        // screen stays open, and at 301 s it finishes, which puts the limit between them at five
        // minutes, or 300 000 ms.
        activity.lastPausedAt = System.currentTimeMillis() - 299_000L;
        controller.resume();
        assertFalse(activity.isFinishing());
        controller.pause();
        activity.lastPausedAt = System.currentTimeMillis() - 301_000L;
        controller.resume();
        assertTrue(activity.isFinishing());
    }
}
