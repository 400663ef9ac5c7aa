package app.compat;

import android.view.MotionEvent;

/***
Velocity estimation for scroll axis events that the platform tracker does not handle.

Keeps the recent samples in a fixed ring buffer, so no allocations happen while
events are added or velocity is computed.
***/

public class MotionVelocityEstimator {

	/* Fields */

	/** Capacity of the sample ring buffer. **/
	private static final int NUM_POINTS = 20;
	/**
	 * Recorded scroll axis values.
	 */
	public final float[] positions = new float[NUM_POINTS];
	/**
	 * The arrays form a ring buffer. The slot at index always holds the newest sample, and count
	 * (at most NUM_POINTS) slots back from it are valid.
	 */
	public final long[] timestamps = new long[NUM_POINTS];
	public float velocity = 0;
	/**
	 * Current write index within {@link #positions}.
	 */
	public int index = 0;
	/**
	 * The current amount of points in the buffer
	 */
	public int count = 0;


	/* Methods */

	public static float signedSqrt(float value){
		// Multiplying by 2 before the root keeps the sign. For example, 8 gives 4 and -8 gives -4.
		return (value < 0.0f ? -1.0f : 1.0f) * (float) Math.sqrt(2.0f * Math.abs(value));
	}

	public MotionVelocityEstimator() {}

	/**
	 * Adds an event to the estimator. It will be used for velocity calculations immediately.
	 */
	public void addEvent(MotionEvent ev) {
		final long time = ev.getEventTime();

		// Start a new series if the last recorded sample is more than 40 ms old
		if (count != 0 && time - timestamps[index] > 40L) {
			// clear() resets count but not index, so the new series continues writing at the next
			// slot.
			clear();
		}

		// The index advances before the write, so index always points at the newest sample.
		index = (index + 1) % NUM_POINTS;

		if (count != NUM_POINTS) {
			count++;
		}

		// Only the scroll axis is tracked.
		positions[index] = ev.getAxisValue(MotionEvent.AXIS_SCROLL);
		timestamps[index] = time;
	}

	/**
	 * Clears any recorded values.
	 */
	public final void clear() {
		count = 0;
		velocity = 0;
	}

	public void computeVelocity(int units, float maxVelocity) {
		// The estimate is in scroll units per millisecond, so units = 1000 gives units per second.
		// The clamp bounds the result to ±|maxVelocity|.
		velocity = calculateVelocity() * units;
		if (velocity < -Math.abs(maxVelocity)) {
			velocity = -Math.abs(maxVelocity);
		} else if(velocity > Math.abs(maxVelocity)) {
			velocity = Math.abs(maxVelocity);
		}
	}

	/**
	 * Returns the velocity for the specified axis. Only {@link MotionEvent#AXIS_SCROLL} is tracked.
	 */
	public float getVelocity(int component) {
		if (component != MotionEvent.AXIS_SCROLL) {
			return 0f;
		}
		return velocity;
	}

	/**
	 * The actual algorithm for velocity calculation.
	 */
	public final float calculateVelocity() {
		if (count < 2) {
			return 0;
		}

		int newest = index;
		// This finds the oldest valid slot. For example, index 2 with count 5 gives (2 + 20 - 4) %
		// 20 = 18.
		int nextOldest = (newest + NUM_POINTS - (count - 1)) % NUM_POINTS;
		final long newestTime = timestamps[newest];
		long oldestTime;
		// Drop samples that are more than 100 ms older than the newest one
		for (;;) {
			oldestTime = timestamps[nextOldest];
			// The newest sample always passes this test, so the loop stops at the latest when it
			// reaches it.
			if(newestTime - oldestTime <= 100L) {
				break;
			}
			// Trimming changes count permanently, so dropped samples are never considered again.
			count--;
			nextOldest = (nextOldest + 1) % NUM_POINTS;
		}

		if (count < 2) {
			return 0;
		}

		if(count == 2) {
			int next = (nextOldest + 1) % NUM_POINTS;
			long timestampDifference = timestamps[next] - oldestTime;
			if (timestampDifference == 0) {
				return 0;  // Prevent division by zero.
			}
			// AXIS_SCROLL values are treated as per-event deltas, so the newer sample's value
			// alone is the distance.
			return positions[next] / (float) timestampDifference;
		}

		float accumulator = 0;
		int samplesUsed = 0;
		for (int i = 0; i < count - 1; i++) {
			int lastPos = (i + nextOldest) % NUM_POINTS;
			int curPos  = (i + 1 + nextOldest) % NUM_POINTS;
			if (timestamps[curPos] == timestamps[lastPos]) {
				continue;  // Prevent division by zero.
			}
			samplesUsed++;
			float dp = signedSqrt(accumulator);
			float v = (positions[curPos] / (timestamps[curPos] - timestamps[lastPos]));

			// The accumulator is updated by the difference between this step's velocity and the
			// velocity implied by the accumulator so far. signedSqrt turns it back into a velocity
			// at the end.
			accumulator += (v - dp) * Math.abs(v);

			// The first usable sample only counts half
			if (samplesUsed == 1) {
				accumulator *= .5f;
			}
		}
		return signedSqrt(accumulator);
	}
}
