package app.dialog;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.StringIds;

import t.f_2;

import v1.a_2;

public class BiometricAuthenticator {
    public final f_2 prompt;
    public final f_2.d_2 promptInfo;
    /**
     * Must be set before authenticate(), because the callbacks call it without a null check.
     */
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(int status);
    }

    public BiometricAuthenticator(AppCompatActivity activity, String title) {
        prompt = new f_2(activity, a_2.getMainExecutor(activity), new f_2.a_2() {
            @Override
            public void a(int errorCode, CharSequence errString) {
                super.a(errorCode, errString);

                // Results collapse to four statuses: 0 on success, -1 and -2 for two specific
                // error codes, and -3 for any other error.
                if (errorCode == 7) {
                    listener.onResult(-1);
                } else if (errorCode == 11) {
                    listener.onResult(-2);
                } else {
                    listener.onResult(-3);
                }
            }

            @Override
            public void b() {
                // Only forwards to super; nothing reaches the listener from this callback.
                super.b();
            }

            @Override
            public void c(f_2.b_2 result) {
                super.c(result);
                listener.onResult(0);
            }
        });

        // Android R and newer take one builder path. Older versions also pass a c(...) string and
        // a different b(...) value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int authenticators = 32783;
            promptInfo = new f_2.d_2.a_2()
                    .e(title)
                    .d(activity.getString(StringIds.j))
                    .b(authenticators)
                    .a();
        } else {
            promptInfo = new f_2.d_2.a_2()
                    .e(title)
                    .d(activity.getString(StringIds.j))
                    .c(activity.getString(StringIds.o))
                    .b(15)
                    .a();
        }
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void authenticate() {
        prompt.a(promptInfo);
    }
}
