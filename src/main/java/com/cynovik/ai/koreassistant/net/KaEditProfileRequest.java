/*
 * Saves profile details as a cold RxJava Observable. Nothing is sent until a subscriber arrives.
 * The Retrofit call then runs synchronously on the subscribing thread through execute, emits the
 * raw Response once and completes.
 */
package com.cynovik.ai.koreassistant.net;

import android.content.Context;

import com.cynovik.ai.koreassistant.models.KaUserProfileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import kore.botssdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class KaEditProfileRequest {
    private Context mContext;
    private KaUserProfileModel userProfileModel;
    private final String userId;
    private final String token;

    public KaEditProfileRequest(Context mContext, String userId, String token, KaUserProfileModel userProfileModel) {
        this.mContext = mContext;
        this.userProfileModel = userProfileModel;
        this.userId = userId;
        this.token = token;
    }

    /**
     * Any exception from building or executing the call, such as an IOException, is delivered as
     * onError rather than thrown. A non-2xx status is not an error; it arrives as a normal
     * Response that the subscriber must check.
     */
    public Observable<Response<ResponseBody>> loadDataFromNetwork()
    {
        return Observable.create((ObservableOnSubscribe<Response<ResponseBody>>) emitter -> {
            try
            {
                emitter.onNext(KaRestBuilder.getKaRestAPI().setUserProfileDetails(userId,Utils.ah(token),userProfileModel).execute());
                emitter.onComplete();
            }
            catch (Exception e)
            {
                emitter.onError(e);
            }

        });
    }
}
