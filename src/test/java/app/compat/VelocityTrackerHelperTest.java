/*
 * Feeds synthetic motion events into VelocityTrackerHelper and checks the velocities it reports,
 * in units per second, for a straight touch drag and for rotary encoder scrolls. The SDK level is
 * forced before each test and put back after it. Each test adds its events to the one tracker and
 * reads the results back from it.
 */
package app.compat;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs as on API 33, where the helper reads X and Y from the platform tracker and estimates the
 * rotary axis itself (Robolectric's tracker answers no getAxisVelocity, the API 34 path).
 */
@RunWith(RobolectricTestRunner.class)
public class VelocityTrackerHelperTest {
  /**
   * Read when the test instance is built, before the Before method changes it, so the After method
   * can restore the real level.
   */
  private final int sdk = Build.VERSION.SDK_INT;
  private final VelocityTracker tracker = VelocityTracker.obtain();

  @Before
  public void runAsApi33() {
    // The static field is shared by the whole test process, which is why it is put back after
    // every test.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.TIRAMISU);
  }

  @After
  public void restoreSdk() {
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
  }

  @Test
  public void tracksVelocityAlongXAndY() {
    for (int i = 0; i < 5; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      // Events arrive 10 ms apart while x grows by 10 and y by 5, so x moves 1 px per ms and y 0.5
      // px per ms.
      VelocityTrackerHelper.addMovement(tracker, MotionEvent.obtain(0, i * 10, action, i * 10f, i * 5f, 0));
    }
    // A unit of 1000 reports per second: x at 1000 and y at 500.
    VelocityTrackerHelper.computeVelocity(tracker, 1000);
    assertEquals(1000f, VelocityTrackerHelper.getVelocity(tracker, MotionEvent.AXIS_X), 50f);
    assertEquals(500f, VelocityTrackerHelper.getVelocity(tracker, MotionEvent.AXIS_Y), 25f);
  }

  private static MotionEvent rotaryScroll(long time, float scroll) {
    MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
    MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
    coords.setAxisValue(MotionEvent.AXIS_SCROLL, scroll);
    // The rotary-encoder source with AXIS_SCROLL is what sends the helper down its own estimate
    // instead of the platform tracker.
    return MotionEvent.obtain(0, time, MotionEvent.ACTION_SCROLL, 1,
        new MotionEvent.PointerProperties[] {pointer}, new MotionEvent.PointerCoords[] {coords},
        0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_ROTARY_ENCODER, 0);
  }

  @Test
  public void estimatesRotaryEncoderVelocity() {
    for (int i = 0; i < 4; i++) {
      // Four scrolls of 1 spaced 10 ms apart are a rate of 0.1 per ms, which is 100 per second.
      VelocityTrackerHelper.addMovement(tracker, rotaryScroll(i * 10, 1f));
    }
    VelocityTrackerHelper.computeVelocity(tracker, 1000);
    assertEquals(100f, VelocityTrackerHelper.getVelocity(tracker, MotionEvent.AXIS_SCROLL), 0.01f);
    // The limit of 60 caps the same 100 per second down to 60.
    VelocityTrackerHelper.computeVelocityWithLimit(tracker, 1000, 60f);
    assertEquals(60f, VelocityTrackerHelper.getVelocity(tracker, MotionEvent.AXIS_SCROLL), 0.01f);
  }
}
