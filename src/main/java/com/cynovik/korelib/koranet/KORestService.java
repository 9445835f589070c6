/*
 * The paths have no leading slash, so they resolve against the slash-ended base URL that
 * KORestBuilder supplies. Each method returns a Call, which the caller runs either synchronously
 * or with a callback.
 */
package com.cynovik.korelib.koranet;

import com.cynovik.korelib.applicationcontrol.ACMModel;
import com.cynovik.korelib.restresponse.EmailVerifyResponse;
import com.cynovik.korelib.room.models.KORestResponse;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The sign-in calls that run before the user has a session.
 */
public interface KORestService {

    /**
     * emailId goes in the query string; Retrofit URL-encodes it, so characters such as "+" in an
     * address arrive intact.
     */
    @GET("api/1.1/users/emailstatus")
    Call<EmailVerifyResponse> varifyEmailId(@Query("emailId") String emailId);

    @POST("api/1.1/oAuth/token/sso")
    Call<KORestResponse.KOLoginResponse> loginSSoUser(@Body HashMap<String, Object> body);

    /**
     * The only call here that sends an Authorization header and a user id, so it needs a token
     * from a login that has already succeeded.
     */
    @GET("api/1.1/users/{userId}/appcontrols")
    Call<ACMModel> getAppControlPermissions(@Path("userId") String userId, @Header("Authorization") String token);

    @POST("api/1.1/users/signup")
    Call<Object> signUp(@Body RequestBody body);

    @POST("api/1.1/users/password/forgot")
    Call<String[]> sendForgotPasswordLink(@Body HashMap<String, String> body);

    @POST("api/1.1/users/activationlink")
    Call<ResponseBody> resendActivationLink(@Body HashMap<String, String> body);
}
