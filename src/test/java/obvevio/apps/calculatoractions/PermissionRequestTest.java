/*
 * Tests requestPermission on the settings screen, using a counter as the task so each run can be
 * counted. A permission already granted runs the task once right away. When the request is denied,
 * a rationale dialog appears: its positive answer opens this app's page in system settings without
 * running the task, and its negative answer runs the task.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.ui.StringIds;
import app.ui.ViewIds;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Field initializers run for every test instance, so each test gets a new activity and a
     * counter starting at 0.
     */
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AtomicInteger runs = new AtomicInteger();

    void request() {
        activity.requestPermission(Manifest.permission.RECORD_AUDIO, StringIds.recordAudioRationale, runs::incrementAndGet);
        // Idling lets any work posted by the request run before the assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aGrantedPermissionRunsTheTaskAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        request();
        assertEquals(1, runs.get());
    }

    @Test
    public void aDeniedRequestShowsTheRationaleWithItsTwoAnswers() {
        // The rationale flag makes the screen ask for the permission. The test answers that
        // recorded request itself with DENIED.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        request();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals("The microphone is needed to record.",
                ((android.widget.TextView) rationale.findViewById(ViewIds.subtitleView)).getText().toString());
        // The positive answer only opens app details through a package: URI. The task has not run
        // yet.
        rationale.findViewById(ViewIds.positiveCard).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertEquals(0, runs.get());

        // The negative answer runs the task even though the permission was denied.
        rationale.findViewById(ViewIds.negativeCard).performClick();
        assertEquals(1, runs.get());
    }
}
