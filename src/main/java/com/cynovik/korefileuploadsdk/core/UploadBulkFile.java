package com.cynovik.korefileuploadsdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cynovik.korefileuploadsdk.listeners.FileUploadedListener;
import com.cynovik.korefileuploadsdk.net.FileUploadResponse;
import com.cynovik.korefileuploadsdk.net.FileUploadService;
import com.cynovik.korelib.utils.KoreLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kore.botssdk.utils.NetworkUtility;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Uploads one file to a server in chunks (FileUploadService), with its thumbnail, and tells the
 * caller the outcome through its Messenger as a Bundle:
 * - over the plan limit: isFileSizeMore = true, and nothing is sent;
 * - stored: success = true, fileId, fileName, filePath, fileExtn, componentType, thumbnailURL,
 * orientation, fileSize (text) and fileSizeBytes (long);
 * - failed: success = false and error_msz_key, the message to show.
 * KoreWorker runs it on a background thread.
 */
public class UploadBulkFile implements Work {
    private static final String LOG_TAG = UploadBulkFile.class.getSimpleName();
    private static final MediaType TEXT = MediaType.parse("text/plain");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private final String fileName;
    private final String filePath;
    private final String accessToken;
    private final String userId;
    private final String fileContext;
    private final String fileExtn;
    private final int chunkSize;
    private final Messenger messenger;
    private final String thumbnailPath;
    private final String uploadId;
    private final Context context;
    private final String componentType;
    private final String host;
    private final String orientation;
    private final long fileMaxSize;
    private final long totalFileSize;
    private final boolean limitPerFile;

