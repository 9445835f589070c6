/*
 * Issues task calls whose response type the caller chooses through T. loadDataFromNetwork picks a
 * single-field update, a create or a fetch from which of hashMap, taskDetailModel and taskId are
 * set. updateDescTask sends a full update. Every path hands its call and the stored callback to
 * KaRestAPIHelper.enqueueWithRetry.
 */
package com.cynovik.ai.koreassistant.net;

import android.text.TextUtils;

import java.util.HashMap;

import kore.botssdk.models.TaskDetailModel;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class TaskAPIRequest<T>
{
    protected String userId;
    private String accessToken;
    private Callback<T> callback;
    private TaskDetailModel taskDetailModel;
    private String taskId;
    private  final HashMap hashMap;

    /**
     * Builds the request without a field map, so loadDataFromNetwork can only create or fetch.
     */
    public TaskAPIRequest(TaskDetailModel taskDetailModel, String accessToken, String taskId, String userId, Callback<T> callback)
    {
        this(null,taskDetailModel, accessToken, taskId, userId, callback);
    }

    public TaskAPIRequest(HashMap hashMap, TaskDetailModel taskDetailModel, String accessToken, String taskId, String userId, Callback<T> callback)
    {
        this.userId = userId;
        this.taskDetailModel = taskDetailModel;
        this.callback = callback;
        this.accessToken = accessToken;
        this.taskId = taskId;
        this.hashMap = hashMap;
    }
    /**
     * Needs both a model and a non-empty taskId; otherwise nothing is sent and the callback is not
     * called.
     */
    public void updateDescTask()
    {
        if (taskDetailModel != null && !TextUtils.isEmpty(taskId))
        {
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().updateTask(Utils.ah(accessToken), userId, taskId, taskDetailModel), callback);
        }
    }

    public void loadDataFromNetwork()
    {
        Call enqueue = null;

        // A field map with a taskId takes precedence over the model checks: map, model and id "t1"
        // all set goes to updateSigleValueTask. TextUtils.isEmpty treats null and "" alike.
        if (hashMap !=null && !TextUtils.isEmpty(taskId)){
            enqueue = KaRestBuilder.getKaRestAPI().updateSigleValueTask(Utils.ah(accessToken),userId,taskId,hashMap);
        }else
        if (taskDetailModel != null && TextUtils.isEmpty(taskId))
            enqueue = KaRestBuilder.getKaRestAPI().createTask(Utils.ah(accessToken), userId, taskDetailModel);
        else if (taskDetailModel == null && !TextUtils.isEmpty(taskId))
            enqueue = KaRestBuilder.getKaRestAPI().getTaskDetails(Utils.ah(accessToken), userId, taskId);

        KaRestAPIHelper.enqueueWithRetry(enqueue, callback);
    }
}
