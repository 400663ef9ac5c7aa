/*
 * Checks that OptionsDialog opens showing the stored camera recording options, lets its cards
 * change the selection, writes the choices into CameraRecordingSettings when applied, and opens a
 * view intent from its help label.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.CameraRecordingSettings;
import app.ui.ColorIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {

  @Test
  public void showsTheStoredOptionsChangesAndAppliesThem() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    CameraRecordingSettings settings = CameraRecordingSettings.create(activity);
    // A stored quality of 2 must open the dialog with the large card selected.
    settings.setRecordingQuality(2);
    settings.apply();
    // A one-element array lets the listener lambda record the result.
    boolean[] applied = new boolean[1];

    OptionsDialog dialog = new OptionsDialog(activity);
    dialog.setListener(result -> applied[0] = result);
    dialog.show();
    int selected = activity.getColor(ColorIds.selectedCard);
    assertEquals(selected, dialog.largeCard.getCardBackgroundColor().getDefaultColor());

    dialog.smallCard.performClick();
    dialog.frontCameraCard.performClick();
    // Small, front camera and option three together should store quality 0, camera number 1 and
    // duration 2 once applied.
    dialog.optionThreeCard.performClick();
    assertEquals(selected, dialog.smallCard.getCardBackgroundColor().getDefaultColor());
    dialog.applyCard.performClick();
    assertTrue(applied[0]);
    assertEquals(0, settings.getRecordingQuality());
    assertEquals(1, settings.getCameraNumber());
    assertEquals(2, settings.getDuration());

    dialog.helpLabel.performClick();
    // The help label starts an ACTION_VIEW intent, which the shadow records in place of opening
    // it.
    assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
  }
}
