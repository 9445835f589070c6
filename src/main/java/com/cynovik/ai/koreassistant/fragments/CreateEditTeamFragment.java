/*
 * Runs a screen that creates or edits a team: its name, @mention, color, member roles, and sharing
 * permissions for admins, members and non-members. onCreateView reads the fragment arguments to
 * choose create or edit mode, seeds the fields from the passed team JSON in edit mode, and
 * resolves member contacts into the list adapter. Name and mention are checked locally, then
 * remotely. The isNameAvailable and isMentionAvailable flags are cleared by the text watchers, set
 * by the availability callbacks, and together decide when createTeam may run. Create, edit, delete
 * and leave all go through doCreateEditDeleteRestCall, which on success posts a teams reload event
 * and finishes the host activity.
 */
package com.cynovik.ai.koreassistant.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.ColorSelectionActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamAdminPermissionsActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.activities.NonMemberAndMemberPermissionsActivity;
import com.cynovik.ai.koreassistant.adapters.MeetingParticipantsAdapter;
import com.cynovik.ai.koreassistant.events.TeamsLoadEvent;
import com.cynovik.ai.koreassistant.listeners.PrivilegeChangeListener;
import com.cynovik.ai.koreassistant.managers.ResolveContactsManager;
import com.cynovik.ai.koreassistant.models.ColorModel;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.models.KaTeamMember;
import com.cynovik.ai.koreassistant.models.KaTeamModel;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.net.KaRestAPIHelper;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.net.KaRestResponse;
import com.cynovik.ai.koreassistant.utils.AppUtils;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.korelib.applicationcontrol.ACMEngine;
import com.cynovik.korelib.koradbmodels.KoraTeam;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.models.KoreContact;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;
import com.cynovik.korelib.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.utils.KaFontUtils;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;
import kore.botssdk.view.AutoExpandListView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own views, as the callback for contact resolution, and as the
 * adapter's privilege listener, so all three kinds of event update the same role map and flags.
 */
public class CreateEditTeamFragment extends KaBaseFragment implements View.OnClickListener, ResolveContactsManager.ResolvedContactsCallBack, PrivilegeChangeListener {

