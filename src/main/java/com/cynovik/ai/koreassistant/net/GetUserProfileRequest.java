/*
 * Fetches or updates the user's profile, depending on whether a model was supplied. A fetch goes
 * through a wrapping callback that first writes the usage limits and the limit-account value from
 * the response body into SharedPreferenceUtils under userId. It then forwards the response or
 * failure to the caller's callback, so the stored values are set before the caller sees the
 * result. An update sends the model and gives the caller's callback straight to enqueueWithRetry,
 * so nothing is stored on that path.
 */
package com.cynovik.ai.koreassistant.net;

import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;

import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserProfileRequest
{
    protected String userId;
    private String accessToken;
    private KaUserProfileModel kaUserProfileModel;
    private Callback<KaUserProfileModel> callback;

    public GetUserProfileRequest(String accessToken, String userId, KaUserProfileModel kaUserProfileModel, Callback<KaUserProfileModel> callback)
    {
        this.userId = userId;
        this.accessToken = accessToken;
        this.kaUserProfileModel = kaUserProfileModel;
        this.callback = callback;
    }

    public void loadDataFromNetwork()
    {
        // A null model means read; a non-null model is the data to save.
        if (kaUserProfileModel == null)
        {
            Call<KaUserProfileModel> enqueue = KaRestBuilder.getKaRestAPI().getProfile(Utils.ah(accessToken), userId);
            KaRestAPIHelper.enqueueWithRetry(enqueue, new Callback<KaUserProfileModel>()
            {
                @Override
                public void onResponse(Call<KaUserProfileModel> call, Response<KaUserProfileModel> response)
                {
                    // Responses with no body skip the preference writes but are still forwarded to
                    // the caller.
                    if (response != null && response.body() != null)
                    {
                        SharedPreferenceUtils.setUsageLimit(response.body().getUsageLimits(), userId);
                        SharedPreferenceUtils.setLimitAccount(response.body().getLimitAccount(), userId);
                    }

                    // callback may be null; the fetch still runs and still updates the
                    // preferences.
                    if (callback != null)
                        callback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<KaUserProfileModel> call, Throwable t)
                {
                    if (callback != null)
                        callback.onFailure(call, t);
                }
            });
        }
        else
        {

            // The caller's callback is passed as is here, with no null check as in the fetch
            // branch.
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().updateProfile(Utils.ah(accessToken), userId, kaUserProfileModel), callback);
        }
    }


}
