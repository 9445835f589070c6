/*
 * Drives the knowledge screens end to end through AppDriver. Every test signs in first, then
 * checks both what the screens show and what the backend started by BackendStandIn records, read
 * back through its Knowledge part. The helpers chain together: write fills and saves the add
 * screen and returns the one new id, and open starts the details screen on an id and waits for its
 * title. The tests then tap menu items and follow the activities each tap starts. After each test,
 * signOut kills the socket manager's instance so the next sign-in starts without one.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.activities.AnnouncementFullView;
import com.cynovik.ai.koreassistant.activities.ArticleOptionsActivity;
import com.cynovik.ai.koreassistant.activities.HashtagFullView;
import com.cynovik.ai.koreassistant.activities.KaAddInformationActivity;
import com.cynovik.ai.koreassistant.activities.KaCommentsActivity;
import com.cynovik.ai.koreassistant.activities.KnowledgeCollectionDetailActivity;
import com.cynovik.ai.koreassistant.activities.KnowledgeDetailsActivity;
import com.cynovik.ai.koreassistant.activities.ShareEditPrivilegeActivity;
import com.cynovik.ai.koreassistant.activities.UniversalSearchActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.net.KaRestResponse;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import kore.botssdk.models.KnowledgeCollectionModel;
import standin.BackendStandIn;
import standin.Knowledge;

/**
 * Knowledge articles, signed in as the demo user (an admin of the Design team) against the
 * stand-in: write, read, approve, share and delete, as a team's tab, a notification or a card
 * starts them. The lists, comments and voters inflate the app's bindings, which show no rows
 * until the app's data binding mapper is in the build.
 */
@RunWith(AppRunner.class)
public class KnowledgeTest {
    /**
     * The Knowledge part of the backend, used to read an article's stored fields by id or to find
     * ids by title.
     */
    private final Knowledge knowledge = BackendStandIn.start().part(Knowledge.class);
    /** The app's preferences file (SharedPreferenceUtils). */
    private static final String PREFS = "kora_preferences";

