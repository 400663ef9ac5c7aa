/*
 * Helpers for a file browser's display: MIME type lookup for a Uri, zero-padded numbers, readable
 * file sizes and last-modified timestamps formatted for the default locale.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

public class FileUtils {

    public static String getMimeType(Context context, Uri uri) {
        // Content Uris ask their provider; all others guess from the extension in the Uri text,
        // and an unknown extension gives null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            return MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
    }

    /**
     * Pads to at least five digits: 7 gives 00007, 123 gives 00123, and 12345 or more is left as
     * it is.
     */
    public static String padNumber(long number) {
        if (number < 10) return "0000" + number;
        if (number < 100) return "000" + number;
        if (number <  1_000) return "00" + number;
        if (number < 10_000) return "0"  + number;
        return String.valueOf(number);
    }

    /**
     * Uses 1024 steps and at most one decimal digit in the default locale: 1536 bytes gives 1.5 KB
     * and 1048576 gives 1 MB.
     */
    public static String formatFileSize(File file) {
        final long length = file.length();
        final NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(0);
        if (length < 1024) {
            return String.format("%s B", length);
        } else if (length < 1024 * 1024) {
            return String.format("%s KB",
                    numberFormat.format((double) length / 1024));
        } else if (length < 1024 * 1024 * 1024) {
            return String.format("%s MB",
                    numberFormat.format((double) length / (1024 * 1024)));
        } else {
            return String.format("%s GB",
                    numberFormat.format((double) length / (1024 * 1024 * 1024)));
        }
    }

    /**
     * A missing file has lastModified 0, which formats as the epoch date.
     */
    public static String formatLastModified(File file) {
        final DateFormat dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);
        return dateFormat.format(new Date(file.lastModified()));
    }
}
