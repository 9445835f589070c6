/*
 * Drives the app's teams screens end to end under Robolectric, signed in against a backend whose
 * Teams part holds the team records that the assertions read back. Helpers sign in and open the
 * teams home, read the grid and member list by asking their adapters for row views, open a team by
 * grid position, fire toolbar actions, and answer screens started for a result by running them and
 * relaying their result. Each test starts from openTeams and so signs in anew, and the @After
 * method drains pending work and clears the socket manager before the next one. Tests that open a
 * team rely on the grid order Design, Operations, Hiring.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.cynovik.ai.koreassistant.activities.KaAppCompatActivity;
import com.cynovik.ai.koreassistant.activities.KaCreateTeamActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamAdminPermissionsActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsActivity;
import com.cynovik.ai.koreassistant.activities.KaTeamsHomeActivity;
import com.cynovik.ai.koreassistant.activities.NonMemberAndMemberPermissionsActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.net.GetUserProfileRequest;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.BackendStandIn;
import standin.Teams;

/**
 * Teams, signed in as the demo user against the stand-in: the user is an admin of Design, a
 * member of Operations and the owner of Hiring, and the free plan lets them create two teams.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "h1200dp")
public class TeamsTest {
    /**
     * Each test instance gets its own handle on the backend's Teams part, and team(id) and
     * idByName read its stored records, so the assertions check what the app sent rather than only
     * what it draws.
     */
    private final Teams teams = BackendStandIn.start().part(Teams.class);

    @After
    public void signOut() {
        // a save, delete or leave refetches the profile: its answer lands before the next test
        AppDriver.idle();
        // Clears the socket connection manager's shared instance, which would otherwise outlive
        // this test as static state into the next sign-in.
        KoraSocketConnectionManager.killInstance();
    }

    /** Signs in and opens the teams home from the main screen's profile menu; waits for its grid. */
    private static Activity openTeams(int count) {
        // Signing in returns the main screen, whose options menu holds the profile entry used
        // next.
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.menu_profile);
        // follow() returns the screen the profile menu started; tapping its teams row starts the
        // teams home, which the next follow() picks up.
        AppDriver.click(AppDriver.follow(), R.id.teams_linear);
        Activity home = AppDriver.follow();
        assertTrue(home instanceof KaTeamsHomeActivity);
        GridView grid = AppDriver.waitFor(() -> home.findViewById(R.id.teams_grid_view));
        // waitFor's result is asserted non-null, so a grid that never reaches count tiles fails
        // the test here; every test in the file passes 3.
        assertNotNull(AppDriver.waitFor(() -> tiles(grid).size() == count));
        return home;
    }

    /** The texts of the grid's tiles (name, and the approvals count when shown), as the adapter draws them. */
    private static List<String> tiles(GridView grid) {
        List<String> tiles = new ArrayList<>();
        // The adapter can be null before the first load; the loop then yields an empty list, so
        // size checks keep waiting instead of failing.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate and bind a fresh tile, so the text read
            // is what the adapter binds for that position.
            View tile = grid.getAdapter().getView(i, null, grid);
            TextView pending = tile.findViewById(R.id.ka_pending_count);
            // The approvals count is appended only when its view is visible, giving for example
            // "Design / 1 approval pending" or plain "Operations".
            tiles.add(((TextView) tile.findViewById(R.id.ka_grid_item_txtvw)).getText()
                    + (pending.getVisibility() == View.VISIBLE ? " / " + pending.getText() : ""));
        }
        return tiles;
    }

    /** Opens a team from the grid by its position; waits until its tabs are there. */
    private static KaTeamsActivity openTeam(Activity home, int position) {
        GridView grid = home.findViewById(R.id.teams_grid_view);
        // A null view is enough here: position is passed as both position and id, and the grid's
        // click listener starts the team screen.
        grid.performItemClick(null, position, position);
        KaTeamsActivity team = (KaTeamsActivity) AppDriver.follow();
        ViewPager pager = team.findViewById(R.id.viewpager);
        // Tab lookups need the pager's adapter, so the helper waits until one is set before
        // handing the screen back.
        assertNotNull(AppDriver.waitFor(() -> pager.getAdapter() != null));
        return team;
    }

    private static void menu(Activity activity, int id) {
        ((KaAppCompatActivity) activity).getToolBar().getMenu().performIdentifierAction(id, 0);
        // Running the item only queues some of its work; idling lets the handler's posted steps
        // and any request they start run.
        AppDriver.idle();
    }

    private static MenuItem menuItem(Activity activity, int id) {
        // Returns null when the id is not in the toolbar's current menu; visibility checks use it
        // because the items change with the pager's page.
        return ((KaAppCompatActivity) activity).getToolBar().getMenu().findItem(id);
    }

    private JsonObject team(String id) {
        String team = teams.team(id);
        // Yields null when the backend has no team with that id, for example after a delete;
        // otherwise the stored JSON is parsed into an object.
        return team == null ? null : JsonParser.parseString(team).getAsJsonObject();
    }

    private static void waitForToast(String text) {
        // The failure message pairs the expected text with the latest toast shown, so a mismatch
        // reports what appeared instead.
        assertNotNull(text + " / " + ShadowToast.getTextOfLatestToast(), AppDriver.waitFor(() -> ShadowToast.showedToast(text)));
    }

    /** Answers the activity the app started for a result by starting it and pressing Back on it. */
    private static Activity startAndGoBack(Activity caller, Class<? extends Activity> type, java.util.function.Consumer<Activity> change) {
        Intent started = AppDriver.nextStarted();
        // Guards that the intent taken from the started queue is the screen the test means to
        // answer.
        assertEquals(type.getName(), started.getComponent().getClassName());
        // Robolectric does not run activities the app starts, so the screen is started by hand
        // from the very intent the app sent.
        Activity screen = AppDriver.start(type, started);
        change.accept(screen);
        // Back is how these screens hand their choices back, setting the result code and data read
        // on the next line.
        screen.onBackPressed();
        // Passing the original intent lets the caller's shadow match it to its request code and
        // deliver the result to onActivityResult.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppDriver.idle();
        return screen;
    }

    @Test
    public void browseAndSearchTeams() {
        Activity home = openTeams(3);
        GridView grid = home.findViewById(R.id.teams_grid_view);
        // Design has one article for its admins to approve
        assertEquals(List.of("Design / 1 approval pending", "Operations", "Hiring"), tiles(grid));

        SearchView search = (SearchView) menuItem(home, R.id.ka_action_search).getActionView();
        // With submit false the query filters as typed; "oper" matches only Operations.
        search.setQuery("oper", false);
        assertNotNull(AppDriver.waitFor(() -> tiles(grid).equals(List.of("Operations"))));
        search.setQuery("xyz", false);
        // A query matching no team shows the empty view with the search-specific text.
        assertNotNull(AppDriver.waitFor(() -> home.findViewById(R.id.ka_empty_view_teams).getVisibility() == View.VISIBLE));
        assertEquals(home.getString(R.string.ka_no_teams_empty_text_search), ((TextView) home.findViewById(R.id.ka_empty_main_text)).getText().toString());
        // While searching, the create-team placeholder stays hidden even though the list is empty.
        assertEquals(View.GONE, home.findViewById(R.id.create_team_plc).getVisibility());
    }

    @Test
    public void createATeamUnderTheFreePlan() {
        Activity home = openTeams(3);
        // the profile menu fetches the profile, which stores the plan's limits
        new GetUserProfileRequest(UserDataManager.getAuthData().getAccessToken(), "u-alex", null, null).loadDataFromNetwork();
        // Create-team checks read the plan's limits from these stored preferences, so the test
        // waits until the profile answer has written them.
        assertNotNull(AppDriver.waitFor(() -> SharedPreferenceUtils.getInstance(home).getTeamsPref("u-alex")));
        AppDriver.click(home, R.id.create_team);
        View notice = ShadowDialog.getLatestDialog().findViewById(R.id.message_tv);
        // The user owns one team, Hiring, so one of the plan's two remains.
        assertEquals("You have one team(s) left under the Free account.", ((TextView) notice).getText().toString());
        // unless a button is pressed, the create screen opens by itself after 3 s
        KaCreateTeamActivity create = (KaCreateTeamActivity) AppDriver.follow();

        AppDriver.type(create, R.id.team_name, "Design");
        menu(create, R.id.add);
        // "Design" is already taken, so saving is refused with a toast and the screen stays open.
        waitForToast("Team name already exists");

        AppDriver.type(create, R.id.team_name, "Mobile Squad!");
        // The mention name is the typed name lowercased with the space and the "!" dropped:
        // "Mobile Squad!" gives "mobilesquad".
        assertEquals("mobilesquad", ((TextView) create.findViewById(R.id.mention_name)).getText().toString());
        // "Change colour" stands on the team's colour and reads on a blue and on a green one
        TextView changeColor = create.findViewById(R.id.change_color);
        for (String colour : new String[]{"#3942f6", "#2fb57a"}) {
            AppDriver.click(create, R.id.change_color);
            // answer() feeds the colour picker's result to the screen; the last colour given,
            // "#2fb57a", is the one later stored.
            AppDriver.answer(create, Activity.RESULT_OK, new Intent().putExtra("selected_color", colour));
            // A contrast ratio above 2 between text and background keeps the label readable on
            // each colour tried.
            assertTrue(ColorUtils.calculateContrast(changeColor.getCurrentTextColor(), ((ColorDrawable) changeColor.getBackground()).getColor()) > 2);
        }
        AppDriver.click(create, R.id.add_members);
        // the people picker gives back the chosen people with their roles, the creator among them
        HashMap<String, Integer> picked = new HashMap<>();
        // In the stored members map 5 shows as Owner, 3 as Admin and 0 as Member, as the member
        // list checks later in the file confirm.
        picked.put("u-alex", 5);
        picked.put("u-ben", 0);
        picked.put("u-dana", 3);
        Intent pickerStarted = AppDriver.answer(create, Activity.RESULT_OK, new Intent().putExtra("payload", picked));
        // The create screen opens the people picker in mode 3.
        assertEquals(3, pickerStarted.getIntExtra("mode_of_use", 0));
        AppDriver.click(create, R.id.admin_permissions);
        // Ticking can_manage_members is what makes canAdminManageMembers true in the stored team.
        startAndGoBack(create, KaTeamAdminPermissionsActivity.class, admin -> admin.findViewById(R.id.can_manage_members).performClick());
        menu(create, R.id.add);

        // A successful save opens the new team's screen, whose intent carries the id the backend
        // assigned.
        KaTeamsActivity opened = (KaTeamsActivity) AppDriver.follow();
        String id = opened.getIntent().getStringExtra("team_id");
        JsonObject stored = team(id);
        assertEquals("Mobile Squad!", stored.get("name").getAsString());
        assertEquals("mobilesquad", stored.get("atMention").getAsString());
        assertEquals("#2fb57a", stored.get("color").getAsString());
        // The stored members equal the picked map exactly, roles included.
        assertEquals(JsonParser.parseString("{\"u-alex\":5,\"u-ben\":0,\"u-dana\":3}"), stored.get("members"));
        assertTrue(stored.get("canAdminManageMembers").getAsBoolean());
        assertTrue(create.isFinishing());

        // none left: the notice only tells so
        AppDriver.waitFor(() -> SharedPreferenceUtils.getInstance(home).getTeamsPref("u-alex").getUsed() == 2);
        // With two teams used the notice shows only the freemium message.
        AppDriver.click(home, R.id.create_team);
        assertEquals(home.getString(R.string.teams_freemium_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_tv)).getText().toString());
        // Four seconds passes the three-second auto-open, and the check below proves nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
    }

    @Test
    public void typedTeamDetailsOutliveTurningTheDevice() {
        Activity home = openTeams(3);
        new GetUserProfileRequest(UserDataManager.getAuthData().getAccessToken(), "u-alex", null, null).loadDataFromNetwork();
        assertNotNull(AppDriver.waitFor(() -> SharedPreferenceUtils.getInstance(home).getTeamsPref("u-alex")));
        AppDriver.click(home, R.id.create_team);
        // Building through a controller, rather than follow(), allows the recreate call below.
        ActivityController<KaCreateTeamActivity> create = Robolectric.buildActivity(KaCreateTeamActivity.class, AppDriver.nextStarted()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppDriver.type(create.get(), R.id.team_name, "Mobile Squad");
        // turning the device makes the screen anew from its saved state
        create.recreate();
        AppDriver.idle();
        // The typed name survives recreation through the screen's saved state.
        assertEquals("Mobile Squad", ((TextView) create.get().findViewById(R.id.team_name)).getText().toString());
    }

    @Test
    public void openATeamWithItsKnowledgeMembersAndSettings() {
        // Position 0 is Design, where the user is an admin.
        KaTeamsActivity design = openTeam(openTeams(3), 0);
        ViewPager pager = design.findViewById(R.id.viewpager);
        // A team screen has three tabs in the order checked on the next line.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Knowledge Members Settings", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        // the Knowledge tab lists the team's approved articles
        assertNotNull(AppDriver.waitFor(() -> AppDriver.screen(design).contains("Brand colours")));
        assertFalse(AppDriver.screen(design).contains("Icon guidelines"));
        // approving is for the pending list only
        assertFalse(menuItem(design, R.id.approve).isVisible());
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertNotNull(AppDriver.waitFor(() -> ((ListView) design.findViewById(R.id.members_list)).getAdapter().getCount() == 3));
        // Rows are ordered by role: owner, then admins, then members.
        assertEquals(List.of("Abby Chen Owner", "Alex Morgan Admin", "Ben Abbott Member"), members(design));
        // The add action belongs to the members tab, and save to the settings tab.
        assertTrue(menuItem(design, R.id.add).isVisible());
        pager.setCurrentItem(2);
        AppDriver.idle();
        assertTrue(menuItem(design, R.id.save).isVisible());
        assertEquals("Design", ((TextView) design.findViewById(R.id.team_name)).getText().toString());
    }

    private static List<String> members(Activity team) {
        ListView list = team.findViewById(R.id.members_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row reads as name then role, for example "Ben Abbott Member".
            rows.add(((TextView) row.findViewById(R.id.name_view)).getText() + " " + ((TextView) row.findViewById(R.id.user_privilege)).getText());
        }
        return rows;
    }

    /** Picks an option from a member row's menu. */
    private static void memberOption(Activity team, int row, String title) {
        ListView list = team.findViewById(R.id.members_list);
        // The row's overflow button opens a PopupMenu, which the shadow records as the latest one.
        list.getAdapter().getView(row, null, list).findViewById(R.id.expanded_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++)
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title))
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
        AppDriver.idle();
    }

    @Test
    public void addMembersMakeOneAdminAndRemoveAnother() {
        KaTeamsActivity design = openTeam(openTeams(3), 0);
        ViewPager pager = design.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        AppDriver.idle();
        assertNotNull(AppDriver.waitFor(() -> ((ListView) design.findViewById(R.id.members_list)).getAdapter().getCount() == 3));

        menu(design, R.id.add);
        HashMap<String, Integer> picked = new HashMap<>();
        picked.put("u-dana", 0);
        // answer() returns the intent that started the picker, which must carry the open team's
        // id.
        Intent started = AppDriver.answer(design, Activity.RESULT_OK, new Intent().putExtra("payload", picked));
        assertEquals("team-design", started.getStringExtra("team_id"));
        waitForToast("Members added successfully");
        assertNotNull(AppDriver.waitFor(() -> members(design).size() == 4));

        // Row 2 is the third entry, then a plain member, who is promoted.
        memberOption(design, 2, "Make Admin");
        waitForToast("Success !!!!");
        assertNotNull(AppDriver.waitFor(() -> members(design).equals(List.of("Abby Chen Owner", "Alex Morgan Admin", "Ben Abbott Admin", "Dana Wu Member"))));
        // the members' header moves down to Dana, now the first member
        ListView list = design.findViewById(R.id.members_list);
        // The member header is drawn on the first member row, here index 3, now that the row
        // before it is an admin.
        assertNotNull(AppDriver.waitFor(() -> list.getAdapter().getView(3, null, list).findViewById(R.id.headerLayout).getVisibility() == View.VISIBLE));
        // Index 3 is the member just added, so removing it leaves the original three.
        memberOption(design, 3, "Remove");
        assertNotNull(AppDriver.waitFor(() -> members(design).size() == 3));
        // The stored map shows the promoted member with role 3 and the removed one gone.
        assertEquals(JsonParser.parseString("{\"u-abby\":5,\"u-alex\":3,\"u-ben\":3}"), team("team-design").get("members"));

        // the search waits until the typing stops, then lists the matching members
        ((SearchView) menuItem(design, R.id.action_search).getActionView()).setQuery("ben", false);
        // The filter leaves only the matching member, now shown as Admin.
        assertNotNull(AppDriver.waitFor(() -> members(design).equals(List.of("Ben Abbott Admin"))));
    }

    @Test
    public void editATeamsSettingsAndPermissions() {
        KaTeamsActivity design = openTeam(openTeams(3), 0);
        ViewPager pager = design.findViewById(R.id.viewpager);
        pager.setCurrentItem(2);
        AppDriver.idle();
        // Renaming also renames the mention: "Design Studio" becomes "designstudio".
        AppDriver.type(design, R.id.team_name, "Design Studio");
        AppDriver.click(design, R.id.member_permissions);
        // members' articles now wait for an admin's approval
        startAndGoBack(design, NonMemberAndMemberPermissionsActivity.class, members -> {
            ListView modes = members.findViewById(R.id.permissions_list);
            // The second permission mode is the one stored as memSharePriv 2.
            modes.performItemClick(null, 1, 1);
        });
        menu(design, R.id.save);
        waitForToast("Success !!!!");
        JsonObject stored = team("team-design");
        assertEquals("Design Studio", stored.get("name").getAsString());
        assertEquals("designstudio", stored.get("atMention").getAsString());
        assertEquals(2, stored.get("memSharePriv").getAsInt());
        assertEquals(1, stored.get("nonMemSharePriv").getAsInt());
        // A successful save closes the team screen.
        assertTrue(design.isFinishing());
    }

    @Test
    public void deleteOwnTeamAndLeaveAnother() {
        Activity home = openTeams(3);
        // Position 2 is Hiring, the team the user owns.
        KaTeamsActivity hiring = openTeam(home, 2);
        ((ViewPager) hiring.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppDriver.idle();
        // An owner sees delete but no leave option.
        assertEquals(View.GONE, hiring.findViewById(R.id.leave_team).getVisibility());
        AppDriver.click(hiring, R.id.delete_team);
        // The negative button is the one that confirms the delete in this dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("Team deleted successfully !!!");
        assertNull(teams.idByName("Hiring"));
        // With Hiring gone two tiles remain, and Operations stays at position 1 for the next step.
        assertNotNull(AppDriver.waitFor(() -> tiles(home.findViewById(R.id.teams_grid_view)).size() == 2));

        KaTeamsActivity operations = openTeam(home, 1);
        ((ViewPager) operations.findViewById(R.id.viewpager)).setCurrentItem(2);
        AppDriver.idle();
        assertEquals(View.GONE, operations.findViewById(R.id.delete_team).getVisibility());
        // As a plain member of Operations the user cannot rename it or delete it.
        assertFalse(operations.findViewById(R.id.team_name).isEnabled());
        AppDriver.click(operations, R.id.leave_team);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The expected toast text begins with a space, matching the app's message exactly.
        waitForToast(" Leave Team Success !!!");
        assertFalse(team("tm-ops").getAsJsonObject("members").has("u-alex"));
        // Leaving removes the user from the stored members and closes the team screen.
        assertTrue(operations.isFinishing());
    }
}
