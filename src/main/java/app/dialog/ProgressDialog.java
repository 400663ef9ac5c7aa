/*
 * Full-width modal dialog that cannot be cancelled, shown while other code does work, as
 * NoteEditorDialog does around file reads and writes. Only dismissDialog closes it. showDialog and
 * dismissDialog swallow any exception, so calling them when the window cannot be shown or is
 * already gone has no visible effect.
 */
package app.dialog;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import app.ui.LayoutIds;
import app.ui.ViewIds;

import com.google.android.material.textview.MaterialTextView;

import androidx.appcompat.app.AppCompatDialog;

public class ProgressDialog {
    public AppCompatDialog dialog;
    public MaterialTextView messageView;
    public Context context;

    public ProgressDialog(Context context) {
        this.context = context;
        dialog = new AppCompatDialog(context);

        Window window = dialog.getWindow();
        window.setDimAmount(0.8f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);

        dialog.setContentView(LayoutIds.dialog_progress);
        // Setting the content view lays the floating window out anew at wrap content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Back press cannot close it, so every caller path must end in dismissDialog.
        dialog.setCancelable(false);

        messageView = dialog.findViewById(ViewIds.progressMessage);
    }

    public void showDialog() {
        Window window = dialog.getWindow();
        // The dim amount is applied again before every show.
        window.setDimAmount(0.8f);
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
