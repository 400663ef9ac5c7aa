package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import org.robolectric.shadows.ShadowLooper;

/**
 * Answers the biometric prompt that an activity has open, as the device would: Robolectric has
 * no biometric hardware, so the prompt otherwise waits for ever.
 */
public final class BiometricResults {

    public static void succeed(FragmentActivity activity) {
        callback(activity).onAuthenticationSucceeded(
                new BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        ShadowLooper.idleMainLooper();
    }

    public static void fail(FragmentActivity activity, int errorCode) {
        callback(activity).onAuthenticationError(errorCode, "");
        ShadowLooper.idleMainLooper();
    }

    static BiometricPrompt.AuthenticationCallback callback(FragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return new ViewModelProvider(activity).get(BiometricViewModel.class).getClientCallback();
    }
}
