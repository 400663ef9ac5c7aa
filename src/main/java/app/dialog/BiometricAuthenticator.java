/*
 * Wraps an androidx BiometricPrompt built for one activity and turns its callbacks into a single
 * integer status for a ResultCallback. The constructor creates both the prompt and its PromptInfo.
 * setResultListener must run before authenticate, because every reporting callback calls listener
 * without a null check. Callbacks arrive on the activity's main executor.
 */
package app.dialog;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.StringIds;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import androidx.core.content.ContextCompat;

public class BiometricAuthenticator {
    public final BiometricPrompt prompt;
    public final BiometricPrompt.PromptInfo promptInfo;
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(int status);
    }

    public BiometricAuthenticator(AppCompatActivity activity, String title) {
        prompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // Library errors map to statuses: lockout gives -1, no enrolled biometrics gives
                // -2, and every other error gives -3, such as the user cancelling or pressing the
                // negative button.
                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                    listener.onResult(-1);
                } else if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    listener.onResult(-2);
                } else {
                    listener.onResult(-3);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A single rejected attempt does not reach the listener, and the prompt stays open
                // for another try.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // 0 is the only success status.
                listener.onResult(0);
            }
        });

        // Android R and newer take one builder path. Older versions also pass a negative button text and
        // a different authenticators value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The library refuses a negative button text when DEVICE_CREDENTIAL is allowed and
            // requires one when it is not, which is why only the older branch sets it.
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(activity.getString(StringIds.authenticate_subtitle))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG
                            | BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                    .build();
        } else {
            promptInfo = new BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setSubtitle(activity.getString(StringIds.authenticate_subtitle))
                    .setNegativeButtonText(activity.getString(StringIds.lock_cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build();
        }
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void authenticate() {
        prompt.authenticate(promptInfo);
    }
}
