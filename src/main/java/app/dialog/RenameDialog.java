/*
 * Modal dialog prefilled with the current name that returns a trimmed new name to a
 * ResultCallback, or null when cancelled. Unlike FolderNameDialog it checks only for an empty
 * value, so any characters and any length pass through to the listener. The listener must be set
 * before the user can act, since every path calls it without a check.
 */
package app.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatDialog;

public class RenameDialog {
    public AppCompatDialog dialog;
    public TextInputEditText nameInput;
    public MaterialButton cancelButton, confirmButton;
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(String name);
    }

    public RenameDialog(Context context, String currentName) {
        dialog = new AppCompatDialog(context);

        Window window = dialog.getWindow();
        window.setDimAmount(0.75f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        dialog.setContentView(LayoutIds.dialog_rename);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        nameInput = dialog.findViewById(ViewIds.nameInput);
        cancelButton = dialog.findViewById(ViewIds.nameCancel);
        confirmButton = dialog.findViewById(ViewIds.nameConfirm);

        // The input starts at currentName, so confirming without edits returns that name trimmed;
        // for example, " notes " comes back as "notes".
        nameInput.setText(currentName);

        // Back press reaches this listener. The button paths dismiss explicitly, which does not
        // fire it, so null is reported once per cancel.
        dialog.setOnCancelListener(dialogInterface -> listener.onResult(null));

        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(null);
        });

        confirmButton.setOnClickListener(view -> {
            String newName = nameInput.getText().toString().trim();

            // A value of only spaces trims to empty and is refused with name_empty.
            if (newName.isEmpty()) {
                nameInput.setError(context.getString(StringIds.name_empty));
                nameInput.requestFocus();
                return;
            }

            dismissDialog();
            listener.onResult(newName);
        });
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void showDialog() {
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    public void dismissDialog() {
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
    }
}
