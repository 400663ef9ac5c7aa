/*
 * Base activity with three jobs. It sets the stored light or dark mode before super.onCreate, it
 * gives subclasses a helper that requests one permission with a dialog fallback on denial, and it
 * pads a view by the system bar and display cutout insets. requestPermission hands off to
 * PermissionRequester. When the permission is denied, it shows a MessageDialog: choice 0 opens
 * this app's system details screen, and choice 1 runs the task anyway.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.dialog.MessageDialog;
import app.permission.PermissionRequester;
import app.prefs.AppSettings;

import java.util.Collections;

public class PermissionActivity extends AppCompatActivity {

  /**
   * 请求权限。
   *
   * @param permission 要请求的权限。
   * @param rationaleId 权限请求的理由字符串资源ID。
   * @param onGranted 权限授予后（或在提示框中选择继续时）执行的任务。
   */
  public void requestPermission(String permission, int rationaleId, Runnable onGranted) {
    // A new requester is made on every call.
    PermissionRequester requester = new PermissionRequester(this);
    requester.requestPermissionsWith(
        Collections.singletonList(permission),
        (granted, deniedPermissions, shouldShowRationale) -> {
          if (granted) {
            onGranted.run();
          } else {
            String title = getString(StringIds.permission_dialog_title);
            // rationaleId is the only caller-supplied text; the title and both button labels come
            // from fixed StringIds fields.
            String message = getString(rationaleId);
            String positiveText = getString(StringIds.permission_dialog_positive);
            String negativeText = getString(StringIds.permission_dialog_negative);
            MessageDialog dialog =
                new MessageDialog(this, title, message, positiveText, negativeText, true);
            MessageDialog.ChoiceListener listener =
                index -> {
                  // Index 0 sends the user to the system app-details screen, and onGranted is not
                  // run on this path.
                  if (index == 0) {
                    dialog.show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The package URI selects this app's own entry in that settings screen.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                  } else if (index == 1) {
                    // Index 1 runs the task even though the permission was refused, so onGranted
                    // must cope without it. Any other index does nothing.
                    onGranted.run();
                  }
                };
            dialog.setListener(listener);
            dialog.show();
          }
        });
  }

  /**
   * 在Activity创建时设置主题是亮色还是暗色。
   * @param savedInstanceState 之前保存的实例状态。
   * */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    AppSettings settings = AppSettings.create(this);
    int theme = settings.getTheme();
    // A stored theme of 0 maps to MODE_NIGHT_NO and 1 to MODE_NIGHT_YES. Every other value maps
    // to MODE_NIGHT_FOLLOW_SYSTEM. This runs before super.onCreate; keep that order.
    switch (theme) {
      case 0:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        break;
      case 1:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        break;
      default:
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        break;
    }
    super.onCreate(savedInstanceState);
  }

  /**
   * 设置并附加视图的窗口插入监听器，以处理系统栏插入的边距。
   *
   * @param view 目标视图，用于应用窗口插入的内边距（padding）
   */
  public void setAndAttachInsetsListener(View view) {
    // Applies the insets already available so the view is padded before the first dispatch.
    // getRootWindowInsets returns null for a view that is not attached, and then nothing is set.
    try {
      WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(view);
      if (rootInsets != null) {
        int types =
          WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        Insets insets = rootInsets.getInsets(types);
        // Passed in setPadding order: left, top, right, bottom.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
      }
    } catch (Exception ignored) {
    }
    // The listener is attached even when the first pass threw or found no insets, so later
    // dispatches still pad the view.
    ViewCompat.setOnApplyWindowInsetsListener(
      view,
      (v, insets) -> {
        int types =
          WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout();
        Insets bars = insets.getInsets(types);
        // All four sides are replaced. A layout-defined padding is overwritten, for example a top
        // of 16 becomes the inset's top value.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
      });
  }
}
