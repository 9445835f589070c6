package kore.botssdk.net;

import java.util.HashMap;

import kore.botssdk.models.BotHistory;
import kore.botssdk.models.BotInfoModel;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The bot server's calls: trade the user's JWT for bot credentials, get the socket URL, and read
 * the conversation so far.
 */
public interface BotRestService {

    @POST("api/1.1/oAuth/token/jwtgrant")
    Call<RestResponse.BotAuthorization> jwtGrant(@Body HashMap<String, Object> body);

    @POST("api/1.1/rtm/start")
    Call<RestResponse.RTMUrl> getRtmUrl(@Header("Authorization") String token, @Body HashMap<String, BotInfoModel> body);

    @GET("api/1.1/botmessages")
    Call<BotHistory> getBotHistory(@Header("Authorization") String token, @Query("botId") String botId, @Query("limit") int limit,
                                   @Query("offset") int offset, @Query("forward") boolean forward);
}
