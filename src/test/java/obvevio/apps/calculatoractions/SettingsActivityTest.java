/*
 * Tests the settings screen's rows and switches, reading stored values back through AppSettings on
 * the same activity. nextStarted consumes the next started intent and returns its class name, or
 * "action data" for an implicit intent, so one helper checks both kinds. Each test gets a new
 * activity from the field initializers.
 */
package obvevio.apps.calculatoractions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppSettings;
import app.ui.ViewIds;
import app.util.VibrationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    AppSettings settings = AppSettings.create(activity);

    /**
     * Consumes the recorded intent. If nothing was started it gets null and throws.
     */
    String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void chosenAppThemeIsStoredAndApplied() {
        activity.findViewById(ViewIds.themeRow).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking item 1 stores theme 1. The screen then finishes and starts itself again instead
        // of changing in place.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(1, settings.getTheme());
        // The screen starts again, and PermissionActivity applies the stored theme as it does
        // for every screen (MainActivityTest.storedNightModeAppliesBeforeTheScreenIsCreated)
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(), nextStarted());
    }

    @Test
    public void switchesTurnHapticsAndScreenshotsOnAndOff() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        // Haptics start enabled, so the first click turns them off and vibrate(10) does nothing.
        // The second click turns them back on.
        activity.findViewById(ViewIds.hapticSwitch).performClick();
        assertFalse(settings.isHapticFeedbackEnabled());
        VibrationHelper.create(activity).vibrate(10);
        assertFalse(shadowOf(vibrator).isVibrating());
        activity.findViewById(ViewIds.hapticSwitch).performClick();
        VibrationHelper.create(activity).vibrate(10);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Screenshots start disallowed, so one click allows them.
        activity.findViewById(ViewIds.screenshotSwitch).performClick();
        assertTrue(settings.isScreenshotAllowed());
    }

    @Test
    public void supportPrivacyTermsAndPremiumEntries() {
        activity.findViewById(ViewIds.supportRow).performClick();
        // Only the prefixes are checked: support sends to a mailto: address, while privacy and
        // terms view http links.
        assertTrue(nextStarted().startsWith(Intent.ACTION_SENDTO + " mailto:"));
        activity.findViewById(ViewIds.privacyRow).performClick();
        assertTrue(nextStarted().startsWith(Intent.ACTION_VIEW + " http"));
        activity.findViewById(ViewIds.termsRow).performClick();
        assertTrue(nextStarted().startsWith(Intent.ACTION_VIEW + " http"));
        activity.findViewById(ViewIds.premiumRow).performClick();
        assertEquals("premium.PremiumOfferingActivity", nextStarted());
    }
}
