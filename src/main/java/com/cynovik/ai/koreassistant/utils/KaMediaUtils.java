package com.cynovik.ai.koreassistant.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cynovik.korelib.exceptions.NoExternalStorageException;
import com.cynovik.korelib.exceptions.NoWriteAccessException;
import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;

/**
 * Where the app keeps media it captures or copies before uploading: a folder per user and media
 * type in the app's own part of the shared storage.
 */
public class KaMediaUtils {
    private static final String LOG_TAG = KaMediaUtils.class.getSimpleName();
    private static boolean externalStorageAvailable;
    private static boolean externalStorageWriteable;
    // Set by setupAppDir.
    private static File appDir;

    /**
     * Reads whether the shared storage is mounted, and writable; setupAppDir checks what this
     * read last.
     */
    public static void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
        externalStorageWriteable = Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Makes <app files>/<userId>/<mediaType> the folder getOutputMediaFile and getAppDir use.
     */
    public static void setupAppDir(Context context, String mediaType, String userId) throws NoExternalStorageException, NoWriteAccessException {
        updateExternalStorageState();
        if (!externalStorageAvailable)
            throw new NoExternalStorageException("Shared storage is not mounted");
        File base = context.getExternalFilesDir(null);
        if (!externalStorageWriteable || base == null)
            throw new NoWriteAccessException("Shared storage is not writable");
        File dir = new File(new File(base, userId), mediaType);
        if (!dir.isDirectory() && !dir.mkdirs())
            throw new NoWriteAccessException("Cannot make " + dir);
        appDir = dir;
    }

    /**
     * The folder setupAppDir made last; null before.
     */
    public static String getAppDir() {
        return appDir != null ? appDir.getAbsolutePath() : null;
    }

    /**
     * A file in the app folder: name when given, else "<mediaType>_<millis>" with the type's
     * usual extension (.mp4 for video, .jpg for image).
     */
    public static File getOutputMediaFile(String mediaType, String name) {
        if (name == null) {
            String extension = "video".equals(mediaType) ? ".mp4" : "image".equals(mediaType) ? ".jpg" : "";
            name = mediaType + "_" + System.currentTimeMillis() + extension;
        }
        return new File(appDir, name);
    }

    /**
     * The file path behind a file or media-store URI; null when the URI has none the app can
     * read (e.g. a document provider's), so the caller copies the content instead.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = column >= 0 ? cursor.getString(column) : null;
                return path != null && new File(path).canRead() ? path : null;
            }
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, "getRealPath() - " + e.getMessage());
        }
        return null;
    }

    /**
     * The extension a media file of the type is kept under (with its dot): .mp4 video, .m4a
     * audio, .jpg image; a thumbnail is always .jpg.
     */
    public static String getMediaExtension(String mediaType, boolean isThumbnail) {
        if (isThumbnail || "image".equals(mediaType))
            return ".jpg";
        return "video".equals(mediaType) ? ".mp4" : "audio".equals(mediaType) ? ".m4a" : "";
    }

    /**
     * Makes <shared Download folder>/<userId>/<folder>, where downloaded attachments are kept
     * for other apps to open, and gives it.
     */
    public static File setupDownloadsDir(String folder, String userId) throws NoExternalStorageException, NoWriteAccessException {
        updateExternalStorageState();
        if (!externalStorageAvailable)
            throw new NoExternalStorageException("Shared storage is not mounted");
        File dir = new File(new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), userId), folder);
        if (!externalStorageWriteable || (!dir.isDirectory() && !dir.mkdirs()))
            throw new NoWriteAccessException("Cannot write to " + dir);
        return dir;
    }
}