    /**
     * Runs after every test, whether it passed or failed, so a socket manager instance left by one
     * test is not reused by the next.
     */
    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * The tests that need the main activity call AppDriver.signIn directly instead, to keep the
     * activity it returns.
     */
    private static void signIn() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
    }

    /** Writes an article from the add screen; teamId null writes a personal one. */
    private String write(String title, String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaAddInformationActivity.class);
        // The team id goes on the intent only when one is given.
        if (teamId != null)
            intent.putExtra("team_id", teamId);
        KaAddInformationActivity add = AppDriver.start(KaAddInformationActivity.class, intent);
        AppDriver.type(add, R.id.task_title, title);
        // These two typed tags are what the first test later reads back from the backend as a JSON
        // array of two tags.
        AppDriver.type(add, R.id.hash_editor, "#onboarding #it");
        ((jp.wasabeef.richeditor.RichEditor) add.findViewById(R.id.editor)).setHtml("<p>Ask IT first</p>");
        // Tapping the add item saves, and the screen finishes once the save is done, which the
        // next line waits for.
        shadowOf(add).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(add::isFinishing));
        // Finding the article by title relies on titles being unique in the backend; a second
        // match fails the size check.
        List<String> ids = knowledge.idsByTitle(title);
        assertEquals(1, ids.size());
        // The screen must hand the new id back to its caller in the knowledgeId result extra, and
        // that id must equal the one the backend holds.
        assertEquals(ids.get(0), shadowOf(add).getResultIntent().getStringExtra("knowledgeId"));
        return ids.get(0);
    }

    /**
     * Starts the details screen for an article and waits until its title view has text, so callers
     * can read the other fields at once. A team id also sets is_pending to true, which is the form
     * the approve test uses.
     */
    private static KnowledgeDetailsActivity open(String knowledgeId, String teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowledgeDetailsActivity.class);
        intent.putExtra("knowledgeId", knowledgeId);
        if (teamId != null)
            intent.putExtra("team_id", teamId).putExtra("is_pending", true);
        KnowledgeDetailsActivity details = AppDriver.start(KnowledgeDetailsActivity.class, intent);
        AppDriver.waitFor(() -> ((TextView) details.findViewById(R.id.title_view)).getText().length() > 0);
        return details;
    }

    /** Taps the action bar's share toggle for the rows picked, leaves, and returns who keeps access. */
    @SuppressWarnings("unchecked")
    private static List<KaRestResponse.SharedList> toggleSharingAndLeave(ShareEditPrivilegeActivity manage) {
        java.util.ArrayList<View> toggle = new java.util.ArrayList<>();
        // The toggle is looked up by its content description, the task_manage string, and the
        // first view found with it is clicked.
        manage.getWindow().getDecorView().findViewsWithText(toggle, manage.getString(R.string.task_manage), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        // Pressing home leaves the screen, which sets the result carrying the contactList extra
        // that is read on the next line.
        shadowOf(manage).clickMenuItem(android.R.id.home);
        // The serializable extra comes back untyped, which is why the cast is unchecked and the
        // warning is suppressed.
        return (List<KaRestResponse.SharedList>) shadowOf(manage).getResultIntent().getSerializableExtra("contactList");
    }

    /**
     * Reads a TextView's text from an activity; the View overload further down does the same
     * within one list row.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void writeAPersonalAndATeamArticleThenOpenAndDelete() {
        signIn();
        // An add screen started with no extras and no title refuses to save and shows the title
        // toast instead.
        KaAddInformationActivity empty = AppDriver.start(KaAddInformationActivity.class, null);
        shadowOf(empty).clickMenuItem(R.id.add);
        assertEquals("Title required", ShadowToast.getTextOfLatestToast());

        String personal = write("Laptop setup", null);
        // The creator is the signed-in user's id, and the tags typed as "#onboarding #it" are
        // stored without hashes as a JSON array.
        assertEquals("u-alex", knowledge.article(personal).get("creator"));
        assertEquals("[\"onboarding\",\"it\"]", knowledge.article(personal).get("hashTag"));
        String team = write("Design reviews", "team-design");
        // the demo user is the team's admin, so the article needs no approval
        assertEquals("approved", knowledge.article(team).get("status"));

        KnowledgeDetailsActivity details = open(personal, null);
        assertEquals("Laptop setup", text(details, R.id.title_view));
        // The details screen shows each tag with its hash and two spaces between tags, unlike the
        // single space typed in the editor.
        assertEquals("#onboarding  #it", text(details, R.id.hash_tags));
        assertEquals("0 comments", text(details, R.id.comments_count));
        // the edit form starts from the article, so a new title keeps its text and tags
        shadowOf(details).clickMenuItem(R.id.edit);
        // The edit item starts the add screen again, now in edit mode, and that screen is picked
        // up here.
        KaAddInformationActivity edit = (KaAddInformationActivity) AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> text(edit, R.id.task_title).equals("Laptop setup")));
        // The action bar title is what tells the edit form apart from the add form.
        assertEquals("Edit article", edit.getSupportActionBar().getTitle().toString());
        assertEquals("#onboarding #it", text(edit, R.id.hash_editor));
        AppDriver.type(edit, R.id.task_title, "Laptop setup at home");
        shadowOf(edit).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(edit::isFinishing));
        // Only the title was changed, so the description and tags saved from the edit form must
        // still equal what write stored.
        assertEquals("Laptop setup at home", knowledge.article(personal).get("title"));
        assertEquals("<p>Ask IT first</p>", knowledge.article(personal).get("desc"));
        assertEquals("[\"onboarding\",\"it\"]", knowledge.article(personal).get("hashTag"));
        // Deleting finishes the details screen with isDelete set to true and removes the article
        // from the backend, so article returns null.
        shadowOf(details).clickMenuItem(R.id.delete);
        assertNotNull(AppDriver.waitFor(details::isFinishing));
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("isDelete", false));
        assertNull(knowledge.article(personal));
    }

    @Test
    public void approveAPendingTeamArticle() {
        signIn();
        // k-202 is Ben's article in the Design team, waiting for approval
        KnowledgeDetailsActivity details = open("k-202", "team-design");
        assertEquals("Icon guidelines", text(details, R.id.title_view));
        // Approving finishes the screen with is_approved set to true in its result, and the
        // backend status becomes approved.
        shadowOf(details).clickMenuItem(R.id.approve);
        assertNotNull(AppDriver.waitFor(details::isFinishing));
        Intent result = shadowOf(details).getResultIntent();
        assertTrue(result.getBooleanExtra("is_approved", false));
        assertEquals("approved", knowledge.article("k-202").get("status"));
    }

    @Test
    public void shareAnArticleFromItsDetails() throws Exception {
        signIn();
        String id = write("Travel booking", null);
        KnowledgeDetailsActivity details = open(id, null);
        shadowOf(details).clickMenuItem(R.id.share);
        // The intent that the share tap started is taken and started here as the options screen.
        Intent started = AppDriver.nextStarted();
        ArticleOptionsActivity options = AppDriver.start(ArticleOptionsActivity.class, started);

        AppDriver.pickContact(options, "Ben");
        // after a share the screen reloads the profile, which stores the plan's limits again
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The user's plan-limits key is removed before saving, so its return below can only come
        // from the profile reload after the share.
        prefs.edit().remove("limit_account_u-alex").commit();
        shadowOf(options).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(options::isFinishing));
        assertEquals("Shared successfully", ShadowToast.getTextOfLatestToast());
        // One picked contact gives a share_count of 1 in the result, and nShares on the article is
        // stored as the string "1".
        assertEquals(1, shadowOf(options).getResultIntent().getIntExtra("share_count", -1));
        assertEquals("1", knowledge.article(id).get("nShares"));
        assertNotNull(AppDriver.waitFor(() -> prefs.contains("limit_account_u-alex")));

        // who has access: Ben, whose right to share on can be taken back
        shadowOf(details).clickMenuItem(R.id.share);
        ArticleOptionsActivity again = AppDriver.start(ArticleOptionsActivity.class, AppDriver.nextStarted());
        // Now that the article is shared, the options screen shows the manage link.
        assertTrue(again.findViewById(R.id.txtManage).isShown());
        AppDriver.click(again, R.id.txtManage);
        ShareEditPrivilegeActivity manage = AppDriver.start(ShareEditPrivilegeActivity.class, AppDriver.nextStarted());
        RecyclerView people = manage.findViewById(R.id.share_edit_privilege_list);
        assertTrue(AppDriver.screen(manage), people.getChildCount() == 1 && AppDriver.screen(manage).contains("Ben Abbott"));
        // The edit item is tapped before the row's checkbox is clicked; idle lets the list settle
        // after each step.
        shadowOf(manage).clickMenuItem(R.id.edit);
        AppDriver.idle();
        people.getChildAt(0).findViewById(R.id.checkbox_selector).performClick();
        AppDriver.idle();
        List<KaRestResponse.SharedList> kept = toggleSharingAndLeave(manage);
        // The one person kept must come back with privilege 0 after the toggle.
        assertEquals(0, kept.get(0).getPrivilege());
    }

    @Test
    public void whoHasAccessChangesThePersonPickedAfterAnotherIsRemoved() throws Exception {
        signIn();
        KnowledgeDetailsActivity details = open(write("Expense rules", null), null);
        shadowOf(details).clickMenuItem(R.id.share);
        ArticleOptionsActivity options = AppDriver.start(ArticleOptionsActivity.class, AppDriver.nextStarted());
        // Two contacts are shared at once, so the manage list waits until it shows two rows.
        AppDriver.pickContact(options, "Ben");
        AppDriver.pickContact(options, "Dana");
        shadowOf(options).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(options::isFinishing));
        shadowOf(details).clickMenuItem(R.id.share);
        AppDriver.click(AppDriver.start(ArticleOptionsActivity.class, AppDriver.nextStarted()), R.id.txtManage);
        ShareEditPrivilegeActivity manage = AppDriver.start(ShareEditPrivilegeActivity.class, AppDriver.nextStarted());
        RecyclerView people = manage.findViewById(R.id.share_edit_privilege_list);
        assertNotNull(AppDriver.waitFor(() -> people.getChildCount() == 2));
        shadowOf(manage).clickMenuItem(R.id.edit);
        AppDriver.idle();
        // the first person is swiped away, then the one left is picked and their right to share taken back
        String removed = ((TextView) people.getChildAt(0).findViewById(R.id.name_view)).getText().toString();
        // onSwiped is called directly with a left swipe on adapter position 0 in place of a real
        // gesture.
        manage.onSwiped(people.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        AppDriver.idle();
        // After the removal, the remaining person sits at adapter position 0, so that same
        // position now picks them.
        people.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox_selector).performClick();
        AppDriver.idle();
        List<KaRestResponse.SharedList> kept = toggleSharingAndLeave(manage);
        // Only one person stays in the result; it must not be the one swiped away, and it must
        // have privilege 0.
        assertEquals(1, kept.size());
        assertTrue(!kept.get(0).getDisplayName().equals(removed) && kept.get(0).getPrivilege() == 0);
    }

    @Test
    public void commentsOfAnArticleWithNoneShowThePlaceholder() {
        signIn();
        String id = write("Parking", null);
        // The article's author passed here is the signed-in user's own id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaCommentsActivity.class)
                .putExtra("knowledgeId", id).putExtra("article_author", "u-alex");
        KaCommentsActivity comments = AppDriver.start(KaCommentsActivity.class, intent);
        AppDriver.idle();
        String screen = AppDriver.screen(comments);
        assertTrue(screen, screen.contains("No comments yet"));
        // a blank comment is not sent
        AppDriver.type(comments, R.id.composer, "   ");
        AppDriver.click(comments, R.id.send);
        // The count stays the string "0" because no comment reached the backend.
        assertEquals("0", knowledge.article(id).get("nComments"));
    }

    @Test
    public void trendingHashtagsAndACollectionAnswerShowWhatTheyAreGiven() {
        signIn();
        // The screen gets its data as a JSON string extra holding four tags and their counts.
        Intent hashtags = new Intent(RuntimeEnvironment.getApplication(), HashtagFullView.class)
                .putExtra("HASHATAG_DATA", "{\"hashtags\":[{\"title\":\"finance\",\"count\":4},{\"title\":\"policy\",\"count\":2},"
                        + "{\"title\":\"travel\",\"count\":1},{\"title\":\"it\",\"count\":1}]}");
        HashtagFullView full = AppDriver.start(HashtagFullView.class, hashtags);
        String screen = AppDriver.screen(full);
        // The first and the last of the four tags are checked, each shown with a hash.
        assertTrue(screen, screen.contains("#finance") && screen.contains("#it"));

        // The collection answer is built with Gson from JSON and passed whole as the serializable
        // data extra.
        KnowledgeCollectionModel.DataElements data = new com.google.gson.Gson().fromJson(
                "{\"question\":\"How do I book travel?\",\"answerPayload\":[{\"text\":\"Use the <b>travel</b> portal.\"}],\"isSuggestive\":true}",
                KnowledgeCollectionModel.DataElements.class);
        Intent collection = new Intent(RuntimeEnvironment.getApplication(), KnowledgeCollectionDetailActivity.class).putExtra("data", data);
        KnowledgeCollectionDetailActivity answer = AppDriver.start(KnowledgeCollectionDetailActivity.class, collection);
        screen = AppDriver.screen(answer);
        // The answer's bold markup is dropped from the shown text, and isSuggestive set to true is
        // expected to show the "Suggested answer" label.
        assertTrue(screen, screen.contains("How do I book travel?") && screen.contains("Use the travel portal.") && screen.contains("Suggested answer"));
    }

    @Test
    public void aSearchAskedInTheChatListsMatchingArticlesAndNotesAndOpensOne() {
        // This test needs the main activity, so it signs in through AppDriver directly and keeps
        // what it returns.
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        write("Design reviews", "team-design");
        // Sending waits until the toolbar subtitle reads Online, which MainScreenTest treats as
        // the chat being connected.
        AppDriver.waitFor(() -> "Online".equals(String.valueOf(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getSubtitle())));
        AppDriver.type(main, R.id.edit_text, "find design");
        AppDriver.click(main, R.id.imgSend);
        RecyclerView chat = main.findViewById(R.id.chatList);
        // The bot's answer is the second chat row, after the user's own message, and the wait
        // returns it once two rows exist.
        View answer = AppDriver.waitFor(() -> chat.getChildCount() == 2 ? chat.getChildAt(1) : null);
        // Tapping the received bubble opens the search results screen.
        answer.findViewById(kore.botssdk.R.id.receivedBubbleLayout).performClick();
        UniversalSearchActivity results = (UniversalSearchActivity) AppDriver.follow();
        String screen = AppDriver.screen(results);
        // the article just written, and Alex's notes of the design review
        assertTrue(screen, screen.contains("Articles (1)") && screen.contains("Meeting notes (1)") && screen.contains("Design reviews"));

        RecyclerView list = results.findViewById(R.id.recycler_universal);
        // The first row of the results list is the article, and tapping it opens its details.
        list.getChildAt(0).performClick();
        KnowledgeDetailsActivity details = (KnowledgeDetailsActivity) AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> text(details, R.id.title_view).equals("Design reviews") ? details : null));
    }

    @Test
    public void commentOnAnArticleFromItsDetails() {
        signIn();
        // k-201 is Abby's, shared with Alex, with two comments
        KnowledgeDetailsActivity details = open("k-201", null);
        // Tapping the comments count opens the comments screen.
        details.findViewById(R.id.comments_count).performClick();
        Activity comments = AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> AppDriver.screen(comments).contains("Yes, travel too.") ? comments : null));
        AppDriver.type(comments, R.id.composer, "Thanks, that helps");
        AppDriver.click(comments, R.id.send);
        // The article started with two comments, so the backend count becomes the string "3" once
        // the new comment is sent.
        assertNotNull(AppDriver.waitFor(() -> "3".equals(knowledge.article("k-201").get("nComments"))));
        assertNotNull(AppDriver.waitFor(() -> AppDriver.screen(comments).contains("Thanks, that helps") ? comments : null));
    }

    @Test
    public void votersAndFollowersOfAnArticleShowByName() {
        signIn();
        // k-201: Ben voted up, Dana down; both follow it
        KnowledgeDetailsActivity details = open("k-201", null);
        details.findViewById(R.id.votes_count).performClick();
        Activity votes = AppDriver.follow();
        // The wait returns the screen text once the up-voter appears, and the next assertion
        // reports the current screen if it never does.
        String screen = AppDriver.waitFor(() -> AppDriver.screen(votes).contains("Ben") ? AppDriver.screen(votes) : null);
        assertNotNull(AppDriver.screen(votes), screen);
        // The down-voter must not show in this list.
        assertTrue(screen, !screen.contains("Dana"));
        details.findViewById(R.id.followers_count).performClick();
        Activity followers = AppDriver.follow();
        screen = AppDriver.waitFor(() -> AppDriver.screen(followers).contains("Dana") ? AppDriver.screen(followers) : null);
        assertNotNull(AppDriver.screen(followers), screen);
        // Both followers show, and the text for an empty list does not.
        assertTrue(screen, screen.contains("Ben") && !screen.contains("No followers yet"));
    }

    @Test
    public void anAnnouncementWrittenFromItsCardTopsTheCardAndItsFullView() throws Exception {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        // the home panel's fifth card is the announcements'
        RecyclerView sheet = AppDriver.openPanel(main, 0, 5);
        sheet.scrollToPosition(4);
        // The card's view holder exists only after the list has laid out position 4 following the
        // scroll, so the wait returns its item view once it is not null.
        View card = AppDriver.waitFor(() -> sheet.findViewHolderForAdapterPosition(4) == null ? null : sheet.findViewHolderForAdapterPosition(4).itemView);
        RecyclerView rows = card.findViewById(R.id.recycler_annoucements);
        assertNotNull(AppDriver.waitFor(() -> rows.getChildCount() > 0));

        card.findViewById(R.id.img_add_aanouncement).performClick();
        Activity add = AppDriver.follow();
        AppDriver.type(add, R.id.task_title, "Team offsite");
        ((jp.wasabeef.richeditor.RichEditor) add.findViewById(R.id.editor)).setHtml("<p>Meet at the <b>east</b> entrance.</p>");
        AppDriver.type(add, R.id.hash_editor, "#offsite");
        shadowOf(add).clickMenuItem(R.id.add);
        // Saving an announcement goes on to the options screen to pick who is told about it.
        ArticleOptionsActivity notify = (ArticleOptionsActivity) AppDriver.follow();
        AppDriver.pickContact(notify, "Ben");
        shadowOf(notify).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(notify::isFinishing));

        // The new announcement must become the first row of the card's list.
        assertNotNull(AppDriver.waitFor(() -> rows.getChildCount() > 0 && text(rows.getChildAt(0), R.id.tv_title).equals("Team offsite")));
        card.findViewById(R.id.view_more).performClick();
        AnnouncementFullView full = (AnnouncementFullView) AppDriver.follow();
        RecyclerView all = full.findViewById(R.id.annoucemnt_recycle_fullview);
        assertNotNull(AppDriver.waitFor(() -> all.getChildCount() > 0 && text(all.getChildAt(0), R.id.tv_title).equals("Team offsite")));
        // both show the written text without its markup
        assertEquals("Meet at the east entrance.", text(rows.getChildAt(0), R.id.tv_description));
        assertEquals("Meet at the east entrance.", text(all.getChildAt(0), R.id.tv_description));

        // Edit from its details is an announcement's edit, and saving keeps what it holds
        String id = notify.getIntent().getStringExtra("knowledgeId");
        rows.getChildAt(0).performClick();
        KnowledgeDetailsActivity details = (KnowledgeDetailsActivity) AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> text(details, R.id.title_view).equals("Team offsite")));
        shadowOf(details).clickMenuItem(R.id.edit);
        KaAddInformationActivity edit = (KaAddInformationActivity) AppDriver.follow();
        assertNotNull(AppDriver.waitFor(() -> text(edit, R.id.task_title).equals("Team offsite")));
        assertEquals("Edit announcement", edit.getSupportActionBar().getTitle().toString());
        // Saving without changes must keep the title, the tags, the HTML description and the
        // announcement type as they were stored.
        shadowOf(edit).clickMenuItem(R.id.add);
        assertNotNull(AppDriver.waitFor(edit::isFinishing));
        Map<String, String> kept = knowledge.article(id);
        assertEquals("Team offsite", kept.get("title"));
        assertEquals("[\"offsite\"]", kept.get("hashTag"));
        assertEquals("<p>Meet at the <b>east</b> entrance.</p>", kept.get("desc"));
        assertEquals("announcement", kept.get("type"));
    }

    /**
     * Same as the Activity overload, but it searches within one row view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ownListsShowAllPersonalAndSharedArticles() {
        signIn();
        write("Laptop setup", null);
        // nothing in the app hosts one's own lists (InformationPagerAdapter): the test hosts its tabs
        androidx.fragment.app.FragmentActivity host = AppDriver.start(androidx.fragment.app.FragmentActivity.class, null);
        androidx.viewpager.widget.ViewPager pager = new androidx.viewpager.widget.ViewPager(host);
        // The pager needs an id of its own before the adapter's fragments can be attached to it.
        pager.setId(View.generateViewId());
        host.setContentView(pager);
        // The last argument is the signed-in user's id.
        pager.setAdapter(new com.cynovik.ai.koreassistant.adapters.InformationPagerAdapter(host, host.getSupportFragmentManager(), "u-alex"));
        // All: Alex's own and Abby's, shared with him
        assertNotNull(AppDriver.screen(host), AppDriver.waitFor(() -> shows(host, 0, "Laptop setup", "Expense policy")));
        // Tab 1 is the personal list, so only the user's own article shows there; tab 2 is the
        // shared list, so only the other author's article shows.
        pager.setCurrentItem(1);
        assertNotNull(AppDriver.screen(host), AppDriver.waitFor(() -> shows(host, 1, "Laptop setup") && !shows(host, 1, "Expense policy")));
        pager.setCurrentItem(2);
        assertNotNull(AppDriver.screen(host), AppDriver.waitFor(() -> shows(host, 2, "Expense policy") && !shows(host, 2, "Laptop setup")));
    }

    @Test
    public void aReusedArticleRowShowsItsOwnOptionsImageAndDateHeader() {
        signIn();
        androidx.fragment.app.FragmentActivity host = AppDriver.start(androidx.fragment.app.FragmentActivity.class, null);
        // One article is dated now and the other five days earlier, so the two fall under
        // different date headers.
        long today = System.currentTimeMillis(), older = today - 5 * android.text.format.DateUtils.DAY_IN_MILLIS;
        java.util.ArrayList<kore.botssdk.models.KnowledgeDetailModel> items = articles("[{'id':'k1','lastMod':" + today + "},"
                + "{'id':'k2','lastMod':" + older + ",'imageUrl':'" + BackendStandIn.start().url() + "/pages/none.png'}]");
        com.cynovik.ai.koreassistant.adapters.KaInformationAdapter adapter = new com.cynovik.ai.koreassistant.adapters.KaInformationAdapter(host, items, "u-alex", null, null);
        adapter.setShowOptions(true);
        // k1 is marked as acted on, so its row hides the reject option.
        adapter.addToActionTakenList("k1", true);
        android.widget.ListView parent = new android.widget.ListView(host);
        // A null convert view makes the adapter inflate a fresh row, and bound runs its pending
        // bindings before the checks.
        View row = bound(adapter.getView(0, null, parent));
        assertEquals(View.GONE, row.findViewById(R.id.reject_option).getVisibility());
        // k1 has no imageUrl, so its link image is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.link_image).getVisibility());

        // The row reused for the next article, with no action taken and an image, shows both.
        bound(adapter.getView(1, row, parent));
        assertEquals(View.VISIBLE, row.findViewById(R.id.reject_option).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.approve_option).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.link_image).getVisibility());

        // A new list heads its older articles at their own first row.
        adapter.setData(articles("[{'id':'k3','lastMod':" + today + "},{'id':'k4','lastMod':" + today + "},{'id':'k2','lastMod':" + older + "}]"));
        // The row's tag is its data binding, which holds the header visibility.
        assertTrue(((com.cynovik.ai.koreassistant.databinding.KnowledgeItemLayoutBinding) bound(adapter.getView(2, row, parent)).getTag()).getHeaderVisibility());
    }

    private static java.util.ArrayList<kore.botssdk.models.KnowledgeDetailModel> articles(String json) {
        // Gson reads the JSON leniently here, which is why the single-quoted keys and strings
        // parse.
        return new com.google.gson.Gson().fromJson(json, new com.google.gson.reflect.TypeToken<java.util.ArrayList<kore.botssdk.models.KnowledgeDetailModel>>() {
        }.getType());
    }

    /** The row with its bindings run. */
    private static View bound(View row) {
        ((androidx.databinding.ViewDataBinding) row.getTag()).executePendingBindings();
        return row;
    }

    /** Whether the tab's list shows each of the titles. */
    private static boolean shows(androidx.fragment.app.FragmentActivity host, int tab, String... titles) {
        // The tab's fragment is picked by its mode argument (index 0 is all, 1 is personal, 2 is
        // shared), and only once it has a view.
        View list = host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getArguments().getString("mode").equals(new String[]{"all", "personal", "shared"}[tab]))
                .findFirst().map(androidx.fragment.app.Fragment::getView).orElse(null);
        // A tab with no fragment view yet counts as not showing, so waitFor keeps retrying.
        if (list == null)
            return false;
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        for (String title : titles) {
            // Views are matched by their text, and found is cleared after each title so that one
            // title's match cannot pass the next.
            list.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            if (found.isEmpty())
                return false;
            found.clear();
        }
        return true;
    }
}
