/*
 * Modal dialog that shows a caller-given icon, title and message and asks for a PIN or password.
 * It returns the trimmed text to a ResultCallback, or null when the user backs out. The
 * constructor builds the whole view, so the listener must be set before the dialog is shown.
 * Confirm checks for an empty value and then for a minimum length before dismissing.
 */
package app.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatDialog;

public class PasswordPromptDialog {
    public AppCompatDialog dialog;
    public AppCompatImageView iconView;
    public MaterialTextView titleView, messageView;
    public TextInputEditText inputField;
    public MaterialCardView cancelButton, confirmButton;
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(String password);
    }

    /**
     * drawable is a drawable resource id placed in the icon view.
     */
    public PasswordPromptDialog(Context context, String title, String message, int drawable) {
        dialog = new AppCompatDialog(context);
        Window window = dialog.getWindow();
        window.setDimAmount(0.75f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        dialog.setContentView(LayoutIds.dialog_password);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back press cancels the dialog, which reaches the cancel listener below and reports null.
        dialog.setCancelable(true);
        
        iconView = dialog.findViewById(ViewIds.promptIcon);
        titleView = dialog.findViewById(ViewIds.promptTitle);
        messageView = dialog.findViewById(ViewIds.promptMessage);
        inputField = dialog.findViewById(ViewIds.passwordInput);
        cancelButton = dialog.findViewById(ViewIds.cancelButton);
        confirmButton = dialog.findViewById(ViewIds.passwordConfirm);
        
        // The icon, title and message are set once at construction, and nothing here changes them
        // later.
        iconView.setImageResource(drawable);
        titleView.setText(title);
        messageView.setText(message);
        
        // A dismiss from the cancel or confirm button does not fire this listener, so each path
        // reports exactly once.
        dialog.setOnCancelListener(dialogInterface -> listener.onResult(null));
        
        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(null);
        });
        
        confirmButton.setOnClickListener(view -> {
            // Trimming happens before both checks, so surrounding spaces never count toward the
            // length and are not part of the returned value.
            String password = inputField.getText().toString().trim();
            
            if (password.isEmpty()) {
                inputField.setError(context.getString(StringIds.pin_empty));
                inputField.requestFocus();
                return;
            }
            
            // At least four characters are needed: "123" is rejected, "1234" passes, and there is
            // no upper limit here.
            if (password.length() < 4) {
                inputField.setError(context.getString(StringIds.pin_too_short));
                inputField.requestFocus();
                return;
            }
            
            dismissDialog();
            listener.onResult(password);
        });
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void showDialog() {
        try {
            dialog.show();
        } catch (Exception ignored) {}
    }

    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {}
    }
}
