/*
 * Modal dialog that asks for a new folder name, validates it, and hands the trimmed name, or null
 * on cancel, to a ResultCallback. Validation runs in order: empty, then illegal characters or
 * length, then the reserved name, stopping at the first failure with an error on the field. Back
 * press and outside touch cannot cancel the dialog, so the cancel button is the only way to get
 * null.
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

public class FolderNameDialog {
    public AppCompatDialog dialog;
    public TextInputEditText nameInput;
    public MaterialButton cancelButton, confirmButton;
    public ResultCallback listener;

    public interface ResultCallback {
        void onResult(String name);
    }

    public FolderNameDialog(Context context) {
        dialog = new AppCompatDialog(context);
        
        Window window = dialog.getWindow();
        // Sets a dim amount and a transparent background so only the layout's own shape shows,
        // then stretches the window to full width. The flag line clears FLAG_DIM_BEHIND and keeps
        // every other flag.
        window.setDimAmount(0.75f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        
        dialog.setContentView(LayoutIds.dialog_folder_name);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        
        nameInput = dialog.findViewById(ViewIds.nameInput);
        cancelButton = dialog.findViewById(ViewIds.nameCancel);
        confirmButton = dialog.findViewById(ViewIds.nameConfirm);
        
        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(null);
        });
        
        confirmButton.setOnClickListener(view -> {
            String name = nameInput.getText().toString().trim();
            
            if (name.isEmpty()) {
                nameInput.setError(context.getString(StringIds.name_empty));
                nameInput.requestFocus();
                return;
            }

            // Accepts 1 to 255 characters, none of which may be a backslash, slash, colon,
            // asterisk, question mark, double quote, angle bracket or pipe; for example "a:b"
            // fails and "My Docs" passes.
            if (!name.matches("^[^\\\\/:*?\"<>|][^\\\\/:*?\"<>|]{0,254}$")) {
                nameInput.setError(context.getString(StringIds.name_invalid));
                nameInput.requestFocus();
                return;
            }

            // The comparison ignores case, so "trash" and "TRASH" are refused as well as "Trash".
            if (name.toLowerCase().equals("Trash".toLowerCase().trim())) {
                nameInput.setError(context.getString(StringIds.name_reserved));
                nameInput.requestFocus();
                return;
            }
            
            dismissDialog();
            listener.onResult(name);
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
