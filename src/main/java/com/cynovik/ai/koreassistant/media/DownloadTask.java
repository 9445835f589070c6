/*
 * Downloads one file over HTTPS into a local path, resuming from the bytes already on disk through
 * a Range request, and reports begin, progress, completion or abort through
 * ComponentPlaybackPublisher events and a local broadcast. The constructor reads every setting
 * from a Bundle, and downloadFile does all the work on the calling thread, returning only once the
 * stream ends, fails or is cancelled. setCancelled may be called from another thread, and the read
 * loop checks that flag before each chunk.
 */
package com.cynovik.ai.koreassistant.media;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cynovik.ai.koreassistant.events.ComponentPlaybackPublisher;
import com.cynovik.ai.koreassistant.utils.KaMediaUtils;
import com.cynovik.ai.koreassistant.utils.StringUtils;
import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import ssl.KoreHttpsUrlConnectionBuilder;

public class DownloadTask {

    private final String LOG_TAG = getClass().getSimpleName();
    private static final int BUFFER_SIZE = 1024;

    private Context context;
    private String downloadUrl;
    private String targetPath;
    /**
     * Volatile so a setCancelled call from another thread is seen by the read loop in
     * downloadFile; it is also set on any failure, which decides the event sent in the finally
     * block.
     */
    private volatile boolean isCancelled;
    private String mediaType;
    /**
     * DownloadWorker.addTask drops a task when this is true.
     */
    private boolean mediaAvailable;
    private String fileName;

    private boolean pinCertificate;
    private HashMap<String, String> requestHeaderMap;

    public DownloadTask(Context context, Bundle info) {
        this.downloadUrl = info.getString("downloadUrl");
        this.targetPath = info.getString("targetPath");
        this.mediaType = info.getString("mediaType");
        this.pinCertificate = info.getBoolean("pinCertificate", true);
        this.requestHeaderMap = (HashMap<String, String>) info.getSerializable("requestHeaders");
        String fileId = info.getString("fileId");
        info.getString("userId");
        // The file id wins when present; the fileName entry is used only when fileId is null or
        // empty. This value is also the progress key and the id that isTaskInQueue matches on.
        this.fileName = StringUtils.isNullOrEmpty(fileId) ? info.getString("fileName") : fileId;
        this.context = context;
        mediaAvailable = false;
    }

    boolean isMediaAvailable() {
        return mediaAvailable;
    }

    public String getFileName() {
        return fileName;
    }

