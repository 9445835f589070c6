package kore.botssdk.net;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the bot server's service on SDKConfiguration.Server.KORE_BOT_SERVER_URL, which the JWT
 * response sets; the service is rebuilt when that URL changes.
 */
public class BotRestBuilder {
    private static BotRestService botRestService;
    private static String baseUrl;

    public static synchronized BotRestService getBotRestService() {
        String url = SDKConfiguration.Server.KORE_BOT_SERVER_URL;
        if (botRestService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            botRestService = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(BotRestService.class);
        }
        return botRestService;
    }
}
