/*
 * Runs Android runtime permission requests for one AppCompatActivity and reports the outcome to a
 * PermissionListener kept in an activity-scoped PermissionViewModel. The constructor attaches an
 * invisible PermissionListenerFragment, whose result launcher asks the system for the still-denied
 * permissions. Those results go to onPermissionsResult, which rechecks every requested permission
 * in requestMissingPermissions. If some remain missing and none needs a rationale, a
 * non-cancelable dialog offers the app settings, and the next activity resume after that choice
 * repeats the request.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.interstitial.PermissionHost
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.util.ActivityLifecycleCallbacksAdapter
import java.lang.ref.WeakReference

class PermissionRequester @JvmOverloads constructor(activity: AppCompatActivity, val requestCode: Int = 0) {

    /**
     * ViewModelProvider on the activity returns the same PermissionViewModel to every requester
     * and fragment of that activity, so a listener stored by one requester is read by another.
     */
    private val viewModel = ViewModelProvider(activity).get(PermissionViewModel::class.java);

    companion object {

        fun handleDialogResult(activity: AppCompatActivity, requester: PermissionRequester, list: List<String>, permissions: Array<out String>, isPositive: Boolean) {
            if (isPositive) {
                val app = activity.application
                // The callback is registered on the application, so it fires for whichever
                // activity resumes next, usually after returning from the settings screen;
                // unregistering first makes it run once.
                app.registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacksAdapter() {
                    override fun onActivityResumed(activity: Activity) {
                        app.unregisterActivityLifecycleCallbacks(this)
                        requester.viewModel.listener?.let {
                            // Re-requests the full original permissions array, not only the
                            // missing list.
                            requester.requestPermissionsWith(permissions.toList(), it)
                        }
                    }
                })
            } else {
                // The only call that passes true as the third argument; declining with [CAMERA]
                // missing gives onResult(false, [CAMERA], true).
                requester.viewModel.listener?.onResult(false, list, true)
            }
        }

        fun onPermissionsResult(activity: AppCompatActivity, requester: PermissionRequester, list: List<String>, result: Map<String, Boolean>) {
            // The new requester for the same activity and requestCode adds another listener
            // fragment but shares the view model, so the stored listener still gets the outcome of
            // the recheck.
            PermissionRequester(
                activity,
                requester.requestCode
            ).requestMissingPermissions(list.toTypedArray())
        }

        fun onSettingsClicked(dialog: AlertDialog.Builder, onResult: (Boolean) -> Unit, context: Context, dialogInterface: DialogInterface, index: Int) {
            // The dialog is dismissed and the choice reported before settings open, so the resume
            // callback is already registered when the user comes back.
            dialogInterface.dismiss()
            onResult(true)
            PremiumHelper.getInstance().utils.openApplicationSettings(context)
        }

        fun onCancelClicked(dialog: AlertDialog.Builder,
                            onResult: (Boolean) -> Unit, dialogInterface: DialogInterface, index: Int) {
            onResult(false)
            dialogInterface.dismiss()
        }
    }

    /**
     * The weak reference keeps the requester from holding the activity alive; each method returns
     * without effect once it is cleared.
     */
    private val activityRef:  WeakReference<AppCompatActivity> = WeakReference(activity)

    init {
        // commitNow attaches the fragment synchronously, so requestPermissionsWith can find it by
        // tag right after construction.
        activity.supportFragmentManager
            .beginTransaction()
            .add(PermissionListenerFragment(), "PermissionListenerFragment")
            .commitNow()
    }

    /**
     * Remove the fragment from activity
     */
    fun removeFragment() {
        activityRef.get()?.run {
            supportFragmentManager.findFragmentByTag("PermissionListenerFragment")?.let { oldFragment ->
                if (oldFragment is PermissionListenerFragment?) {
                    supportFragmentManager
                        .beginTransaction()
                        .remove(oldFragment)
                        .commitNow()
                }
            }
        }
    }

    /**
     * Start requesting missing permissions
     *
     * @param permissions The permissions to request
     */
    fun requestPermissionsWith(
        permissions: List<String>,
        onPermissionResult: PermissionListener
    ) {
        val activity = activityRef.get() ?: return
        // Stored before any check, so every later report, including one from the requester built
        // in onPermissionsResult, reaches this listener.
        viewModel.listener = onPermissionResult

        // For [CAMERA, RECORD_AUDIO] with CAMERA granted, only [RECORD_AUDIO] is launched.
        val deniedPermissions = permissions.filter { permission ->
            ContextCompat.checkSelfPermission(
                activity,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        }

        if (deniedPermissions.isEmpty()) {
            // When nothing is denied, the listener gets the whole input list with true and no
            // system prompt appears.
            viewModel.listener?.onResult(true, permissions, false)
            removeFragment()
            return
        }

        // If no fragment with the tag is attached, the as? cast yields null and nothing is
        // launched or reported.
        val fragment = activity.supportFragmentManager
            .findFragmentByTag("PermissionListenerFragment")
        (fragment as? PermissionListenerFragment)?.launchPermissions(
            deniedPermissions.toTypedArray()
        ) { result ->
            onPermissionsResult(activity, this, permissions, result)
        }
    }

    /**
     * Report the result for the given permissions, or offer to open the app settings
     * when missing permissions need no rationale
     */
    fun requestMissingPermissions(permissions: Array<out String>) {
        val activity = activityRef.get() ?: return

        val missingPermissions = arrayListOf<String>()
        for (permission in permissions) {
            // PermissionUtils counts WRITE_EXTERNAL_STORAGE as granted where scoped storage
            // applies, so it is never missing there.
            if (!PermissionUtils.hasPermission(activity, permission)) {
                missingPermissions += permission
            }
        }

        if (missingPermissions.isEmpty()) {
            viewModel.listener?.onResult(true, permissions.toList(), false)
            removeFragment()
            return
        }

        for (permission in missingPermissions) {
            // One missing permission needing a rationale is enough to report failure with the
            // whole missing list and skip the dialog; missing [CAMERA, LOCATION] with LOCATION
            // needing one gives onResult(false, [CAMERA, LOCATION], false).
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                viewModel.listener?.onResult(false, missingPermissions, false)
                removeFragment()
                return
            }
        }

        // Reached only when no missing permission needs a rationale; the fragment is removed right
        // after the dialog appears, before the user answers.
        showRationaleDialog(permissions, missingPermissions)
        removeFragment()
    }

    /**
     * Show a rationale dialog to the user
     *
     * @param permissions Requested permissions
     * @param missingPermissions List of missing permissions
     */
    fun showRationaleDialog(permissions: Array<out String>, missingPermissions: List<String>) {
        val activity = activityRef.get() ?: return

        val title = activity.getString(R.string.ph_permission_dialog_title)
        val message = activity.getString(R.string.ph_permission_dialog_message)
        val positiveButton = activity.getString(R.string.ph_permission_dialog_positive)
        val negativeButton = activity.getString(R.string.ph_permission_dialog_negative)

        showDialog(activity, title, message, positiveButton, negativeButton) { isPositive ->
            handleDialogResult(activity, this, missingPermissions, permissions, isPositive)
        }
    }

    fun showDialog(
        context: Context,
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        onResult: (Boolean) -> Unit,
    ) {
        // The second Builder argument is a theme resource id, so requestCode picks the dialog
        // theme; the default 0 keeps the context's theme.
        val dialog = AlertDialog.Builder(context, requestCode)
        // Non-cancelable, so onResult runs only from one of the two buttons.
        dialog.setCancelable(false)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setPositiveButton(
            positiveButton
        ) { ad: DialogInterface, index: Int ->
            onSettingsClicked(dialog, onResult, context, ad, index)
        }
        dialog.setNegativeButton(
            negativeButton
        ) { ad: DialogInterface, index: Int ->
            onCancelClicked(dialog, onResult, ad, index)
        }
        dialog.show()
    }

    // ViewModel to store the listener
    class PermissionViewModel : ViewModel() {
        /**
         * Null until requestPermissionsWith stores one; each report uses a safe call, so nothing
         * is sent while it is null.
         */
        var listener: PermissionListener? = null
    }

    // Invisible fragment to handle permission requests
    class PermissionListenerFragment  : Fragment(), PermissionHost {
        private lateinit var viewModel: PermissionViewModel
        /**
         * Holds the callback of the latest launch; a new launch replaces it.
         */
        private var callback: ((Map<String, Boolean>) -> Unit)? = null

        companion object {
            fun deliverResult(
                fragment: PermissionListenerFragment,
                results: Map<String, Boolean>
            ) {
                // Without a stored callback, as in a fragment instance that never launched, the
                // results are dropped.
                fragment.callback?.invoke(results)
            }
        }

        /**
         * Registered in a property initializer, so it happens during construction, before the
         * fragment is created, as the Activity Result API requires.
         */
        private val permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
                deliverResult(this, results)
            }

        fun launchPermissions(
            permissions: Array<String>,
            callback: (Map<String, Boolean>) -> Unit
        ) {
            this@PermissionListenerFragment.callback = callback
            permissionLauncher.launch(permissions)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val activity = requireActivity()
            // Fetched from the activity, so it resolves to the same PermissionViewModel the
            // requester uses.
            viewModel = ViewModelProvider(activity).get(PermissionViewModel::class.java)
        }
    }
}
