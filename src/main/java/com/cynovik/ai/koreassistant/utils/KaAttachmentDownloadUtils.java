package com.cynovik.ai.koreassistant.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves an attachment and opens it in an app that shows its kind of file.
 */
public class KaAttachmentDownloadUtils {
    private static final String LOG_TAG = KaAttachmentDownloadUtils.class.getSimpleName();

    /**
     * Downloads url to dir/fileName off the main thread (once: a file already there is opened as
     * it is), then offers it to the apps that view files of extension extn. progressBar, when
     * given, shows while the file downloads.
     */
    public static void showFileUsingUrl(final Activity activity, String dir, final String url, String fileName,
                                        final String extn, final ProgressBar progressBar, String userId, String fileId) {
        final File file = new File(dir, fileName);
        final Handler main = new Handler(Looper.getMainLooper());
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = file.isFile();
                if (!saved) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        if (connection.getResponseCode() < 400) {
                            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                                byte[] buffer = new byte[8192];
                                for (int n; (n = in.read(buffer)) > 0; )
                                    out.write(buffer, 0, n);
                            }
                            saved = true;
                        }
                        connection.disconnect();
                    } catch (Exception e) {
                        KoreLogger.errorLog(LOG_TAG, "download failed: " + e);
                        file.delete();
                    }
                }
                final boolean ready = saved;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        if (ready)
                            open(activity, file, extn);
                        else
                            ToastUtils.showToast(activity, "Unable to download the file");
                    }
                });
            }
        }).start();
    }

    private static void open(Activity activity, File file, String extn) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extn));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "No app can open this file");
        }
    }
}