    TextView changeColor, atPlc, teamInitials, teamNameAvailability, mentionAvailability, adminPermissions, memberPermissions, nonMemberPermissions;
    EditText teamName, mentionName;
    LinearLayout addMembers;
    private AutoExpandListView listView;
    private UserData userData;
    private AuthData authData;
    private ResolveContactsManager resolveContactsManager;
    /**
     * Maps user id to role. The LinkedHashMap keeps insertion order until updateAdapter replaces
     * it with the sorted map. When initListView sees create mode it seeds the current user with
     * role 5, and createTeam sends every other entry as a member.
     */
    private HashMap<String, Integer> idRoleMap = new LinkedHashMap<>();
    private MeetingParticipantsAdapter meetingParticipantsAdapter;
    /**
     * Holds resolved contact holders keyed by user id. It is filled from the KaUtility lookup and
     * from updateResolvedContacts, and the adapter reads it to render each id in idRoleMap.
     */
    private HashMap<String, ContactsTeamsHolder> koreContactHashSet = new HashMap<>();
    /**
     * Becomes true once the mention changes without the "customTag" marker. While it is true and
     * the mention is non-empty, edits to the team name no longer overwrite the mention.
     */
    private boolean userEnteredManually = false;
    private String teamColor;
    /**
     * Each flag means the current text passed the remote check, or is the unchanged value in edit
     * mode. Any edit to a field resets its flag to false.
     */
    private boolean isMentionAvailable, isNameAvailable;
    private boolean nonMembersCanShare = true;
    /**
     * Approval values use -1 for "cannot share", and 0, 1 or 2 otherwise. createTeam maps them to
     * privileges 3, 2 and 1; populateData maps privileges back to these values.
     */
    private int nonMemberApprovals = 1;
    private boolean membersCanShare = true;
    private int membersApprovals = 0;
    private boolean adminsCanShare = true;
    private int adminApprovals = 0;
    private boolean canChangeSettings = false;
    private boolean canManageMembers = false;
    private boolean isCreateMode = true;
    private LinearLayout permissionsContainer;
    private KaTeamModel kaTeamModel;
    private TextView leaveTeam;
    private View leaveTeamSeparator;
    boolean isUserCanChangeSettingsInEdit;
    private TextView deleteTeam;
    private Gson gson = new Gson();


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on, so a cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 569:
                    // Replaces the whole role map with the returned "payload" rather than merging
                    // into it, then re-resolves contacts for the new set of ids.
                    idRoleMap = (HashMap<String, Integer>) data.getSerializableExtra("payload");
                    resolveUsers();
                    break;
                case 896:
                    boolean canShare = data.getBooleanExtra("can_share", false);
                    // Defaults to -1, the same value the approval fields use for "cannot share".
                    int approvalMode = data.getIntExtra("approval_mode", -1);
                    boolean canChangeSettings = data.getBooleanExtra("can_change_settings", false);
                    boolean canManageMembers = data.getBooleanExtra("can_manage_members", false);
                    adminsCanShare = canShare;
                    adminApprovals = approvalMode;
                    this.canChangeSettings = canChangeSettings;
                    this.canManageMembers = canManageMembers;
                    break;
                case 673:
                    teamColor = data.getStringExtra("selected_color");
                    setColor();
                    break;
                // One request code serves both the member and non-member screens. The
                // is_member_mode extra, set in startMemberOrNonMemberPermissionsActivity, picks
                // which pair of fields to update.
                case 757:
                    boolean isMemberMode = data.getBooleanExtra("is_member_mode", false);
                    boolean canShareMemNonMem = data.getBooleanExtra("can_share", false);
                    int approvalModeMemNonMem = data.getIntExtra("approval_mode", -1);
                    if (isMemberMode) {
                        membersCanShare = canShareMemNonMem;
                        membersApprovals = approvalModeMemNonMem;
                    } else {
                        nonMembersCanShare = canShareMemNonMem;
                        nonMemberApprovals = approvalModeMemNonMem;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Color.parseColor throws on a null or malformed string, for example the null teamColor at the
     * start of create mode. The catch then falls back to getRandomColor, which also stores the
     * chosen code in teamColor.
     */
    void setColor() {
        int color;
        try {
            color = Color.parseColor(teamColor);
        } catch (Exception ex) {
            color = getRandomColor();
        }
        // The initials view's background is cast to GradientDrawable, so the layout must give it a
        // shape drawable or this cast throws.
        changeColor.setBackground(new ColorDrawable(color));
        ((GradientDrawable) teamInitials.getBackground()).setColor(color);
    }

    /**
     * Picks a palette entry when the cached palette is non-empty, and stores its code in teamColor
     * so that createTeam sends the same color. The fixed fallback leaves teamColor unchanged.
     */
    public int getRandomColor() {
        if (!CollectionUtils.isNullOrEmpty(KaUtility.getColorModels())) {
            Random r = new Random(System.nanoTime());
            // The range expression reduces to nextInt(size), so pos runs from 0 to size-1. For
            // example, 8 cached colors give an index from 0 to 7.
            int pos = r.nextInt(KaUtility.getColorModels().size() - 1 - 0 + 1) + 0;
            teamColor = ((ColorModel) KaUtility.getColorModels().get(pos)).getColorCode();
            return Color.parseColor(teamColor);
        } else {
            return Color.parseColor("#3942f6");
        }
    }

    /**
     * Returns false once anything has been entered: non-blank name or mention text, or a role map
     * with more than one entry. In create mode the current user is the one seeded entry, so a size
     * of 1 means no members were added.
     */
    public boolean canExitTeamCreation() {
        if (!StringUtils.isNullOrEmptyWithTrim(teamName.getText()) || !StringUtils.isNullOrEmptyWithTrim(mentionName.getText()) || idRoleMap.size() > 1)
            return false;
        return true;
    }

    /**
     * Re-sorts the role map, then gives the adapter the contact map, the role map and the id list
     * in sorted order. The list order therefore follows KaUtility.sortMapByValues.
     */
    void updateAdapter() {
        idRoleMap = KaUtility.sortMapByValues(idRoleMap);
        meetingParticipantsAdapter.setKoreContactsMap(koreContactHashSet);
        meetingParticipantsAdapter.setIdMap(idRoleMap);
        meetingParticipantsAdapter.setUsers(new ArrayList<>(idRoleMap.keySet()));
        meetingParticipantsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here. fetchUserAndAuthInfo must run before initListView, which needs
        // userData and the contacts manager. extractBundles must set the mode and team model
        // before populateData. bindListeners runs before populateData, so the text watchers fire
        // when populateData fills the fields.
        View view = inflater.inflate(R.layout.ka_create_edit_team_layout, container, false);
        KaFontUtils.applyCustomFont(getActivity(), view);
        fetchUserAndAuthInfo();
        findViews(view);
        initListView();
        extractBundles();
        bindListeners();
        populateData();
        if (isCreateMode) {
            teamName.requestFocus();
            // Posted with a 200 ms delay so the keyboard is requested after onCreateView has
            // returned the view, once teamName already holds focus.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showHideVirtualKeyboard(getActivity(), teamName, true);
                }
            }, 200);
        }
        return view;
    }
    /**
     * Creates at once when both fields are marked available. In edit mode it also does so when the
     * name is unchanged exactly and the mention is unchanged ignoring case. The !isCreateMode test
     * runs first, so the null team model of create mode is never read. Otherwise it runs full
     * validation, which can create after the remote checks finish.
     */
    public void checkAndCreateTeam(){
        if ((isMentionAvailable && isNameAvailable) || (!isCreateMode && kaTeamModel.getName().equals(teamName.getText().toString()) && kaTeamModel.getAtMention().equalsIgnoreCase(mentionName.getText().toString()))) {
            showProgress("Create Team",false);
            createTeam();
        }
        else
            processTeamNameValidation(true);

    }
    TextWatcher teamNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clears the old availability label, because it described text that has now changed.
            teamNameAvailability.setText("");
            // Mirrors the name into the mention, keeping only ASCII letters and digits in lower
            // case. For example, "Sales Team #1" becomes "salesteam1". The tag marks this as a
            // program change, so the mention watcher does not treat it as manual typing.
            if (!userEnteredManually || mentionName.getText().length() == 0) {
                mentionName.setTag("customTag");
                mentionName.setText(((String) s.toString()).replaceAll("[^A-Za-z0-9]", "").toLowerCase());
            }
            isNameAvailable = false;
            teamInitials.setText(StringUtils.getInitials(s.toString()));
        }
    };
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus only runs validation. It passes false, so no team is created from here.
            if (v == teamName && !hasFocus) {
                processTeamNameValidation(false);
            } else if (v == mentionName && !hasFocus) {
                processMentionValidation();
            }
        }
    };

     /**
      * which selects the checks: 0 checks both fields, 1 the name only, 2 the mention only. A
      * field already marked available is skipped. Both fields share one rule: after trimming, the
      * text must be non-blank, start with a letter or digit, and be at least two characters long.
      * For example, "a" and "_x" fail, while "a1" passes.
      */
     boolean validateConditions(int which) {
        if (!isNameAvailable && (which == 0 || which == 1)) {
            String text = teamName.getText().toString().trim();
            // An unchanged name in edit mode is marked available with no remote check, but it
            // still goes through the format checks below.
            if (!isCreateMode && kaTeamModel.getName().equals(text))
                isNameAvailable = true;
            if (StringUtils.isNullOrEmptyWithTrim(text)) {
                showPopUp(getString(R.string.team_name_is_required), getString(R.string.team_name_popup_desc));
                return false;
            } else if (!Character.isDigit(text.charAt(0)) && !Character.isAlphabetic(text.charAt(0)) || text.length() < 2) {
                showPopUp(getString(R.string.invalid_team_name), getString(R.string.invalid_team_name_desc));
                return false;
            }
        }
        if (!isMentionAvailable && (which == 0 || which == 2)) {
            String text = mentionName.getText().toString().trim();
            if (!isCreateMode && kaTeamModel.getAtMention().equals(text))
                isMentionAvailable = true;
            if (StringUtils.isNullOrEmptyWithTrim(text)) {
                showPopUp(getString(R.string.mention_required), getString(R.string.mention_name_pop_up_desc));
                return false;
            } else if (!Character.isDigit(text.charAt(0)) && !Character.isAlphabetic(text.charAt(0)) || text.length() < 2) {
                showPopUp(getString(R.string.invalid_mention), getString(R.string.invalid_mention_desc));
                return false;
            }
        }
        return true;
    }

    /**
     * In edit mode, member editing is hidden and the fields are filled from kaTeamModel. In create
     * mode, only the colors are loaded.
     */
    private void populateData() {
        if (!isCreateMode) {
            addMembers.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            teamName.setText(kaTeamModel.getName());
            teamName.setSelection(kaTeamModel.getName().length());
            mentionName.setTag("customTag");
            mentionName.setText(kaTeamModel.getAtMention());
            teamInitials.setText(StringUtils.getInitials(kaTeamModel.getName()));
            teamColor = kaTeamModel.getColor();
            setColor();

            canChangeSettings = kaTeamModel.isCanAdminManageSettings();
            canManageMembers = kaTeamModel.isCanAdminManageMembers();
            adminsCanShare = kaTeamModel.getAdminSharePriv() != 0;
            // Maps the admin privilege back to approvals: 0 becomes -1 (cannot share), 3 becomes
            // 0, and any other value becomes 1.
            adminApprovals = adminsCanShare ? kaTeamModel.getAdminSharePriv() == 3 ? 0 : 1 : -1;

            nonMembersCanShare = kaTeamModel.getNonMemSharePriv() != 0;
            // Maps the privilege back to approvals: 3 becomes 0, 2 becomes 1, any other non-zero
            // value becomes 2, and 0 becomes -1. This is the inverse of the mapping in createTeam.
            nonMemberApprovals = nonMembersCanShare ? kaTeamModel.getNonMemSharePriv() == 3 ? 0 : kaTeamModel.getNonMemSharePriv() == 2 ? 1 : 2 : -1;

            membersCanShare = kaTeamModel.getMemSharePriv() != 0;
            membersApprovals = membersCanShare ? kaTeamModel.getMemSharePriv() == 3 ? 0 : kaTeamModel.getMemSharePriv() == 2 ? 1 : 2 : -1;

            // Set after the setText calls above, because the text watchers those calls fire reset
            // both flags to false.
            isMentionAvailable = true;
            isNameAvailable = true;

            int myPriviledge = kaTeamModel.getMyAccess().getPrivilege();
            if (!isUserCanChangeSettingsInEdit) {
                changeColor.setText("");
                changeColor.setOnClickListener(null);
                teamName.setEnabled(false);
                mentionName.setEnabled(false);
                permissionsContainer.setVisibility(View.GONE);
                leaveTeamSeparator.setVisibility(View.VISIBLE);
            }
            // Privilege 5, the role the creator is given, shows Delete. Any other privilege shows
            // Leave.
            if (myPriviledge != 5) {
                leaveTeam.setVisibility(View.VISIBLE);
            } else {
                deleteTeam.setVisibility(View.VISIBLE);
            }
        } else {
            getAndSetColors();
        }
        // Runs in both modes and overrides the visibility set above. A knowledge flag of 0, or no
        // settings permission, hides the permissions section and shows the separator instead.
        permissionsContainer.setVisibility(ACMEngine.appControl.getENABLE_KNOWLEDGE() == 0 || !isUserCanChangeSettingsInEdit ? View.GONE : View.VISIBLE);
        leaveTeamSeparator.setVisibility(ACMEngine.appControl.getENABLE_KNOWLEDGE() == 0 || !isUserCanChangeSettingsInEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * Requests the palette only when the cache is empty, then stores it and applies a color. A
     * transport failure still calls setColor, which then falls back to the fixed color. An
     * unsuccessful response only shows the error.
     */
    private void getAndSetColors(){
        if (CollectionUtils.isNullOrEmpty(KaUtility.getColorModels())) {
            KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().getColors(Utils.ah(authData.getAccessToken()), userData.getId()), new Callback<ArrayList<ColorModel>>() {
                @Override
                public void onResponse(Call<ArrayList<ColorModel>> call, Response<ArrayList<ColorModel>> response) {
                    if (response.isSuccessful()) {
                        KaUtility.setColorModels(response.body());
                        setColor();
                    } else {
                        showErrorToast(response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<ColorModel>> call, Throwable t) {
                    setColor();
                }
            });
        } else
            setColor();

    }

    /**
     * Reads the team model from JSON under "team_data". In create mode the key may be missing,
     * leaving kaTeamModel null. Every read of it here sits behind an edit-mode check or on Leave
     * and Delete, which only edit mode shows.
     */
    private void extractBundles() {
        isCreateMode = getArguments().getBoolean("is_create_mode", true);
        kaTeamModel = gson.fromJson((String) getArguments().get("team_data"), KaTeamModel.class);
        isUserCanChangeSettingsInEdit = getArguments().getBoolean("can_change_settings");
    }

    private void fetchUserAndAuthInfo(){
        userData = UserDataManager.getUserData();
        authData = UserDataManager.getAuthData();
        resolveContactsManager = new ResolveContactsManager(this, getActivity(), authData.getAccessToken());
    }

    /**
     * Skips the update once the fragment has lost its activity, because a late network callback
     * could otherwise touch resources that are gone.
     */
    private void setResourceAvailabilityMessage(boolean available, TextView textView) {
        if (getActivity() == null || isDetached())
            return;
        textView.setText(available ? "Available" : "Not Available");
        textView.setTextColor(getResources().getColor(available ? R.color.color_5fad56 : R.color.negative_red));
    }

    /**
     * Sends the name either as the team-name parameter or as the mention parameter, with an empty
     * string or null in the other slot. Any successful response counts as available. A result is
     * applied only if the field still holds the checked text, so replies for text edited since are
     * ignored.
     */
    private void checkResourceAvailability(boolean isTeamName, String name, boolean createTeam) {
        KaRestAPIHelper.enqueueWithRetry(KaRestBuilder.getKaRestAPI().checkNameAvailability(Utils.ah(authData.getAccessToken()), userData.getId(), isTeamName ? name : "", isTeamName ? null : name), new Callback<KaRestResponse.KnowledgeInfo>() {
            @Override
            public void onResponse(Call<KaRestResponse.KnowledgeInfo> call, Response<KaRestResponse.KnowledgeInfo> response) {
                if (response.isSuccessful()) {
                    if (isTeamName && teamName.getText().toString().trim().equals(name.trim())) {
                        isNameAvailable = true;
                        setResourceAvailabilityMessage(true, teamNameAvailability);
                    } else if (!isTeamName && mentionName.getText().toString().trim().equals(name.trim())) {
                        isMentionAvailable = true;
                        setResourceAvailabilityMessage(true, mentionAvailability);
                    }
                    // When both fields were checked at once, only the later reply finds both flags
                    // true, so createTeam runs once.
                    if (createTeam && isNameAvailable && isMentionAvailable)
                        createTeam();
                } else {
                    showErrorToast(response.errorBody());
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<KaRestResponse.KnowledgeInfo> call, Throwable t) {
                if (isTeamName && teamName.getText().toString().trim().equals(name.trim())) {
                    isNameAvailable = false;
                    setResourceAvailabilityMessage(false, teamNameAvailability);
                } else if (mentionName.getText().toString().trim().equals(name.trim())) {
                    isMentionAvailable = false;
                    setResourceAvailabilityMessage(false, mentionAvailability);
                }
                if(createTeam){
                    dismissProgress();
                }
            }
        });
    }

    private void findViews(View view) {
        teamInitials = (TextView) view.findViewById(R.id.team_initials);
        changeColor = (TextView) view.findViewById(R.id.change_color);
        teamName = (EditText) view.findViewById(R.id.team_name);
        teamNameAvailability = (TextView) view.findViewById(R.id.name_availability);
        mentionName = (EditText) view.findViewById(R.id.mention_name);
        mentionAvailability = (TextView) view.findViewById(R.id.mention_availability);
        addMembers = (LinearLayout) view.findViewById(R.id.add_members);
        listView = (AutoExpandListView) view.findViewById(R.id.added_people_list);
        atPlc = (TextView) view.findViewById(R.id.at_plc);
        memberPermissions = (TextView) view.findViewById(R.id.member_permissions);
        nonMemberPermissions = (TextView) view.findViewById(R.id.non_members_permissions);
        adminPermissions = (TextView) view.findViewById(R.id.admin_permissions);
        permissionsContainer = (LinearLayout) view.findViewById(R.id.permissions_holder);
        leaveTeam = (TextView) view.findViewById(R.id.leave_team);
        deleteTeam = (TextView) view.findViewById(R.id.delete_team);
        leaveTeamSeparator = view.findViewById(R.id.members_leave_separator);
    }

    /**
     * Sets up the adapter in mode 1 with the limited members view, seeds the current user as role
     * 5 when create mode is set, and resolves contacts to fill the list.
     */
    private void initListView() {
        meetingParticipantsAdapter = new MeetingParticipantsAdapter(getActivity(), userData.getId());
        meetingParticipantsAdapter.setPrivilegeChangeListener(this);
        listView.setAdapter(meetingParticipantsAdapter);
        meetingParticipantsAdapter.setLimitedMembersView(true);
        meetingParticipantsAdapter.notifyDataSetChanged();
        meetingParticipantsAdapter.setModeOfUse(1);
        if (isCreateMode)
            idRoleMap.put(userData.getId(), 5);
        resolveUsers();
    }

    /**
     * Both text fields share one editor-action listener and one focus listener, which check the
     * view to choose name or mention validation.
     */
    private void bindListeners() {
        teamName.setOnEditorActionListener(editorActionListener);
        mentionName.setOnEditorActionListener(editorActionListener);
        teamName.addTextChangedListener(teamNameTextWatcher);
        mentionName.addTextChangedListener(mentionTextWatcher);
        teamName.setOnFocusChangeListener(onFocusChangeListener);
        mentionName.setOnFocusChangeListener(onFocusChangeListener);
        addMembers.setOnClickListener(this);
        changeColor.setOnClickListener(this);
        nonMemberPermissions.setOnClickListener(this);
        memberPermissions.setOnClickListener(this);
        adminPermissions.setOnClickListener(this);
        leaveTeam.setOnClickListener(this);
        deleteTeam.setOnClickListener(this);
    }

    /**
     * Cached holders are added first, and their ids are removed from the request list, so only
     * unknown ids go to the network. For example, with 3 ids of which 2 are cached, 1 id is
     * requested. When none remain, the adapter updates at once; otherwise updateResolvedContacts
     * does it later.
     */
    private void resolveUsers() {
        ArrayList<String> userIds = new ArrayList<>(idRoleMap.keySet());
        koreContactHashSet.putAll(KaUtility.getContactsTeamsHoldersByIds(userIds));
        userIds.removeAll(koreContactHashSet.keySet());
        if (userIds.size() == 0) {
            updateAdapter();
            return;
        }
        resolveContactsManager.resolveContacts(userIds);
    }

    TextWatcher mentionTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mentionAvailability.setText("");
            // The "customTag" marker is used once and then cleared, so the next change without it
            // counts as manual typing.
            if ("customTag".equals(mentionName.getTag())) {
                userEnteredManually = false;
                mentionName.setTag(null);
            } else
                userEnteredManually = true;
            isMentionAvailable = false;
            // Shows the "@" prefix only while the mention has non-blank text.
            atPlc.setText(StringUtils.isNullOrEmptyWithTrim(s.toString()) ? "" : "@");
        }
    };

    /**
     * Validates both fields. When creating, it shows progress and starts a remote check for each
     * field not yet available. If both are already available, it creates at once. A failed format
     * check only shows its popup.
     */
    void processTeamNameValidation(boolean createTeam) {
        if (validateConditions(0)) {
            if(createTeam){
                showProgress();
            }
            if (!isNameAvailable)
                checkResourceAvailability(true, teamName.getText().toString().trim(), createTeam);
            if (!isMentionAvailable)
                checkResourceAvailability(false, mentionName.getText().toString().trim(), createTeam);
            if (createTeam && isNameAvailable && isMentionAvailable)
                createTeam();
        }
    }

    void processMentionValidation() {
        // An edit-mode mention that equals the saved one after trimming is accepted without a
        // network call.
        if (!isCreateMode && mentionName.getText().toString().trim().equals(kaTeamModel.getAtMention())) {
            isMentionAvailable = true;
            return;
        }
        if (!isMentionAvailable && validateConditions(2)) {
            checkResourceAvailability(false, mentionName.getText().toString().trim(), false);
        }
    }

    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v == teamName) {
                //to Team Name validation
                processTeamNameValidation(false);
            } else
                processMentionValidation();//to Mention
            // Returning false lets the keyboard's default handling of the action still run.
            return false;
        }
    };

    /**
     * Builds a fresh model, which shadows the field, from the current inputs, falling back to the
     * fixed color. Create mode adds members from the role map, skipping the current user with a
     * case-insensitive id match. Edit mode sends the team id and no members.
     */
    private void createTeam() {
        KaTeamModel kaTeamModel = new KaTeamModel();
        kaTeamModel.setName(teamName.getText().toString().trim());
        kaTeamModel.setAtMention(mentionName.getText().toString());
        kaTeamModel.setColor(StringUtils.isNullOrEmpty(teamColor) ? "#3942f6" : teamColor);
        if (isCreateMode) {
            ArrayList<KaTeamMember> kaTeamMembers = new ArrayList<>();
            for (HashMap.Entry<String, Integer> entry : idRoleMap.entrySet()) {
                if (!(entry.getKey().equalsIgnoreCase(userData.getId())))
                    kaTeamMembers.add(new KaTeamMember(entry.getKey(), entry.getValue()));
            }
            kaTeamModel.setMembers(kaTeamMembers);
        } else
            kaTeamModel.setId(this.kaTeamModel.getId());
        kaTeamModel.setAdminSharePriv(!adminsCanShare ? 0 : adminApprovals == 0 ? 3 : 1);
        // Encodes sharing as 0 when sharing is off, otherwise approvals 0, 1 and 2 become
        // privileges 3, 2 and 1. For example, members allowed to share with approvals 1 send 2.
        // Admins only map to 3 or 1.
        kaTeamModel.setMemSharePriv(!membersCanShare ? 0 : membersApprovals == 0 ? 3 : membersApprovals == 1 ? 2 : 1);
        kaTeamModel.setNonMemSharePriv(!nonMembersCanShare ? 0 : nonMemberApprovals == 0 ? 3 : nonMemberApprovals == 1 ? 2 : 1);
        kaTeamModel.setCanAdminManageMembers(canManageMembers);
        kaTeamModel.setCanAdminManageSettings(canChangeSettings);
        // A null id makes the dispatcher pick the create endpoint, while a team id picks edit.
        doCreateEditDeleteRestCall(isCreateMode ? null : this.kaTeamModel.getId(), kaTeamModel, 0);
    }

    // modeOfUse: 0 = create/edit, 1 = get, 2 = delete, 3 = leave
    private void doCreateEditDeleteRestCall(String id, KaTeamModel kaTeamModel, int modeOfUse) {
        if (getActivity() == null || isDetached())
            return;
        Call<KaTeamModel> kaTeamModelCall = null;
        // Leave also sends the user's current privilege from the edit-mode team model. A mode
        // outside 0 to 3 leaves the call null, and nothing happens.
        if (modeOfUse == 0 && id == null)
            kaTeamModelCall = KaRestBuilder.getKaRestAPI().createTeam(Utils.ah(authData.getAccessToken()), userData.getId(), kaTeamModel);
        else if (modeOfUse == 0)
            kaTeamModelCall = KaRestBuilder.getKaRestAPI().editTeam(Utils.ah(authData.getAccessToken()), userData.getId(), kaTeamModel, id);
        else if (modeOfUse == 1)
            kaTeamModelCall = KaRestBuilder.getKaRestAPI().getTeam(Utils.ah(authData.getAccessToken()), userData.getId(), id);
        else if (modeOfUse == 2)
            kaTeamModelCall = KaRestBuilder.getKaRestAPI().deleteTeam(Utils.ah(authData.getAccessToken()), userData.getId(), id);
        else if (modeOfUse == 3)
            kaTeamModelCall = KaRestBuilder.getKaRestAPI().leaveTeam(Utils.ah(authData.getAccessToken()), userData.getId(), id,true,this.kaTeamModel.getMyAccess().getPrivilege());

        if (kaTeamModelCall != null) {

            showProgress();
            KaRestAPIHelper.enqueueWithRetry(kaTeamModelCall, new Callback<KaTeamModel>() {
                @Override
                public void onResponse(Call<KaTeamModel> call, Response<KaTeamModel> response) {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        // On success, refreshes the user profile and posts TeamsLoadEvent before
                        // checking the activity. Those two steps therefore run even if the screen
                        // has already closed.
                        GetUserProfileRequest getUserProfileRequest = new GetUserProfileRequest(authData.getAccessToken(), userData.getId(), null, null);
                        getUserProfileRequest.loadDataFromNetwork();
                        KaTeamModel kaTeamModel = response.body();
                        KoreEventCenter.post(new TeamsLoadEvent(false, null, true));
                        if (getActivity() == null)
                            return;
                        if (modeOfUse == 0) {
                            showToast("Success !!!!");
                            Intent intent = new Intent(getActivity(), KaTeamsActivity.class);
                            intent.putExtra("mode", "team");
                            // Creation gives the user privilege 5. An edit keeps the privilege
                            // from the returned model. The saved team is then opened in the team
                            // screen in edit mode.
                            KoraTeam.MyAccess myAccess = (new KoraTeam()).new MyAccess();
                            myAccess.setPrivilege(isCreateMode ? 5 : kaTeamModel.getMyAccess().getPrivilege());
                            kaTeamModel.setMyAccess(myAccess);
                            intent.putExtra("is_create_mode", false);
                            intent.putExtra("owner", kaTeamModel.getCreator());
                            intent.putExtra("team_id", kaTeamModel.getId());
                            intent.putExtra("team_name", kaTeamModel.getName());
                            intent.putExtra("team_data", new Gson().toJson(kaTeamModel));
                            intent.putExtra("pending_count", kaTeamModel.getPendingActions());
                            startActivity(intent);
                        }else{
                            showToast(modeOfUse == 2 ? "Team deleted successfully !!!" : " Leave Team Success !!!");
                        }
                        // Every successful mode closes the host activity. An unsuccessful response
                        // only shows the error and leaves the screen open.
                        getActivity().finish();
                    } else {
                        showErrorToast(response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<KaTeamModel> call, Throwable t) {
                    showErrorToast(t);
                    dismissProgress();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        if (view == addMembers) {
            Bundle bundle = new Bundle();
            bundle.putInt("mode_of_use", 3);
            bundle.putSerializable("INFO_SHARE", idRoleMap);
            KaUtility.launchShareActivity(getActivity(), bundle);
        } else if (view == changeColor) {
            Intent intent = new Intent(getActivity(), ColorSelectionActivity.class);
            intent.putExtra("selected_color", teamColor);
            getActivity().startActivityForResult(intent, 673);
        } else if (view.getId() == R.id.non_members_permissions) {
            startMemberOrNonMemberPermissionsActivity(false);
        }else if (view.getId() == R.id.member_permissions) {
            startMemberOrNonMemberPermissionsActivity(true);
        }else if (view.getId() == R.id.admin_permissions) {
            Intent intent = new Intent(getActivity(), KaTeamAdminPermissionsActivity.class);
            intent.putExtra("can_share", adminsCanShare);
            intent.putExtra("approval_mode", adminApprovals);
            intent.putExtra("can_change_settings", canChangeSettings);
            intent.putExtra("can_manage_members", canManageMembers);
            getActivity().startActivityForResult(intent, 896);
        } else if (view == leaveTeam) {
            showWarningPopUp(3);
        } else if (view == deleteTeam) {
            showWarningPopUp(2);
        }
    }

    /**
     * mode is passed straight to the dispatcher as its modeOfUse, so 2 deletes the team and 3
     * leaves it. The positive button only cancels, and the negative button performs the action.
     */
    void showWarningPopUp(int mode){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getString(mode == 2 ? R.string.delete_team_title :  R.string.leave_team_title));
        alertDialog.setMessage(getString(mode == 2 ? R.string.delete_team_desc :  R.string.leave_team_desc));
        alertDialog.setPositiveButton(R.string.no_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton(getString(mode == 2 ? R.string.yes_delete :  R.string.yes_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(mode == 2)
                    doCreateEditDeleteRestCall(kaTeamModel.getId(),null, 2);
                else
                    doCreateEditDeleteRestCall(kaTeamModel.getId(),null, mode);
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Fills the dialog from the member or non-member fields. The result comes back under request
     * code 757 with the same is_member_mode flag.
     */
    private void startMemberOrNonMemberPermissionsActivity(boolean isMember) {
        Intent intent = new Intent(getActivity(), NonMemberAndMemberPermissionsActivity.class);
        intent.putExtra("can_share", isMember ? membersCanShare : nonMembersCanShare);
        intent.putExtra("approval_mode", isMember ? membersApprovals : nonMemberApprovals);
        intent.putExtra("is_member_mode", isMember);
        getActivity().startActivityForResult(intent, 757);
    }

    /**
     * Stores each resolved contact under its id. The adapter is refreshed even when the list is
     * null or empty or a throwable arrived, so cached contacts still show.
     */
    @Override
    public void updateResolvedContacts(KaRestResponse.UsersList usersList, Throwable throwable) {
        if (usersList != null && usersList.size() > 0) {
            for (KoreContact knowledgeUser : usersList) {
                koreContactHashSet.put(knowledgeUser.getId(), KaUtility.convertToCTHModel(knowledgeUser));
            }
        }
        updateAdapter();
    }

    @Override
    public void changePrivilege(Object model, int privilege, int pos) {
        if (model instanceof ContactsTeamsHolder) {
            if (privilege == -1)
                idRoleMap.remove(((ContactsTeamsHolder) model).getId());
            else
                idRoleMap.put(((ContactsTeamsHolder) model).getId(), privilege);
            updateAdapter();
        }
    }
}
