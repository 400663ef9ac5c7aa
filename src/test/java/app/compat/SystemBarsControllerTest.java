/*
 * Exercises SystemBarsController on a Robolectric window: hiding and showing the status and
 * navigation bars, setting light status and navigation bars, and showing and hiding the soft
 * keyboard for an EditText. Each visibility change is checked only after the main looper is idled,
 * because the window's inset changes are applied through it.
 */
package app.compat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SystemBarsControllerTest {

  @Test
  public void hidesAndShowsBarsAndKeyboardAndSetsLightBars() {
    // The activity is made visible and given window focus so the window can report bar and
    // keyboard changes.
    AppCompatActivity activity =
        Robolectric.buildActivity(AppCompatActivity.class).setup().visible().windowFocusChanged(true).get();
    EditText input = new EditText(activity);
    activity.setContentView(input);
    View decor = activity.getWindow().getDecorView();
    int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
    // The EditText is passed in as the view that keyboard requests act on.
    SystemBarsController controller = new SystemBarsController(activity.getWindow(), input);

    controller.hide(bars);
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(decor.getRootWindowInsets().isVisible(WindowInsets.Type.statusBars()));
    assertFalse(decor.getRootWindowInsets().isVisible(WindowInsets.Type.navigationBars()));
    controller.show(bars);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(decor.getRootWindowInsets().isVisible(bars));

    controller.setLightStatusBar(true);
    controller.setLightNavigationBar(true);
    assertTrue(controller.isLightStatusBar());
    // The light navigation bar shows up as the legacy system UI flag on the decor view.
    assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) != 0);

    InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
    controller.show(WindowInsets.Type.ime());
    shadowOf(Looper.getMainLooper()).idle();
    // The shadow input method manager records whether the soft keyboard is showing.
    assertTrue(shadowOf(keyboard).isSoftInputVisible());
    controller.hide(WindowInsets.Type.ime());
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(shadowOf(keyboard).isSoftInputVisible());
  }
}
