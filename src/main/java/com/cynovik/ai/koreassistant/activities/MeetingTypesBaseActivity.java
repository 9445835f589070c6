package com.cynovik.ai.koreassistant.activities;

import android.view.View;

import com.cynovik.ai.koreassistant.models.BaseMeetingType;
import com.cynovik.ai.koreassistant.models.PhoneMeetingType;
import com.cynovik.ai.koreassistant.models.RoomMeetingType;
import com.cynovik.ai.koreassistant.models.WebMeetingType;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import kore.botssdk.utils.Utils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The meeting type screens' common part: the signed-in user and the save and delete calls of the
 * three kinds (0 phone, 1 web, 2 room). A null model deletes the given id; a model with a null id
 * adds it, else it replaces that id. Success comes back through crudOperationSuccess with the
 * saved type (null on delete); every call's outcome through onAPIStatus.
 */
public class MeetingTypesBaseActivity extends KaAppCompatActivity {
    protected AuthData authInfo;
    protected UserData userInfo;
    /** The screen's main view; each screen sets it. */
    protected View rootView;

    protected void getAuthAndUserInfo() {
        authInfo = UserDataManager.getAuthData();
        userInfo = UserDataManager.getUserData();
    }

    protected void doCRUDOnPhoneMeetingType(PhoneMeetingType meetingType, String id) {
        doCRUD(0, "phone", meetingType, id);
    }

    protected void doCRUDOnWebMeetingType(WebMeetingType meetingType, String id) {
        doCRUD(1, "web", meetingType, id);
    }

    protected void doCRUDOnRoomMeetingType(RoomMeetingType meetingType, String id) {
        doCRUD(2, "rooms", meetingType, id);
    }

    private <T extends BaseMeetingType> void doCRUD(final int kind, String kindName, T meetingType, final String id) {
        if (authInfo == null)
            getAuthAndUserInfo();
        String auth = Utils.ah(authInfo.getAccessToken());
        Call<BaseMeetingType> call;
        if (meetingType == null)
            call = KaRestBuilder.getKaRestAPI().deleteMeetingType(auth, userInfo.getId(), kindName, id);
        else if (id == null)
            call = KaRestBuilder.getKaRestAPI().addMeetingType(auth, userInfo.getId(), kindName, meetingType);
        else
            call = KaRestBuilder.getKaRestAPI().updateMeetingType(auth, userInfo.getId(), kindName, id, meetingType);
        showProgress("Please wait ...", false);
        KaRestAPIHelper.enqueueWithRetry(call, new Callback<BaseMeetingType>() {
            @Override
            public void onResponse(Call<BaseMeetingType> call, Response<BaseMeetingType> response) {
                dismissProgress();
                onAPIStatus(response.isSuccessful());
                if (response.isSuccessful())
                    crudOperationSuccess(kind, id, response.body());
                else
                    showErrorToast(response.errorBody());
            }

            @Override
            public void onFailure(Call<BaseMeetingType> call, Throwable t) {
                dismissProgress();
                onAPIStatus(false);
                showErrorToast(t);
            }
        });
    }

    protected void crudOperationSuccess(int meetingType, String id, BaseMeetingType baseMeetingType) {
    }

    protected void onAPIStatus(boolean status) {
    }
}
