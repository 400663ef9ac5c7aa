package app.callbacks;

/**
 * Optional callbacks; every method does nothing unless overridden.
 */
public interface LifecycleCallbacks {
  default void onDestroyed() {}

  default void onStarted() {}

  default void onRestarted() {}

  default void onPaused() {}

  default void onResumed() {}

  default void onReentered() {}

  default void onReenterCompleted() {}

  default void onStopped() {}

  default void onEnterCompleted() {}
}
