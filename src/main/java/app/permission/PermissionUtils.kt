package app.permission

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.core.content.ContextCompat
import timber.log.Timber

object PermissionUtils {

    /**
     * Check if the permission is granted. WRITE_EXTERNAL_STORAGE counts as granted
     * where scoped storage makes it unnecessary.
     *
     * @param permission The permission to check
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        // Above Q this permission is reported as granted without asking the system, after logging
        // a warning.
        if (permission == android.Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                Timber.Forest.w("Do not request WRITE_EXTERNAL_STORAGE on Android ${Build.VERSION.SDK_INT}")
                return true
            }

            // On Q it counts as granted only outside legacy external storage; otherwise the system
            // check below decides.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                if (!Environment.isExternalStorageLegacy()) {
                    return true
                }
            }
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
