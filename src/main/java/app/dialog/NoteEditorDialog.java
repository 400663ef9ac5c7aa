/*
 * Bottom sheet that creates or edits a plain-text note stored as a .txt file, with a
 * ProgressDialog shown during file work. The noteFile field decides the mode. When it is null, a
 * save creates a file in the Notes folder under the app's external files directory; otherwise the
 * save renames the existing file to the typed name and then writes the content into it. showDialog
 * loads the file's text when the file exists, or else clears the fields. ResultCallback receives
 * true only after a successful save, and false on cancel.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.DrawableIds;
import app.ui.LayoutIds;
import app.ui.StringIds;
import app.ui.ViewIds;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.FileOperations;

public class NoteEditorDialog {
    public BottomSheetDialog sheet;
    public AppCompatImageView iconView;
    public MaterialTextView titleView;
    public TextInputEditText nameInput, contentInput;
    public MaterialCardView cancelButton, saveButton;
    public ProgressDialog progressDialog;
    public ResultCallback listener;
    /**
     * Null means create mode. It is reassigned on save, so after a successful create or rename it
     * points at the file now on disk.
     */
    public File noteFile;

    public interface ResultCallback {
        void onResult(boolean refresh);
    }

    public NoteEditorDialog(Context context, File file) {
        noteFile = file;
        progressDialog = new ProgressDialog(context);
        sheet = new BottomSheetDialog(context);
        sheet.setContentView(LayoutIds.sheet_note_editor);
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(false);

        iconView = sheet.findViewById(ViewIds.noteIcon);
        titleView = sheet.findViewById(ViewIds.noteTitle);
        nameInput = sheet.findViewById(ViewIds.noteNameInput);
        contentInput = sheet.findViewById(ViewIds.noteContentInput);
        cancelButton = sheet.findViewById(ViewIds.cancelButton);
        saveButton = sheet.findViewById(ViewIds.sheetConfirm);

        // Back press reports false here. The cancel button dismisses first, and a dismiss does not
        // fire this listener, so false is reported once.
        sheet.setOnCancelListener(dialog -> listener.onResult(false));

        cancelButton.setOnClickListener(view -> {
            dismissDialog();
            listener.onResult(false);
        });

        saveButton.setOnClickListener(view -> {
            String name = nameInput.getText().toString().trim();
            // Content is trimmed, so leading and trailing blank lines are not saved. Only the name
            // is required, and empty content still saves.
            String content = contentInput.getText().toString().trim();

            if (name.isEmpty()) {
                nameInput.setError(context.getString(StringIds.note_name_required));
                nameInput.requestFocus();
                return;
            }

            // From here each path must dismiss the progress dialog itself, including every failure
            // branch.
            progressDialog.showDialog();

            if (noteFile != null) {
                FileOperations fileHelper = new FileOperations(result -> {
                    if (result) {
                        FileOperations writeHelper = new FileOperations(written -> {
                            if (written) {
                                progressDialog.dismissDialog();
                                dismissDialog();
                                listener.onResult(true);
                                Toast.makeText(context, context.getString(StringIds.note_saved), Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismissDialog();
                                Toast.makeText(context, context.getString(StringIds.note_save_failed), Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The write runs only after the rename reports success, so a failed rename
                        // leaves the content unwritten. It goes to the renamed file.
                        noteFile = new File(noteFile.getParentFile(), name + ".txt");
                        writeHelper.writeText(noteFile, content);
                    } else {
                        progressDialog.dismissDialog();
                        Toast.makeText(context, context.getString(StringIds.note_save_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                fileHelper.rename(noteFile, name + ".txt");
            } else {
                // The folder is created on the first save of a new note, and later saves find it
                // present.
                File folder = new File(context.getExternalFilesDir(null), "Notes");
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                noteFile = new File(folder, name + ".txt");

                if (noteFile.exists()) {
                    // Forgets the refused name, so the next save creates a note again.
                    noteFile = null;
                    progressDialog.dismissDialog();
                    Toast.makeText(context, context.getString(StringIds.note_exists), Toast.LENGTH_SHORT).show();
                    return;
                }

                FileOperations fileHelper = new FileOperations(result -> {
                    if (result) {
                        progressDialog.dismissDialog();
                        dismissDialog();
                        listener.onResult(true);
                        Toast.makeText(context, context.getString(StringIds.note_saved), Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialog.dismissDialog();
                        Toast.makeText(context, context.getString(StringIds.note_save_failed), Toast.LENGTH_SHORT).show();
                    }
                });
                // If this write fails, noteFile keeps the new path, so a retry goes through the
                // rename branch.
                fileHelper.writeText(noteFile, content);
            }
        });
    }

    public void setResultListener(ResultCallback result) {
        listener = result;
    }

    public void showDialog() {
        try {
            sheet.show();

            // A noteFile deleted since construction opens as a new, empty note form, while
            // noteFile keeps its path.
            if (noteFile != null && noteFile.exists()) {
                loadNoteFile();
            } else {
                resetFields();
            }
        } catch (Exception ignored) {
        }
    }

    public void dismissDialog() {
        try {
            sheet.dismiss();
        } catch (Exception ignored) {
        }
    }

    public final void resetFields() {
        iconView.setImageResource(DrawableIds.ic_note_new);
        titleView.setText(StringIds.note_new_title);
        nameInput.setText("");
        contentInput.setText("");
    }

    public final void loadNoteFile() {
        iconView.setImageResource(DrawableIds.ic_note_edit);
        titleView.setText(StringIds.note_edit_title);
        progressDialog.showDialog();

        // The Handler is bound to the calling thread's looper, so results are posted back there.
        // loadNoteFile therefore has to run on a looper thread such as the main thread.
        Handler handler = new Handler(Looper.myLooper());
        // Each load starts its own single-thread executor, keeping file reading off the calling
        // thread; it shuts down once the read is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            FileInputStream inputStream = null;
            byte[] bytes = null;
            try {
                inputStream = new FileInputStream(noteFile);
                // The buffer is sized from the file length cast to int, filled in one read call,
                // and later decoded with the platform default charset.
                bytes = new byte[(int) noteFile.length()];
                inputStream.read(bytes);
                inputStream.close();
            } catch (Exception ignored) {
                try {
                    // If the stream was never opened it is null, and the exception from closing it
                    // is swallowed here.
                    inputStream.close();
                } catch (Exception ignored2) {
                }

                // A read failure closes the editor as well as the progress dialog, so no
                // half-loaded note is left open for saving.
                handler.post(() -> {
                    progressDialog.dismissDialog();
                    dismissDialog();
                    Toast.makeText(sheet.getContext(), sheet.getContext().getString(StringIds.note_read_failed), Toast.LENGTH_SHORT).show();
                });
                return;
            }

            byte[] finalBytes = bytes;
            handler.post(() -> {
                progressDialog.dismissDialog();
                // Only the ending ".txt" is removed: "a.txt.txt" shows as "a.txt".
                nameInput.setText(noteFile.getName().replaceAll("\\.txt$", ""));
                contentInput.setText(new String(finalBytes));
            });
        });
        executor.shutdown();
    }
}
