package com.cynovik.ai.koreassistant.net;

import retrofit2.http.PUT;
import retrofit2.http.DELETE;
import com.cynovik.ai.koreassistant.models.searchskill.SkillSearchResponse;
import com.cynovik.ai.koreassistant.models.searchskill.SearchSkillActionResponse;
import com.cynovik.ai.koreassistant.models.FeedbackDataResponse;
import com.cynovik.ai.koreassistant.models.FeatureUtteranceModel;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.ColorModel;
import com.cynovik.ai.koreassistant.models.KoraHelpModel;
import com.cynovik.ai.koreassistant.models.PanelResponseData;
import com.cynovik.ai.koreassistant.models.SkillsListResponse;
import com.cynovik.korelib.room.models.KORestResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kore.botssdk.models.JWTTokenResponse;
import okhttp3.ResponseBody;
import com.cynovik.ai.koreassistant.models.KnowledgeActionModel;
import kore.botssdk.models.KnowledgeDetailModel;
import retrofit2.http.DELETE;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PUT;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import kore.botssdk.models.TaskDetailModel;
import kore.botssdk.models.TaskTemplateResponse;
import retrofit2.http.PUT;
import retrofit2.http.Url;
import com.cynovik.ai.koreassistant.models.AnnouncementPanelNewResponse;
import java.util.LinkedHashMap;
import java.util.List;
import kore.botssdk.models.AnnoucementResModel;
import okhttp3.ResponseBody;
import retrofit2.http.Tag;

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

    /**
     * The panels of the panel bar; tz is the device's time zone id, for panels that show times.
     */
    @GET("api/1.1/users/{userId}/panels")
    Call<PanelResponseData> getPannelData(@Path("userId") String userId, @Header("Authorization") String token, @Query("tz") String timeZone);

    /**
     * Contacts whose name or email matches q, a page of limit from offset; kId or teamId limits
     * them to those who share that article or team.
     */
    @GET("api/1.1/users/{userId}/contacts")
    Call<KaRestResponse.ContactList> getContacts(@Header("Authorization") String token, @Path("userId") String userId, @QueryMap Map<String, String> params);

    /**
     * The help: example utterances per feature.
     */
    @GET("api/1.1/users/{userId}/help")
    Call<KoraHelpModel> getFeatureUtterances(@Path("userId") String userId, @Header("Authorization") String token);

    /**
     * The user's skills with the phrases that switch to them and their utterances.
     */
    @GET("api/1.1/users/{userId}/skills/triggers")
    Call<ArrayList<SkillsListResponse>> getSkillsList(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * Changes the account's details, such as removing the picture (accountInfo.profImage "no-avatar").
     */
    @PUT("api/1.1/users/{userId}/profile/details")
    Call<ResponseBody> setUserProfileDetails(@Path("userId") String userId, @Header("Authorization") String token, @Body KaUserProfileModel profile);

    /**
     * Ends the session the token belongs to.
     */
    @POST("api/1.1/oAuth/token/logout")
    Call<ResponseBody> logoutUser(@Header("Authorization") String token, @Body Object body);

    /**
     * Stops push notifications to the user's devices: {deviceId, allDevices}.
     */
    @HTTP(method = "DELETE", path = "api/1.1/users/{userId}/push/subscriptions", hasBody = true)
    Call<ResponseBody> unsubscribePushNotification(@Header("Authorization") String token, @Path("userId") String userId, @Body HashMap<String, Object> body);

    /**
     * The palette of profile and team colours.
     */
    @GET("api/1.1/users/{userId}/colors")
    Call<ArrayList<ColorModel>> getColors(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The skills the user has enabled.
     */
    @GET("api/1.1/users/{userId}/skills/enabled")
    Call<SkillSearchResponse> getSearchSkillsListEnabled(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The skills the user may enable.
     */
    @GET("api/1.1/users/{userId}/skills/disabled")
    Call<SkillSearchResponse> getSearchSkillsListDisabled(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * Enables or disables a skill; action is "enable" or "disable".
     */
    @PUT("api/1.1/users/{userId}/skills/{skillId}/{action}")
    Call<SearchSkillActionResponse> switchSkillAction(@Header("Authorization") String token, @Path("userId") String userId, @Path("skillId") String skillId, @Path("action") String action);

    /**
     * One help resource (feature) with its utterances.
     */
    @GET("api/1.1/users/{userId}/help/{resourceId}")
    Call<FeatureUtteranceModel.FeatureModel> getFeatureUtterancesQuery(@Path("userId") String userId, @Path("resourceId") String resourceId);

    /**
     * Records steps of the user's onboarding, such as {"isTeachInitiated": true}.
     */
    @PUT("api/1.1/users/{userId}/onboarding")
    Call<KaRestResponse.KaCheckOnBoardingResponse> isUserOnboarded(@Header("Authorization") String token, @Path("userId") String userId, @Body HashMap<String, Boolean> body);

    /**
     * The onboarding's texts: the try-now screen's title and description, the walkthrough's steps.
     */
    @GET("api/1.1/users/{userId}/onboarding/texts")
    Call<OnboardingTextsRes> getOnboardingTexts(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The questions a knowledge article is taught with.
     */
    @GET("api/1.1/users/{userId}/knowledge/{knowledgeId}/questions")
    Call<KaRestResponse.QuestionsResponse> getQuestions(@Header("Authorization") String token, @Path("userId") String userId, @Path("knowledgeId") String knowledgeId);

    /**
     * Teaches an article one more question, {"question": text}; answers the question with its id.
     */
    @POST("api/1.1/users/{userId}/knowledge/{knowledgeId}/questions")
    Call<KaRestResponse.QuestionModel> addQuestion(@Header("Authorization") String token, @Path("userId") String userId, @Path("knowledgeId") String knowledgeId, @Body HashMap<String, String> body);

    /**
     * Removes one question from an article; answers the question removed.
     */
    @DELETE("api/1.1/users/{userId}/knowledge/{knowledgeId}/questions/{faqId}")
    Call<KaRestResponse.QuestionModel> deleteQuestion(@Header("Authorization") String token, @Path("userId") String userId, @Path("knowledgeId") String knowledgeId, @Path("faqId") String faqId);

    /**
     * Removes every question from an article.
     */
    @DELETE("api/1.1/users/{userId}/knowledge/{knowledgeId}/questions")
    Call<KaRestResponse.QuestionModel> unTeach(@Header("Authorization") String token, @Path("userId") String userId, @Path("knowledgeId") String knowledgeId);

    /**
     * The features the user can give feedback on.
     */
    @GET("api/1.1/users/{userId}/feedback")
    Call<FeedbackDataResponse> getFeedbackData(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * A URL that streams an attachment (fileId) of a task or an article (resourceId) without
     * the token, with the file's name.
     */
    @GET("api/1.1/users/{userId}/resources/{resourceId}/media/{fileId}/signedMediaURL")
    Call<KaRestResponse.KaSignedMediaUrlResponse> getSignedMediaURL(@Header("Authorization") String token, @Path("userId") String userId,
                                                                    @Path("resourceId") String resourceId, @Path("fileId") String fileId);

    /**
     * A new task; the answer is the stored task, with its "_id".
     */
    @POST("api/1.1/users/{userId}/tasks")
    Call<HashMap> createTask(@Header("Authorization") String token, @Path("userId") String userId, @Body TaskDetailModel task);

    @GET("api/1.1/users/{userId}/tasks/{taskId}")
    Call<TaskDetailModel> getTaskDetails(@Header("Authorization") String token, @Path("userId") String userId, @Path("taskId") String taskId);

    /**
     * Changes one field of a task: the map holds one of title, status, dueDate and assignTo.
     */
    @PUT("api/1.1/users/{userId}/tasks/{taskId}/field")
    Call<HashMap> updateSigleValueTask(@Header("Authorization") String token, @Path("userId") String userId, @Path("taskId") String taskId, @Body HashMap fields);

    /**
     * Changes a task's description: its text, components and link previews.
     */
    @PUT("api/1.1/users/{userId}/tasks/{taskId}")
    Call<HashMap> updateTask(@Header("Authorization") String token, @Path("userId") String userId, @Path("taskId") String taskId, @Body TaskDetailModel task);

    /**
     * A page of the task list at url (the list's own address, as the bot sent it).
     */
    @GET
    Call<TaskTemplateResponse> getTasks(@Url String url, @Query("offset") int offset, @Query("limit") int limit, @Header("Authorization") String token);

    @PUT("api/1.1/users/{userId}/profile")
    Call<KaUserProfileModel> updateProfile(@Header("Authorization") String token, @Path("userId") String userId, @Body KaUserProfileModel profile);

    /**
     * Articles of the user's own lists: query is all, personal or shared; a page of limit older
     * than lastMod (0: the newest).
     */
    @GET("api/1.1/users/{userId}/knowledge")
    Call<KaRestResponse.RecentKnowledgeResponse> getRecentKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Query("q") String query,
                                                                    @Query("offset") int offset, @Query("lastMod") long lastMod, @Query("limit") int limit);

    @GET("api/1.1/users/{userId}/teams/{teamId}/knowledge")
    Call<KaRestResponse.RecentKnowledgeResponse> getTeamKnowledges(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId,
                                                                   @Query("offset") int offset, @Query("lastMod") long lastMod, @Query("limit") int limit);

    /**
     * The team's articles that wait for approval.
     */
    @GET("api/1.1/users/{userId}/teams/{teamId}/knowledge/pending")
    Call<KaRestResponse.RecentKnowledgeResponse> getPendingKnowledges(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId,
                                                                      @Query("offset") int offset, @Query("lastMod") long lastMod, @Query("limit") int limit);

    @GET("api/1.1/users/{userId}/teams/{teamId}/knowledge/pending/{kId}")
    Call<KnowledgeDetailModel> getPendingKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Path("kId") String kId);

    /**
     * A new article (an answer to question qId, when given).
     */
    @POST("api/1.1/users/{userId}/knowledge")
    Call<KaRestResponse.KnowledgeInfo> createKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Body KnowledgeDetailModel model, @Query("qId") String qId);

    @PUT("api/1.1/users/{userId}/knowledge/{kId}")
    Call<KaRestResponse.KnowledgeInfo> editKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Body KnowledgeDetailModel model,
                                                     @Path("kId") String kId, @Query("autoSave") boolean autoSave);

    /**
     * A new article in a team; it waits for a team admin's approval.
     */
    @POST("api/1.1/users/{userId}/teams/{teamId}/knowledge")
    Call<KaRestResponse.KnowledgeInfo> createKnowledgeInTeam(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Body KnowledgeDetailModel model);

    @GET("api/1.1/users/{userId}/knowledge/{kId}")
    Call<KnowledgeDetailModel> getKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId);

    @DELETE("api/1.1/users/{userId}/knowledge/{kId}")
    Call<KnowledgeDetailModel> deleteKnowledge(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId);

    /**
     * Approves or rejects a team's pending articles ({action, knowledgeIds, allKnowledge, reason}).
     */
    @PUT("api/1.1/users/{userId}/teams/{teamId}/knowledge/actions")
    Call<KaRestResponse.KnowledgeInfo> approveOrRejectArticle(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Body KnowledgeActionModel model);

    /**
     * A page of an article's items of one kind (action "comment"), the newest limit older than
     * lastMod.
     */
    @GET("api/1.1/users/{userId}/knowledge/{kId}/{action}s")
    Call<KaRestResponse.PaginateInfoDetails> getPaginatedResultsByAction(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Path("action") String action,
                                                                         @Query("offset") int offset, @Query("lastMod") long lastMod, @Query("limit") int limit);

    @POST("api/1.1/users/{userId}/knowledge/{kId}/comments")
    Call<KaRestResponse.CommentResponse> commentOnInfo(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Body HashMap<String, String> comment);

    /**
     * Removes one of an article's items of a kind (type "comment").
     */
    @DELETE("api/1.1/users/{userId}/knowledge/{kId}/{type}s/{id}")
    Call<KaRestResponse.DeleteResource> deleteResource(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Path("type") String type, @Path("id") String id);

    @GET("api/1.1/users/{userId}/knowledge/{kId}/votes")
    Call<KaRestResponse.VoteResponse> getVotes(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("api/1.1/users/{userId}/knowledge/{kId}/followers")
    Call<KaRestResponse.FollowResponse> getFollowers(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * Whom an article is shared with.
     */
    @GET("api/1.1/users/{userId}/knowledge/{kId}/share")
    Call<KaRestResponse.ShareResponse> getSharedList(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId);

    /**
     * The user's meeting types by kind (phone, web, rooms) with the default one's id as preset.
     */
    @GET("api/1.1/users/{userId}/meetingtypes")
    Call<com.cynovik.ai.koreassistant.models.MeetingTypeModel> getMeetingTypes(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * Adds a meeting type of a kind (phone, web, rooms), sent with its own fields; answers the
     * saved type with its id.
     */
    @POST("api/1.1/users/{userId}/meetingtypes/{kind}")
    Call<com.cynovik.ai.koreassistant.models.BaseMeetingType> addMeetingType(@Header("Authorization") String token, @Path("userId") String userId, @Path("kind") String kind, @Body Object meetingType);

    @retrofit2.http.PUT("api/1.1/users/{userId}/meetingtypes/{kind}/{id}")
    Call<com.cynovik.ai.koreassistant.models.BaseMeetingType> updateMeetingType(@Header("Authorization") String token, @Path("userId") String userId, @Path("kind") String kind, @Path("id") String id, @Body Object meetingType);

    @retrofit2.http.DELETE("api/1.1/users/{userId}/meetingtypes/{kind}/{id}")
    Call<com.cynovik.ai.koreassistant.models.BaseMeetingType> deleteMeetingType(@Header("Authorization") String token, @Path("userId") String userId, @Path("kind") String kind, @Path("id") String id);

    /**
     * Makes the meeting type with body's "id" the default one.
     */
    @retrofit2.http.PUT("api/1.1/users/{userId}/meetingtypes/default")
    Call<KaRestResponse> setAsDefaultMeetingType(@Header("Authorization") String token, @Path("userId") String userId, @Body HashMap<String, String> body);

    /**
     * The cities and their buildings, for the room finder.
     */
    @GET("api/1.1/users/{userId}/buildings")
    Call<com.cynovik.ai.koreassistant.models.BuildingAndCitiesResponse> getBuildingAndCities(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The rooms the user booked lately; with a time window, each room says whether it is free then.
     */
    @GET("api/1.1/users/{userId}/rooms/recent")
    Call<com.cynovik.ai.koreassistant.models.RoomsOfBuildingResponse> getRecentRooms(@Header("Authorization") String token, @Path("userId") String userId, @Query("window") com.cynovik.ai.koreassistant.models.RoomsPayloadModel window);

    @GET("api/1.1/users/{userId}/buildings/{buildingId}/rooms")
    Call<com.cynovik.ai.koreassistant.models.RoomsOfBuildingResponse> getRoomsOfBuilding(@Header("Authorization") String token, @Path("userId") String userId, @Path("buildingId") String buildingId, @Query("window") com.cynovik.ai.koreassistant.models.RoomsPayloadModel window);

    /**
     * The contacts with the given ids.
     */
    @POST("api/1.1/contacts/resolve")
    Call<KaRestResponse.UsersList> getContactsByIds(@Header("Authorization") String token, @Body ArrayList<String> ids);

    /**
     * Shares an item (type 1: an article) with the people and teams under "users".
     */
    @POST("api/1.1/users/{userId}/knowledge/{kId}/share")
    Call<KaRestResponse.ShareResponse> shareInfo(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId,
                                                @Query("notify") boolean notify, @Query("type") int type, @Body HashMap<String, ArrayList<KaRestResponse.SharedList>> users);

    /**
     * A meeting request with its proposed slots and who answered which.
     */
    @GET("api/1.1/users/{userId}/meetingrequests/{mId}")
    Call<com.cynovik.ai.koreassistant.models.FollowupResolveResponse> getMeetingPreviewResolve(@Path("userId") String userId, @Header("Authorization") String token, @Path("mId") String mId);

    /**
     * Books a meeting request's slot as a calendar event.
     */
    @POST("api/1.1/users/{userId}/meetings")
    Call<com.cynovik.ai.koreassistant.models.MeetingCreateEvent> createMeetingEvent(@Path("userId") String userId, @Header("Authorization") String token, @Body com.cynovik.ai.koreassistant.models.CreateMeetingRequest request);

    /**
     * Reminds the invitees who have not answered a meeting request.
     */
    @POST("api/1.1/users/{userId}/meetingrequests/{mId}/remind")
    Call<okhttp3.ResponseBody> getMeetingRequestReminder(@Path("userId") String userId, @Header("Authorization") String token, @Path("mId") String mId);

    @retrofit2.http.DELETE("api/1.1/users/{userId}/meetingrequests/{mId}")
    Call<okhttp3.ResponseBody> getMeetingRequestDelete(@Path("userId") String userId, @Header("Authorization") String token, @Path("mId") String mId);

    /**
     * A calendar event by body's eventId, its times for body's timeZone.
     */
    @POST("api/1.1/users/{userId}/meetings/detail")
    Call<java.util.List<kore.botssdk.models.CalEventsTemplateModel>> getMeetingDetail(@Header("Authorization") String token, @Path("userId") String userId, @Body HashMap<String, Object> body);

    /**
     * An action-email name the user could take, with the organisation's domain.
     */
    @GET("api/1.1/users/{userId}/actionemails/suggestion")
    Call<kore.botssdk.models.EmailSuggestionModel> getSuggestionForEmail(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * The user's action-email name and the organisation's domain.
     */
    @GET("api/1.1/users/{userId}/actionemails")
    Call<kore.botssdk.models.GetDomainInfoModel> getExistingEmailActionDetail(@Header("Authorization") String token, @Path("userId") String userId);

    /**
     * Whether name ("<name>.<domain>") is free for the user.
     */
    @GET("api/1.1/users/{userId}/actionemails/availability")
    Call<kore.botssdk.models.EmailAvailablityResponseModel> getEmailAvailablityCheck(@Header("Authorization") String token, @Path("userId") String userId, @Query("name") String name);

    @POST("api/1.1/users/{userId}/actionemails")
    Call<kore.botssdk.models.CreateEmailActionResponse> createEmailAction(@Header("Authorization") String token, @Path("userId") String userId, @Body kore.botssdk.models.CreateEmailActionRequest request);

    /**
     * The user's teams whose name or @mention holds q (all when q is null).
     */
    @GET("api/1.1/users/{userId}/teams")
    Call<ArrayList<com.cynovik.korelib.koradbmodels.KoraTeam>> getTeams(@Header("Authorization") String token, @Path("userId") String userId, @Query("q") String query);

    @GET("api/1.1/users/{userId}/teams/{teamId}")
    Call<com.cynovik.ai.koreassistant.models.KaTeamModel> getTeam(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId);

    @POST("api/1.1/users/{userId}/teams")
    Call<com.cynovik.ai.koreassistant.models.KaTeamModel> createTeam(@Header("Authorization") String token, @Path("userId") String userId, @Body com.cynovik.ai.koreassistant.models.KaTeamModel team);

    @retrofit2.http.PUT("api/1.1/users/{userId}/teams/{teamId}")
    Call<com.cynovik.ai.koreassistant.models.KaTeamModel> editTeam(@Header("Authorization") String token, @Path("userId") String userId, @Body com.cynovik.ai.koreassistant.models.KaTeamModel team, @Path("teamId") String teamId);

    @retrofit2.http.DELETE("api/1.1/users/{userId}/teams/{teamId}")
    Call<com.cynovik.ai.koreassistant.models.KaTeamModel> deleteTeam(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId);

    /**
     * Leaves the team; privilege is the user's own in it.
     */
    @retrofit2.http.DELETE("api/1.1/users/{userId}/teams/{teamId}/members/me")
    Call<com.cynovik.ai.koreassistant.models.KaTeamModel> leaveTeam(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Query("leave") boolean leave, @Query("privilege") int privilege);

    /**
     * 2xx when the team name (or, with name "", the @mention) is free.
     */
    @GET("api/1.1/users/{userId}/teams/availability")
    Call<KaRestResponse.KnowledgeInfo> checkNameAvailability(@Header("Authorization") String token, @Path("userId") String userId, @Query("name") String name, @Query("atMention") String mention);

    @GET("api/1.1/users/{userId}/teams/{teamId}/members")
    Call<com.cynovik.ai.koreassistant.models.TeamMembersResponse> getTeamMembers(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Query("limit") int limit, @Query("offset") int offset, @Query("q") String query);

    /**
     * Sets each listed member's privilege; -1 removes the member.
     */
    @retrofit2.http.PUT("api/1.1/users/{userId}/teams/{teamId}/members")
    Call<com.cynovik.ai.koreassistant.models.TeamMembersResponse> changeTeamMemberPrivilege(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Body com.cynovik.ai.koreassistant.models.TeamMembersResponse members);

    @POST("api/1.1/users/{userId}/teams/{teamId}/members")
    Call<com.cynovik.ai.koreassistant.models.TeamMembersResponse> addMembersToTeam(@Header("Authorization") String token, @Path("userId") String userId, @Path("teamId") String teamId, @Body com.cynovik.ai.koreassistant.models.TeamMembersResponse members);

    /**
     * A card's data from the hook the server gave with the card: its URL, parameters and body.
     */
    @POST
    Call<ResponseBody> getWidgetData(@Header("Authorization") String token, @Url String api, @QueryMap Map<String, Object> params, @Body Object body);

    /**
     * A page of the announcement card, from its hook or the hook of the page before; the hook's
     * parameters (of any value type) go on the URL through the client (KaRestBuilder).
     */
    @POST
    Call<AnnouncementPanelNewResponse> getRecentAnnoucementPanel(@Header("Authorization") String token, @Url String api, @Tag Map params, @Body Object body);

    /**
     * The items of a type (announcement) with the given ids ({"knowledgeIds": [...]}).
     */
    @POST("api/1.1/users/{userId}/resolve/{type}")
    Call<ArrayList<AnnoucementResModel>> resolveAnnouncement(@Header("Authorization") String token, @Path("userId") String userId, @Path("type") String type, @Body Map<String, Object> body);

    /**
     * Pins a panel's widget to the home panel, or unpins it ({"pinned": true|false}).
     */
    @PUT("api/1.1/users/{userId}/panels/{panelId}/widgets/{widgetId}/pin")
    Call<ResponseBody> pinUnpinWidget(@Header("Authorization") String token, @Path("userId") String userId, @Path("panelId") String panelId, @Path("widgetId") String widgetId, @Body HashMap<String, Object> body);

    /**
     * A panel's widgets in a new order ({"sortOrder": [widget ids]}).
     */
    @PUT("api/1.1/users/{userId}/panels/{panelId}/widgets/order")
    Call<ResponseBody> reorderWidgets(@Path("userId") String userId, @Path("panelId") String panelId, @Header("Authorization") String token, @Body LinkedHashMap<String, List<String>> order);
    /** A page of the bell's updates, newest first. */
    @GET("api/1.1/users/{userId}/notifications/updates")
    Call<KaRestResponse.Notifications> getUpdatesByPaginate(@Path("userId") String userId, @Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /** A page of the bell's actions, newest first. */
    @GET("api/1.1/users/{userId}/notifications/actions")
    Call<KaRestResponse.Notifications> getActionsByPaginate(@Path("userId") String userId, @Header("Authorization") String token, @Query("offset") int offset, @Query("limit") int limit);

    /** Marks the updates up to body's last_sent as seen. */
    @retrofit2.http.PUT("api/1.1/users/{userId}/notifications/lastseen")
    Call<KaRestResponse.Notifications> updateLastSeen(@Path("userId") String userId, @Header("Authorization") String token, @Body HashMap<String, Object> body);

    /**
     * The notes draft of a meeting: status MEETINGNOTES_NOT_FOUND, or the notes' kId.
     */
    @GET("api/1.1/users/{userId}/meetingnotes/draft")
    Call<kore.botssdk.models.MeetingDraftResponse> getMeetingNotesDraft(@Header("Authorization") String token, @Path("userId") String userId, @Query("mId") String mId, @Query("eventId") String eventId);

    /**
     * An article or meeting notes in full (type "meeting_notes"), with who it is shared with.
     */
    @GET("api/1.1/users/{userId}/knowledge/{kId}")
    Call<kore.botssdk.models.KnowledgeDetailModel> getKnowledgeFullData(@Header("Authorization") String token, @Path("userId") String userId, @Path("kId") String kId, @Query("type") String type);

    /**
     * Saves a meeting's notes (autoSave for a draft); the answer holds the notes' id.
     */
    @POST("api/1.1/users/{userId}/meetingnotes/{mId}")
    Call<kore.botssdk.models.CreateMeetingNotesResponse> createMeeting(@Header("Authorization") String token, @Path("userId") String userId, @Path("mId") String mId, @Body kore.botssdk.models.KnowledgeDetailModel notes, @Query("autoSave") boolean autoSave);

    /**
     * Everyone's notes for a meeting, with their owners.
     */
    @GET("api/1.1/users/{userId}/meetingnotes/{mId}/titles")
    Call<java.util.ArrayList<kore.botssdk.models.MeetingDetailModel>> getMeetingNotesTitles(@Header("Authorization") String token, @Path("userId") String userId, @Path("mId") String meetingId);

    /**
     * Records what the user did (activity tracking).
     */
    @POST("api/1.1/users/{userId}/activity")
    Call<okhttp3.ResponseBody> trackUserActivity(@Header("Authorization") String token, @Path("userId") String userId, @Body kore.botssdk.models.WCalEventsTemplateModel.AnalyticsModel body);

    /** The meeting requests the user sent or was sent, as action rows. */
    @GET("api/1.1/users/{userId}/meetingrequests")
    Call<KaRestResponse.MeetingsList> getMeetingsList(@Path("userId") String userId, @Header("Authorization") String token);

    /** Sends the user's push notifications to this device: getPNSMap's {sToken, osType, appType, deviceId}. */
    @POST("api/1.1/users/{userId}/push/subscriptions")
    Call<ResponseBody> subscribePushNotification(@Header("Authorization") String token, @Path("userId") String userId, @Body HashMap<String, Object> body);
}
