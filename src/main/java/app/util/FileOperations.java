/*
 * Runs file rename, write, copy, move, delete and trash operations on a background pool and
 * reports each outcome as one boolean to the single callback held by the instance. Each public
 * method builds a Handler on the caller's Looper before queuing work, then posts the result back
 * through it. Copies go in 8192-byte chunks, and moves copy and then delete rather than renaming.
 * Moving to trash also records the file's former location in TrashStore, keyed by its new name in
 * the trash folder, so it can be found later.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import app.prefs.TrashStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each call runs on a thread of one shared pool, whose threads end after a minute unused, and
 * posts the result to the Looper of the calling thread, so callers must be on a thread with a
 * Looper. The callback always runs on that thread.
 */
public class FileOperations {

    /**
     * Receives true on success and false on failure; some methods report true without checking
     * every step.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Public and mutable; the posted lambdas read this field when they run, so replacing it before
     * a result arrives sends that result to the new callback.
     */
    public ResultCallback callback;

    public FileOperations(ResultCallback callback) {
        this.callback = callback;
    }

    public void rename(File file, String newName) {
        // Same name: the callback runs right away on the calling thread, before rename returns,
        // and no background task is queued.
        if (file.getName().equals(newName)) {
            callback.onResult(true);
            return;
        }

        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            File newFile = new File(file.getParentFile(), newName);
            // An existing target is never overwritten; the rename is refused with false.
            if (newFile.exists()) {
                handler.post(() -> callback.onResult(false));
                return;
            }

            if (file.renameTo(newFile)) {
                handler.post(() -> callback.onResult(true));
                return;
            }

            handler.post(() -> callback.onResult(false));
        });
    }

    /**
     * Overwrites any earlier contents, since FileOutputStream is opened without append, and
     * encodes the text with the platform default charset.
     */
    public void writeText(File file, String text) {
        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            OutputStream outputStream = null;
            try {
                if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("File unable to create.");
                }

                outputStream = new FileOutputStream(file);
                outputStream.write(text.getBytes());
                outputStream.flush();
                outputStream.close();

                handler.post(() -> callback.onResult(true));
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from this close is swallowed, so the failure result is still
                // posted.
                try {
                    outputStream.close();
                } catch (Exception ignored) { }
                handler.post(() -> callback.onResult(false));
            }
        });
    }

    /**
     * The output is opened through the content resolver, so the destination may be a document or
     * media Uri rather than a path.
     */
    public void copyFileToUri(Context context, File inputFile, Uri outputUri) {
        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = new FileInputStream(inputFile);
                outputStream = context.getContentResolver().openOutputStream(outputUri);

                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                inputStream.close();
                outputStream.close();

                handler.post(() -> callback.onResult(true));
            } catch (Exception e) {
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                } catch (Exception ignored) { }

                handler.post(() -> callback.onResult(false));
            }
        });
    }

    /**
     * Copies each Uri in turn into destDir and posts a single combined result at the end; an empty
     * list posts true.
     */
    public void copyUrisToDir(Context context, List<Uri> uris, File destDir) {
        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            // Starts true and only turns false, so one failed Uri makes the whole result false
            // while the remaining Uris are still copied.
            boolean result = true;

            for (Uri uri : uris) {
                String filename = null;
                // The display name is preferred; any failure of the query is ignored and falls
                // through to the Uri's last path segment.
                try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (columnIndex != -1) {
                            filename = cursor.getString(columnIndex);
                        }
                    }
                } catch (Exception ignored) { }

                if (filename == null) filename = uri.getLastPathSegment();
                if (filename == null) {
                    result = false;
                    continue;
                }

                // Keep only the last name part so the copy cannot leave destDir
                File outputFile = new File(destDir, new File(filename).getName());
                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    inputStream = context.getContentResolver().openInputStream(uri);
                    // A file in destDir with the same name is truncated and replaced.
                    outputStream = new FileOutputStream(outputFile);
                    byte[] buffer = new byte[8192];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    inputStream.close();
                    outputStream.close();
                } catch (Exception e) {
                    result = false;
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                        if (outputStream != null) outputStream.close();
                    } catch (Exception ignored) { }
                }
            }

            // The lambda needs an effectively final copy of the mutable flag.
            boolean finalResult = result;
            handler.post(() -> callback.onResult(finalResult));
        });
    }

    /**
     * Always reports true, because deleteRecursively returns nothing and ignores whether each
     * delete succeeded.
     */
    public void deleteAsync(File file) {
        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            deleteRecursively(file);
            handler.post(() -> callback.onResult(true));
        });
    }

    /**
     * Deletes depth first on the calling thread, children before the parent, because File.delete
     * fails on a directory that is not empty.
     */
    public final void deleteRecursively(File file) {
        File[] children = file.listFiles();
        // A plain file has no children; listFiles gives null for it.
        if (children != null) for (File child : children)
            if (child.isDirectory()) deleteRecursively(child);
            else child.delete();
        file.delete();
    }

    /**
     * Copies and then deletes instead of renaming, so the move also works between directories
     * where a rename may fail; a directory as input throws on open and reports false.
     */
    public void moveFile(File inputFile, File destFile) {
        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Find a name for new file
                File newFile = destFile;
                // Prefixes underscores until the name is free: if a.txt and _a.txt exist, the copy
                // goes to __a.txt.
                while (newFile.exists()) {
                    newFile = new File(newFile.getParentFile(), "_" + newFile.getName());
                }
                // Creates the chosen name at once; its return value is not checked, and the stream
                // below creates the file anyway.
                newFile.createNewFile();

                // Move file
                inputStream = new FileInputStream(inputFile);
                outputStream = new FileOutputStream(newFile);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();
                // The result of this delete is not checked, so true is posted even if the source
                // remains.
                inputFile.delete();

                handler.post(() -> callback.onResult(true));
            } catch (Exception e) {
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                } catch (Exception ignored) { }

                handler.post(() -> callback.onResult(false));
            }
        });
    }

    public void moveToTrash(Context context, File file) {
        // Setup runs on the calling thread, so the Trash folder exists before the background copy
        // starts.
        TrashStore trashStore = TrashStore.create(context);
        File appExtDir = context.getExternalFilesDir(null);
        File trashDir = new File(appExtDir, "Trash");
        if (!trashDir.exists()) trashDir.mkdirs();
        // Only the bare file name is used, so files with the same name from different folders
        // collide and get underscore prefixes below.
        File destFile = new File(trashDir, file.getName());

        Handler handler = new Handler(Looper.myLooper());
        EXECUTOR.execute(() -> {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Find a name for new file
                File newFile = destFile;
                while (newFile.exists()) {
                    newFile = new File(newFile.getParentFile(), "_" + newFile.getName());
                }
                newFile.createNewFile();

                // Move file to trash
                inputStream = new FileInputStream(file);
                outputStream = new FileOutputStream(newFile);
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                inputStream.close();
                outputStream.close();

                // Removes the app's external files path from the full path, leaving it relative:
                // with /x/files as that path, /x/files/Notes/a.txt becomes /Notes/a.txt.
                String oldPath = file.getAbsolutePath()
                        .replace(appExtDir.getAbsolutePath(), "");
                // The key is the final trash name, which may include underscore prefixes, so each
                // trashed copy has its own entry.
                trashStore.putString(newFile.getName(), oldPath);
                trashStore.apply();
                // The record is stored before the original is deleted, so the entry exists even if
                // this delete fails.
                file.delete();

                handler.post(() -> callback.onResult(true));
            } catch (Exception e) {
                try {
                    if (inputStream != null) inputStream.close();
                    if (outputStream != null) outputStream.close();
                } catch (Exception ignored) { }

                handler.post(() -> callback.onResult(false));
            }
        });
    }
}
