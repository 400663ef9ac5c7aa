/*
 * Base activity that, on top of PermissionActivity's night mode handling, sets FLAG_SECURE when
 * screenshots are not allowed. It also finishes itself when resumed more than five minutes after
 * its last pause.
 */
package app.ui;

import android.os.Bundle;
import android.view.WindowManager;

import app.prefs.AppSettings;

public class SecureTimeoutActivity extends PermissionActivity {

  /**
   * Starts at Long.MAX_VALUE so that, before any pause, now minus this is negative and a resume
   * never finishes the activity.
   */
  public long lastPausedAt = Long.MAX_VALUE;

  /**
   * 在Activity被创建时调用；若不允许截屏，则为窗口设置安全标志。
   *
   * @param savedInstanceState 上一个Activity实例的状态数据，可用于恢复Activity的状态。
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppSettings settings = AppSettings.create(this);
    if (!settings.isScreenshotAllowed()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
  }

  /**
   * 在Activity暂停时调用，记录当前时间戳。
   */
  @Override
  public void onPause() {
    lastPausedAt = System.currentTimeMillis();
    super.onPause();
  }

  /**
   * 在Activity恢复时调用，暂停超过五分钟则关闭Activity。
   */
  @Override
  public void onResume() {
    super.onResume();
    // 300000 ms is five minutes. For example, a pause at 1,000,000 and a resume at 1,300,001 gives
    // 300,001, which is over the limit, so the activity finishes.
    if (System.currentTimeMillis() - lastPausedAt > 300000L) {
      finish();
    }
  }
}
