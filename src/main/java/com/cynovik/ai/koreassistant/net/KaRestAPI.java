package com.cynovik.ai.koreassistant.net;

import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.korelib.room.models.KORestResponse;

import java.util.HashMap;

import kore.botssdk.models.JWTTokenResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The assistant server's calls for a signed-in user; the Authorization header is Utils.ah(token).
 */
public interface KaRestAPI {

    @POST("api/1.1/oAuth/token")
    Call<KORestResponse.KOLoginResponse> refreshAccessToken(@Body HashMap<String, Object> body);

    @GET("api/1.1/users/{userId}/profile")
    Call<KaUserProfileModel> getProfile(@Header("Authorization") String token, @Path("userId") String userId);

    @GET("api/1.1/users/{userId}/context")
    Call<KaRestResponse.UserContext> getUserContext(@Header("Authorization") String token, @Path("userId") String userId);

    @POST("api/1.1/users/{userId}/sts")
    Call<JWTTokenResponse> getJWTToken(@Header("Authorization") String token, @Path("userId") String userId);
}