    /**
     * @param accessToken   the Authorization value, "bearer <token>"
     * @param fileContext   what the file belongs to, e.g. "workflows" (chat), "task", "knowledge"
     * @param chunkSize     bytes per chunk
     * @param thumbnailPath a local preview image to send along; may be null
     * @param uploadId      tells this upload apart in the logs
     * @param componentType "image", "video", "audio" or "docs"
     * @param host          the server's base URL
     * @param fileMaxSize   the plan limit in bytes; -1 for none
     * @param totalFileSize bytes the caller has uploaded before
     * @param limitPerFile  the limit applies to this file alone; otherwise to it plus totalFileSize
     */
    public UploadBulkFile(String fileName, String filePath, String accessToken, String userId, String fileContext, String fileExtn,
                          int chunkSize, Messenger messenger, String thumbnailPath, String uploadId, Context context, String componentType,
                          String host, String orientation, long fileMaxSize, long totalFileSize, boolean limitPerFile) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.accessToken = accessToken;
        this.userId = userId;
        this.fileContext = fileContext;
        this.fileExtn = fileExtn;
        this.chunkSize = chunkSize;
        this.messenger = messenger;
        this.thumbnailPath = thumbnailPath;
        this.uploadId = uploadId;
        this.context = context.getApplicationContext();
        this.componentType = componentType;
        this.host = host;
        this.orientation = orientation;
        this.fileMaxSize = fileMaxSize;
        this.totalFileSize = totalFileSize;
        this.limitPerFile = limitPerFile;
    }

    /**
     * An upload with no plan limit (the profile picture).
     */
    public UploadBulkFile(String fileName, String filePath, String accessToken, String userId, String fileContext, String fileExtn,
                          int chunkSize, Messenger messenger, String thumbnailPath, String uploadId, Context context, String componentType,
                          String host, String orientation) {
        this(fileName, filePath, accessToken, userId, fileContext, fileExtn, chunkSize, messenger, thumbnailPath, uploadId, context,
                componentType, host, orientation, -1, 0, true);
    }

    @Override
    public void initiateFileUpload(FileUploadedListener fileUploadedListener) {
        try {
            File file = new File(filePath);
            long fileSize = file.length();
            long counted = limitPerFile ? fileSize : totalFileSize + fileSize;
            if (fileMaxSize != -1 && counted > fileMaxSize) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFileSizeMore", true);
                reply(bundle);
            } else if (!NetworkUtility.isNetworkConnectionAvailable(context)) {
                replyFailure("No internet connection. Please try again.");
            } else {
                upload(file, fileSize);
            }
        } catch (Exception e) {
            KoreLogger.errorLog(LOG_TAG, uploadId + " failed: " + e.getMessage(), e);
            replyFailure("Unable to upload " + fileName + ". Please try again.");
        } finally {
            fileUploadedListener.fileUploaded();
        }
    }

    private void upload(File file, long fileSize) throws IOException {
        FileUploadService service = new Retrofit.Builder()
                .baseUrl(host.endsWith("/") ? host : host + "/")
                .client(new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FileUploadService.class);

        Response<FileUploadResponse.FileToken> tokenResponse = service.getFileToken(accessToken, userId).execute();
        if (!tokenResponse.isSuccessful() || tokenResponse.body() == null) {
            throw new IOException("file token: HTTP " + tokenResponse.code());
        }
        String fileToken = tokenResponse.body().getFileToken();

        // The chunks go in order, each as soon as it is read, so only one is in memory.
        int totalChunks = 0;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[chunkSize];
            int read;
            while ((read = readChunk(in, buffer)) > 0) {
                MultipartBody.Part chunk = MultipartBody.Part.createFormData("chunk", fileName + "." + totalChunks,
                        RequestBody.create(OCTET_STREAM, buffer, 0, read));
                Response<?> chunkResponse = service.uploadChunk(accessToken, userId, fileToken,
                        RequestBody.create(TEXT, String.valueOf(totalChunks)), chunk).execute();
                if (!chunkResponse.isSuccessful()) {
                    throw new IOException("chunk " + totalChunks + ": HTTP " + chunkResponse.code());
                }
                totalChunks++;
            }
        }

        HashMap<String, RequestBody> fields = new HashMap<>();
        fields.put("totalChunks", RequestBody.create(TEXT, String.valueOf(totalChunks)));
        fields.put("fileName", RequestBody.create(TEXT, fileName));
        fields.put("fileExtension", RequestBody.create(TEXT, fileExtn));
        fields.put("fileContext", RequestBody.create(TEXT, fileContext));
        if (orientation != null) {
            fields.put("orientation", RequestBody.create(TEXT, orientation));
        }
        MultipartBody.Part thumbnail = null;
        if (thumbnailPath != null && new File(thumbnailPath).isFile()) {
            File thumbnailFile = new File(thumbnailPath);
            thumbnail = MultipartBody.Part.createFormData("thumbnail", thumbnailFile.getName(), RequestBody.create(JPEG, thumbnailFile));
        }
        Response<FileUploadResponse.UploadedFile> mergeResponse = service.mergeFile(accessToken, userId, fileToken, fields, thumbnail).execute();
        if (!mergeResponse.isSuccessful() || mergeResponse.body() == null) {
            throw new IOException("merge: HTTP " + mergeResponse.code());
        }
        KoreLogger.debugLog(LOG_TAG, uploadId + " stored in " + totalChunks + " chunks");

        Bundle bundle = new Bundle();
        bundle.putBoolean("success", true);
        bundle.putString("fileId", mergeResponse.body().getFileId());
        bundle.putString("thumbnailURL", mergeResponse.body().getThumbnailURL());
        bundle.putString("fileName", fileName);
        bundle.putString("filePath", filePath);
        bundle.putString("fileExtn", fileExtn);
        bundle.putString("componentType", componentType);
        bundle.putString("orientation", orientation);
        bundle.putString("fileSize", String.valueOf(fileSize));
        bundle.putLong("fileSizeBytes", fileSize);
        reply(bundle);
    }

    /**
     * Fills buffer as far as the stream allows; fewer bytes only at its end, 0 past it.
     */
    private static int readChunk(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        int read;
        while (total < buffer.length && (read = in.read(buffer, total, buffer.length - total)) != -1) {
            total += read;
        }
        return total;
    }

    private void replyFailure(String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", false);
        bundle.putString("error_msz_key", message);
        reply(bundle);
    }

    private void reply(Bundle bundle) {
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            KoreLogger.errorLog(LOG_TAG, uploadId + " reply not delivered: " + e.getMessage());
        }
    }
}
