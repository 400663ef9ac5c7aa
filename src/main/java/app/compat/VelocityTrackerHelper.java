/*
 * Feeds motion events to a platform VelocityTracker and, below API 34, also to a per-tracker
 * MotionVelocityEstimator for rotary encoder input, then answers velocity queries from whichever
 * source covers the axis. addMovement creates estimators lazily, computeVelocityWithLimit
 * recomputes both sources, and getVelocity reads X and Y from the tracker and other axes from the
 * estimator. The estimator's velocity changes only in computeVelocity, so that call must come
 * before getVelocity.
 */
package app.compat;

import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/***
Wrapper around VelocityTracker.

Before API 34, the platform tracker does not report rotary encoder scroll velocity,
so such events are also fed to a separate estimator per tracker.
***/

public final class VelocityTrackerHelper {

	/* Strategies for rotary encoder scroll events */
	public static Map<VelocityTracker, MotionVelocityEstimator> strategies = Collections.synchronizedMap(new WeakHashMap<VelocityTracker, MotionVelocityEstimator>());
	
	public static void addMovement(VelocityTracker velocityTracker, MotionEvent event) {
		velocityTracker.addMovement(event);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// The source must equal SOURCE_ROTARY_ENCODER exactly. A tracker gets its estimator on
			// its first such event and keeps it while the weak map still holds the tracker.
			if (event.getSource() == InputDevice.SOURCE_ROTARY_ENCODER) {
				if (!strategies.containsKey(velocityTracker)) {
					strategies.put(velocityTracker, new MotionVelocityEstimator());
				}
				strategies.get(velocityTracker).addEvent(event);
			}
		}
	}

	public static void computeVelocity(VelocityTracker velocityTracker, int units) {
		// The estimator clamps to the absolute value of the limit, so Float.MAX_VALUE leaves its
		// result effectively unclamped.
		computeVelocityWithLimit(velocityTracker, units, Float.MAX_VALUE);
	}

	public static void computeVelocityWithLimit(VelocityTracker velocityTracker, int units, float maxVelocity) {
		velocityTracker.computeCurrentVelocity(units, maxVelocity);
		// Trackers that never received a rotary encoder event below API 34 have no estimator, so
		// only the platform tracker is updated.
		MotionVelocityEstimator strategy = getStrategy(velocityTracker);
		if (strategy != null) {
			strategy.computeVelocity(units, maxVelocity);
		}
	}

	public static float getVelocity(VelocityTracker velocityTracker, int motionAxisRotaryEncoder) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			// From API 34 every axis goes to the platform tracker. Estimators are never created on
			// that path, so none exists to consult.
			return AxisVelocityApi.getAxisVelocity(velocityTracker, motionAxisRotaryEncoder);
		} else {
			// Below API 34 the tracker itself only reports X and Y velocities
			if (motionAxisRotaryEncoder == MotionEvent.AXIS_X) {
				return velocityTracker.getXVelocity();
			} else if (motionAxisRotaryEncoder == MotionEvent.AXIS_Y) {
				return velocityTracker.getYVelocity();
			} else {
				// If available, offload to our own scroll event tracking strategy
				MotionVelocityEstimator strategy = getStrategy(velocityTracker);
				if (strategy != null) {
					// The estimator answers only AXIS_SCROLL; any other axis yields 0.
					return strategy.getVelocity(motionAxisRotaryEncoder);
				}
			}
			return 0.0f;
		}
	}

	public static MotionVelocityEstimator getStrategy(VelocityTracker velocityTracker) {
		return strategies.get(velocityTracker);
	}
	
	public static class AxisVelocityApi {

		public static float getAxisVelocity(VelocityTracker velocityTracker, int axis) {
			return velocityTracker.getAxisVelocity(axis);
		}
		
		public static float getAxisVelocity(VelocityTracker velocityTracker, int axis, int id) {
			return velocityTracker.getAxisVelocity(axis, id);
		}
		
		public static boolean isAxisSupported(VelocityTracker velocityTracker, int axis) {
			return velocityTracker.isAxisSupported(axis);
		}
	}
}
