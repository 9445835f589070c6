/*
 * Opens a document with an external viewer, fetching it first when no copy is on disk. A missing
 * file is handed to DownloadWorker as a DownloadTask. A one-off local broadcast receiver waits for
 * that download's completion broadcast, then opens the file or shows a toast.
 */
package com.cynovik.ai.koreassistant.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynovik.ai.koreassistant.media.DownloadTask;
import com.cynovik.ai.koreassistant.media.DownloadWorker;

import java.io.File;
import java.util.HashMap;

/**
 * Opens a document attachment (pdf, doc, xls, ppt) in an app that shows its kind.
 */
public class KaAttachmentDownloadUtils {

    /**
     * Opens <path>/<fileName>; when it is not there yet, downloads url to it first and opens it
     * once DownloadTask's broadcast says the download of fileId is complete.
     */
    public static void showFileUsingUrl(final Activity activity, String path, String url, String fileName, final String extn,
                                        HashMap<String, String> requestHeaders, String userId, final String fileId) {
        final File file = new File(path, fileName);
        // A zero-length file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            openFile(activity, file, extn);
            return;
        }
        // The receiver is registered before the task is queued, so a download that finishes at
        // once is still heard.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts for other downloads are ignored; fileId must not be null, since
                // equals is called on it.
                if (!fileId.equals(intent.getStringExtra("downloadedMediaComponentId")))
                    return;
                // Unregisters on its own file's broadcast whether the download succeeded or
                // failed, so it runs once.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if ("downloadStatusSuccess".equals(intent.getStringExtra("downloadStatus")))
                    openFile(activity, file, extn);
                else
                    ToastUtils.showToast(activity, "Unable to download file!");
            }
        }, new IntentFilter("com.cynovik.media.downloaded"));

        Bundle bundle = new Bundle();
        bundle.putString("downloadUrl", url);
        bundle.putString("targetPath", file.getPath());
        bundle.putString("fileId", fileId);
        bundle.putString("userId", userId);
        bundle.putString("mediaType", extn);
        // The headers travel in the bundle as a Serializable, which HashMap is.
        bundle.putSerializable("requestHeaders", requestHeaders);
        DownloadWorker.getInstance().addTask(new DownloadTask(activity.getApplicationContext(), bundle));
    }

    private static void openFile(Activity activity, File file, String extn) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content URI comes from the FileProvider whose authority is the package name plus
        // ".provider"; the MIME type is looked up from extn.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extn));
        // Lets the viewer app read the content URI without holding a storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "No app found to open this file");
        }
    }
}
