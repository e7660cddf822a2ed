/*
 * Copies font data into temporary files in the app's cache folder: getTempFile makes the file, and
 * copyResourceToFile opens a raw resource and hands it to copyToFile, which writes the whole
 * stream. I/O failures come back as null or false rather than as exceptions.
 */
package compat;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FontFiles {
    /** A new temporary file in the cache folder, or null when it can't be made. */
    public static File getTempFile(Context context) {
        try {
            // The null suffix makes the name end in ".tmp"; an IOException, such as a missing
            // cache folder, gives null.
            return File.createTempFile(".font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyToFile(File file, InputStream stream) {
        // try-with-resources closes the output even when the copy fails; the input stream stays
        // open for the caller to close.
        try (FileOutputStream out = new FileOutputStream(file)) {
            stream.transferTo(out);
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        InputStream stream = null;
        try {
            stream = resources.openRawResource(id);
            return copyToFile(file, stream);
        } finally {
            // Runs on every path, including when openRawResource throws and stream is still null,
            // which closeQuietly skips.
            closeQuietly(stream);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
