package com.cynovik.korefileuploadsdk.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * A server's chunked file upload: a token names the upload, the chunks are sent under it in
 * order, and a last call joins them into a stored file. The Authorization header is the
 * caller's "bearer <token>".
 */
public interface FileUploadService {

    @POST("api/1.1/users/{userId}/file/token")
    Call<FileUploadResponse.FileToken> getFileToken(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * One chunk; chunkNo counts from 0.
     */
    @Multipart
    @POST("api/1.1/users/{userId}/file/{fileToken}/chunk")
    Call<ResponseBody> uploadChunk(@Header("Authorization") String token, @Path("userId") String userId, @Path("fileToken") String fileToken,
                                   @Part("chunkNo") RequestBody chunkNo, @Part MultipartBody.Part chunk);

    /**
     * Joins the chunks. fields: totalChunks, fileName, fileExtension, fileContext and, for media,
     * orientation; thumbnail is the optional preview image.
     */
    @Multipart
    @POST("api/1.1/users/{userId}/file/{fileToken}")
    Call<FileUploadResponse.UploadedFile> mergeFile(@Header("Authorization") String token, @Path("userId") String userId, @Path("fileToken") String fileToken,
                                                    @PartMap Map<String, RequestBody> fields, @Part MultipartBody.Part thumbnail);
}