    public void downloadFile() {

        HttpsURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;

        try {

            KaMediaUtils.updateExternalStorageState();

            // open connection to the download url.
            urlConnection = new KoreHttpsUrlConnectionBuilder(context, downloadUrl).getHttpsURLConnection();

            if (urlConnection == null) {
                throw new IOException("No connection to " + downloadUrl);
            }

            if(requestHeaderMap != null && !requestHeaderMap.isEmpty()) {
                for(Map.Entry<String, String> entry : requestHeaderMap.entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            // downloaded counts bytes on disk, and totalLength the expected final size; both feed
            // the percentage computed in the read loop.
            long downloaded = 0;
            int totalLength = 0;
            File file = new File(targetPath);
            // An existing file is treated as a partial earlier download, so only the bytes after
            // it are requested; with no file the range starts at 0.
            if (file.exists()) {
                downloaded = file.length();
                totalLength += downloaded;
                urlConnection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            } else {
                urlConnection.setRequestProperty("Range", "bytes=" + 0 + "-");
            }

            // start the download.
            urlConnection.setConnectTimeout(60 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            // Installed as the process-wide default handler before getResponseCode sends the
            // request.
            CookieManager manager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(manager);

            // response code
            int responseCode = urlConnection.getResponseCode();
            // Any 2xx code is accepted, including 206 for a partial range; any other code fails the
            // download.
            if (responseCode / 100 == 2) {

                // A non-partial response carries the whole body, so the bytes on disk are replaced.
                boolean resumed = responseCode == HttpsURLConnection.HTTP_PARTIAL;
                // The server ignored the range and sent the whole body, so counting restarts from
                // 0 and the file is overwritten below.
                if (!resumed) {
                    downloaded = 0;
                    totalLength = 0;
                }
                // update the total length.
                int length = urlConnection.getContentLength();
                // For a 206 reply the content length covers only the remaining bytes, so adding it
                // to the bytes on disk gives the full size. Example: 500 bytes on disk and a
                // content length of 1500 give 2000.
                totalLength += length;
                KoreLogger.debugLog(LOG_TAG, "downloadFile() contentLength = " + length);
                input = urlConnection.getInputStream();
                // For a partial response, append mode keeps the bytes already on disk, matching the
                // Range offset requested above.
                output = new FileOutputStream(targetPath, resumed);

                byte[] buffer = new byte[BUFFER_SIZE];
                int bufferLength;
                int progress = 0;
                ComponentPlaybackPublisher.publishDownloadBeginEvent();
                while (true) {

                    if(isCancelled) { // To close the ongoing download connection
                        break;
                    }

                    bufferLength = input.read(buffer);
                    if (bufferLength == -1) {
                        break;
                    }

                    output.write(buffer, 0, bufferLength);
                    downloaded = downloaded + bufferLength;
                    // Continuing the example, one 1024-byte chunk brings downloaded to 1524, and
                    // 1524 / 2000 * 100 truncates to 76.
                    int currentProgress = (int) (((double) downloaded / (double) totalLength) * 100);
                    // Only a rise in whole percent publishes an event, so one event is sent per
                    // percentage step rather than per chunk.
                    if (currentProgress > progress) {
                        progress = currentProgress;
                        this.updateDownloadProgress(progress, fileName);
                    }
                }
            } else {
                throw new IOException("Download failed: HTTP " + responseCode);
            }
        } catch (Exception e) {
            // Marking the task cancelled makes the finally block publish an abort event instead of
            // a success one, after the failure event and broadcast sent here.
            isCancelled = true;
            KoreLogger.errorLog(LOG_TAG, "downloadFile() - Cancelled: " + e.getMessage(), e);
            ComponentPlaybackPublisher.publishDownloadCompleteEvent(mediaType, targetPath, fileName, "downloadStatusFailure");
            sendMediaDownloadCompleteBroadcast(context, mediaType, targetPath, fileName, "downloadStatusFailure");
        } finally {
            // Streams and the connection are closed before any completion event goes out. A
            // cancelled task leaves its partial file in place, which a later task with the same
            // target path resumes through the Range header.
            close(urlConnection, output, input);
            if(isCancelled) {
                ComponentPlaybackPublisher.publishDownloadAbortedEvent();
            } else {
                ComponentPlaybackPublisher.publishDownloadCompleteEvent(mediaType, targetPath, fileName, "downloadStatusSuccess");
                sendMediaDownloadCompleteBroadcast(context, mediaType, targetPath, fileName, "downloadStatusSuccess");
            }
            System.gc();
        }
    }

    /**
     * A close failure is only logged, so cleanup never throws out of the finally block in
     * downloadFile.
     */
    private void close(HttpsURLConnection conn, OutputStream outputStream, InputStream inputStream) {

        try {

            if (outputStream != null) {
                outputStream.close();
            }

            if (inputStream != null) {
                inputStream.close();
            }

            if (conn != null) {
                conn.disconnect();
            }
        } catch (IOException ioe) {
            KoreLogger.errorLog(LOG_TAG, "close() - Excep: " + ioe.getMessage(), ioe);
        }
    }

    private void updateDownloadProgress(int progress, String downloadKey) {

        KoreLogger.debugLog(LOG_TAG, "download progress = " + progress);
        ComponentPlaybackPublisher.publishUpdateDownloadProgressEvent(downloadKey, progress);
    }

    public void setCancelled(boolean cancelState) {
        this.isCancelled = cancelState;
    }
    /**
     * Sent only inside this app's process. Listeners tell success from failure by the
     * downloadStatus extra.
     */
    private void sendMediaDownloadCompleteBroadcast(Context context, String mediaType, String filePath, String downloadedMediaComponentId, String downloadStatus) {
        Intent intent = new Intent("com.cynovik.media.downloaded");
        intent.putExtra("downloadedMediaComponentId", downloadedMediaComponentId);
        intent.putExtra("mediaDownloadedFilePath", filePath);
        intent.putExtra("downloadedMediaType", mediaType);
        intent.putExtra("downloadStatus", downloadStatus);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
