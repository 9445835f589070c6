/*
 * Drives the main screen's panel bar, its bottom sheet of cards and several cards built by hand,
 * each after signing in through AppDriver against a BackendStandIn server. The panel helper reads
 * the panels with the app's own REST call, so a test can compare what the server now stores with
 * what the views show. Hand-built cards get a widget from that panel plus a PanelLevelData made
 * from it. They are then wrapped in a ScrollView on the activity's content and the looper is
 * idled. After every test the socket manager's static instance is discarded.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.cynovik.ai.koreassistant.activities.AnnouncementFullView;
import com.cynovik.ai.koreassistant.activities.FullViewActivity;
import com.cynovik.ai.koreassistant.activities.KoraMainActivity;
import com.cynovik.ai.koreassistant.activities.WidgetReOrderActivity;
import com.cynovik.ai.koreassistant.adapters.KaWidgetBaseAdapterNew;
import com.cynovik.ai.koreassistant.adapters.WidgetReorderAdapter;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.models.PanelResponseData;
import com.cynovik.ai.koreassistant.models.searchskill.PanelLevelData;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.ai.koreassistant.views.widgetviews.AnnouncementWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.TaskWidgetView;
import com.cynovik.ai.koreassistant.views.widgetviews.WelcomeSummaryViewWidget;
import com.cynovik.kora.workassistant.activities.KOSplashActivity;
import com.cynovik.kora.workassistant.activities.KOWelcomeActivity;
import com.cynovik.korelib.managers.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import com.google.gson.Gson;

import kore.botssdk.dialogs.WidgetActionSheetFragment;
import kore.botssdk.models.Widget;
import kore.botssdk.models.WidgetListModel;
import kore.botssdk.utils.Utils;
import kore.botssdk.utils.WidgetViewMoreEnum;
import standin.BackendStandIn;

/**
 * The main screen's panels and their cards, signed in as the demo user against the stand-in.
 * Most cards are put on the main screen here the way the panel sheet's adapter
 * (KaWidgetBaseAdapterNew) makes and binds them.
 */
@RunWith(AppRunner.class)
public class PanelsTest {
    /**
     * Created once per test instance, and JUnit makes a new instance for each test method; its
     * isOnline, conversation, part and forgetSessions calls are how tests read back what the app
     * sent.
     */
    private final BackendStandIn server = BackendStandIn.start();

    /**
     * Runs after every test, so a socket manager instance made during one test is gone before the
     * next test signs in.
     */
    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /**
     * Signs in with the demo account and fails at once unless the app lands on KoraMainActivity;
     * tests that need the main screen start here.
     */
    private static Activity openMainScreen() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        assertTrue(main instanceof KoraMainActivity);
        return main;
    }

    /** The panels as the app's own call gets them now. */
    private static PanelResponseData.Panel panel(String id) throws Exception {
        // Runs the call's execute() and body() through AppDriver.background, off the main thread,
        // with the signed-in user's id, the access token passed through Utils.ah and the device's
        // default time zone id. The panels are fetched anew on every call, which is how later
        // checks see a reorder or a pin the server has saved.
        PanelResponseData data = AppDriver.background(() -> KaRestBuilder.getKaRestAPI().getPannelData(UserDataManager.getUserData().getId(),
                Utils.ah(UserDataManager.getAuthData().getAccessToken()), TimeZone.getDefault().getID()).execute().body());
        // Linear search by _id where the first match wins; an absent panel fails the test with an
        // AssertionError instead of returning null.
        for (PanelResponseData.Panel panel : data.getPanels())
            if (panel.get_id().equals(id))
                return panel;
        throw new AssertionError("no panel " + id);
    }

    private static Widget widget(PanelResponseData.Panel panel, String id) {
        for (Widget widget : panel.getWidgets())
            if (widget.get_id().equals(id))
                return widget;
        throw new AssertionError("no widget " + id);
    }

    /**
     * Keeps the order the server sends, which the reorder test compares against the expected
     * order.
     */
    private static List<String> widgetIds(PanelResponseData.Panel panel) {
        List<String> ids = new ArrayList<>();
        for (Widget widget : panel.getWidgets())
            ids.add(widget.get_id());
        return ids;
    }

    /**
     * Copies only the id and the name into the level data that the cards' setWidget calls take.
     */
    private static PanelLevelData levelData(PanelResponseData.Panel panel) {
        PanelLevelData data = new PanelLevelData();
        data.set_id(panel.get_id());
        data.setName(panel.getName());
        return data;
    }

    /** The texts of a list's rows, as shown, one per row. */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Reads only attached children, so rows scrolled out of the list are not included; a row
        // with no view of that id would throw a NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    /** Puts a card on the main screen, in a scroll view as the panel sheet's list would. */
    private static void show(Activity main, View card) {
        // Adds the wrapper over the activity's own content frame, then idles the main looper so
        // layout and any posted work run before the caller asserts.
        ScrollView sheet = new ScrollView(main);
        sheet.addView(card);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(sheet);
        AppDriver.idle();
    }

    /** The home panel's announcement card, shown on the main screen. */
    private static AnnouncementWidgetView showAnnouncementCard(Activity main) throws Exception {
        PanelResponseData.Panel home = panel("home");
        // COLLAPSE_VIEW is the preview mode whose view more link later tests follow to the full
        // list.
        AnnouncementWidgetView card = new AnnouncementWidgetView(main, null, "home", WidgetViewMoreEnum.COLLAPSE_VIEW);
        // Binds the w-announcements widget of the freshly fetched home panel, with false and the
        // panel's level data.
        card.setWidget(widget(home, "w-announcements"), false, levelData(home));
        show(main, card);
        return card;
    }

    /**
     * NATIVE graphics mode makes the icon bitmaps hold real pixels, which the colour check below
     * reads.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void panelBarShowsTheServersPanels() {
        Activity main = openMainScreen();
        RecyclerView bar = main.findViewById(R.id.pannel_recycler);
        // Waits until the panel adapter holds exactly three items, then idles so the rows are laid
        // out before their names are read.
        assertNotNull(AppDriver.waitFor(() -> bar.getAdapter() != null && bar.getAdapter().getItemCount() == 3));
        AppDriver.idle();
        assertEquals(Arrays.asList("home", "work", "insights"), rows(bar, R.id.panel_name));
        // Without their names (the collapsed bar) the panels tell apart by their icons' colours.
        assertNotNull(AppDriver.waitFor(() -> {
            // Samples the centre pixel of each row's icon; the lambda returns null until the set
            // holds three distinct colours, so the wait keeps polling.
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (int i = 0; i < bar.getChildCount(); i++) {
                android.graphics.Bitmap icon = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) bar.getChildAt(i).findViewById(R.id.panel_icon)).getDrawable()).getBitmap();
                colours.add(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            }
            return colours.size() == 3 ? colours : null;
        }));
    }

    /** Every text shown under the view, depth first. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown() is false for a view that is hidden or gone, for a view with such an ancestor,
        // and for a view not attached to a window, so those texts are skipped.
        if (view instanceof TextView && view.isShown())
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    @Test
    public void tappedPanelOpensItsCardsInTheSheet() {
        Activity main = openMainScreen();
        RecyclerView bar = main.findViewById(R.id.pannel_recycler);
        assertNotNull(AppDriver.waitFor(() -> bar.getAdapter() != null && bar.getAdapter().getItemCount() == 3));
        AppDriver.idle();
        // Child 1 is the work panel, in the home, work, insights order the bar shows.
        bar.getChildAt(1).performClick();
        RecyclerView sheet = main.findViewById(R.id.widgetList);
        // The work panel's four cards; the first two in sight: the links list with its rows from
        // its hook, and the tasks with theirs.
        assertNotNull(AppDriver.waitFor(() -> texts(sheet).containsAll(Arrays.asList("Useful links", "Travel policy", "My tasks", "Review the Q1 budget"))));
        // The adapter count covers all four cards, even though only the first two are laid out.
        assertEquals(4, sheet.getAdapter().getItemCount());
        // Tapping a panel also leaves the activity's bottom sheet state true.
        assertTrue(((KoraMainActivity) main).getBottomSheetState());
        // The meeting notes card fills the sheet's width, as the tasks card does.
        sheet.scrollToPosition(3);
        AppDriver.idle();
        assertEquals(sheet.getWidth(), sheet.findViewHolderForAdapterPosition(3).itemView.getWidth());

        // Each card fetches its data as its panel opens: this user has uploaded no files.
        bar.getChildAt(2).performClick();
        assertNotNull(AppDriver.waitFor(() -> texts(sheet).contains("No files yet")));
    }

    @Test
    public void homeGreetingAndSummaryShowTheirDataAndAnActionGoesToTheChat() {
        Activity main = openMainScreen();
        // Waits until the server reports the user online, so the chat message sent from the
        // summary card later can reach it.
        assertNotNull(AppDriver.waitFor(() -> server.isOnline("u-alex")));
        // Opens panel 0, the home panel, expecting its five cards.
        RecyclerView sheet = AppDriver.openPanel(main, 0, 5);
        // The greeting and the summary, each from its hook: the user's name, the announcements
        // counted, the weather and the summary's action row.
        assertNotNull(AppDriver.waitFor(() -> {
            List<String> shown = texts(sheet);
            // Two texts must start with "Good " and end with the user's first name, one from each
            // of the two cards.
            return shown.contains("There are 7 announcements for you.") && shown.contains("Partly cloudy")
                    && shown.contains("Sunny") && shown.contains("Book a room")
                    && shown.stream().filter(t -> t.startsWith("Good ") && t.endsWith(", Alex")).count() == 2;
        }));
        // The summary card's postback row sends its sentence to the chat and closes the sheet.
        View row = AppDriver.withText(sheet, "Book a room");
        // Climbs from the matched text view to the first ancestor that has a click listener, which
        // is the row the card wires.
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        // The server's conversation log prefixes each line with its speaker, so the sent sentence
        // shows up as "user: Book a room".
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: Book a room")));
    }

    @Test
    public void insightsPanelShowsEachCardTypeWithItsData() {
        Activity main = openMainScreen();
        // Stores one single-byte file for the user before the panel opens, so the files card's
        // Mine tab has an upload to list.
        server.part(standin.Media.class).keep("u-alex", "f-1", "Budget.xlsx", new byte[]{1});
        // Opens panel 2, the insights panel, expecting twelve cards.
        RecyclerView sheet = AppDriver.openPanel(main, 2, 12);
        // Each card in turn, as the panel's adapter makes it for its template type: the files tab
        // lists the user's uploads; the others show the rows their hooks give.
        String[][] cards = {{"Mine", "Budget.xlsx"}, {"Articles", "Remote work guide"}, {"Meetings", "Design review"},
                {"Skills", "Expenses"}, {"Charts", "Tickets closed"}, {"Time by project", "Apollo"}, {"Sales by region", "North"},
                {"Sign-ups", "December"}, {"Trending", "#offsite"}, {"Task list", "Book travel"}, {"Weekly digest", "Three new starters"},
                {"Shortcuts", "Show my files"}};
        for (int i = 0; i < cards.length; i++) {
            // Copied to an effectively final local because the lambda below cannot capture the
            // changing loop variable.
            int position = i;
            ((androidx.recyclerview.widget.LinearLayoutManager) sheet.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            AppDriver.idle();
            // The card's label doubles as the assertion message, naming which card failed.
            assertNotNull(cards[i][0], AppDriver.waitFor(() -> {
                RecyclerView.ViewHolder holder = sheet.findViewHolderForAdapterPosition(position);
                return holder != null && texts(holder.itemView).containsAll(Arrays.asList(cards[position]));
            }));
        }
    }

    @Test
    public void reorderedWidgetsComeBackInTheNewOrder() throws Exception {
        Activity main = openMainScreen();
        RecyclerView sheet = AppDriver.openPanel(main, 0, 5);
        // Wraps the server's current home panel in a PanelBaseModel, which goes to the reorder
        // screen as its "data" extra.
        PanelBaseModel home = new PanelBaseModel();
        home.setData(panel("home"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WidgetReOrderActivity.class).putExtra("data", home);
        WidgetReOrderActivity reorder = AppDriver.start(WidgetReOrderActivity.class, intent);
        RecyclerView list = reorder.findViewById(R.id.recycler_reorder);
        // The greeting and the summary have no name, so they are not offered.
        assertEquals(Arrays.asList("Headlines", "Quick actions", "Announcements"), rows(list, R.id.tv_widget_name));

        // Drag the announcements to the top, as the row's handle does, and save.
        ((WidgetReorderAdapter) list.getAdapter()).onItemMove(2, 0);
        shadowOf(reorder).clickMenuItem(R.id.save);
        // Saving finishes the activity; waiting for that ensures the toast and the server write
        // have happened before they are checked.
        assertNotNull(AppDriver.waitFor(reorder::isFinishing));
        assertEquals("Widget Reordered", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("w-greeting", "w-summary", "w-announcements", "w-headlines", "w-quick"), widgetIds(panel("home")));
        // The open sheet shows them so too, and the announcements card, now in sight, fills its width.
        assertEquals(widgetIds(panel("home")), widgetIds(((KaWidgetBaseAdapterNew) sheet.getAdapter()).getWidget().getData()));
        // Position 2 is the announcements card after the move; waitFor returns its holder once it
        // has been laid out.
        RecyclerView.ViewHolder announcements = AppDriver.waitFor(() -> sheet.findViewHolderForAdapterPosition(2));
        assertEquals(sheet.getWidth(), announcements.itemView.getWidth());
    }

    @Test
    public void pinnedCardStaysPinnedOnReload() throws Exception {
        Activity main = openMainScreen();
        PanelResponseData.Panel home = panel("home");
        // Precondition read from the server: the card starts unpinned.
        assertEquals(false, widget(home, "w-announcements").isPinned());
        AnnouncementWidgetView card = showAnnouncementCard(main);
        TextView pin = card.findViewById(R.id.pin_view);
        // The pin view only gets its listener once the card has bound, so an earlier click would
        // do nothing.
        assertNotNull(AppDriver.waitFor(() -> pin.hasOnClickListeners()));
        pin.performClick();
        // Compares the pin view's CharSequence text with the icon_31 string it is expected to show
        // once the card is pinned.
        assertNotNull(AppDriver.waitFor(() -> main.getString(R.string.icon_31).contentEquals(pin.getText())));
        // Reads the panel again from the server, so the pin is shown to be saved and not only
        // drawn.
        assertEquals(true, widget(panel("home"), "w-announcements").isPinned());
    }

    @Test
    public void announcementCardShowsThreeAndViewMoreShowsThePage() throws Exception {
        Activity main = openMainScreen();
        AnnouncementWidgetView card = showAnnouncementCard(main);
        RecyclerView list = card.findViewById(R.id.recycler_annoucements);
        // Five came in the first page; the card previews three.
        assertNotNull(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0));
        assertEquals("Office closed on Friday", rows(list, R.id.tv_title).get(0));

        card.findViewById(R.id.view_more).performClick();
        // Runs the activity the view more click started.
        Activity full = AppDriver.follow();
        assertTrue(full instanceof AnnouncementFullView);
        RecyclerView all = full.findViewById(R.id.annoucemnt_recycle_fullview);
        // At least the first page of five must be there; further pages can only raise the count.
        assertNotNull(AppDriver.waitFor(() -> all.getAdapter().getItemCount() >= 5));
        // The fifth row is bound only after scrolling to it.
        all.scrollToPosition(4);
        AppDriver.idle();
        assertEquals("Welcome, new starters", ((TextView) all.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void announcementCardFromTheCacheStillPagesInViewMore() throws Exception {
        Activity main = openMainScreen();
        AnnouncementWidgetView first = showAnnouncementCard(main);
        RecyclerView list = first.findViewById(R.id.recycler_annoucements);
        assertNotNull(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // The panel's card made again takes its first page from the cache; view more still pages
        // on to all seven.
        AnnouncementWidgetView again = showAnnouncementCard(main);
        again.findViewById(R.id.view_more).performClick();
        RecyclerView all = AppDriver.follow().findViewById(R.id.annoucemnt_recycle_fullview);
        // Exactly seven items means the full view loaded pages beyond the cached first page of
        // five.
        assertNotNull(AppDriver.waitFor(() -> all.getAdapter().getItemCount() == 7));
    }

    @Test
    public void headlinesShowCountsAndATapGoesToTheChat() throws Exception {
        Activity main = openMainScreen();
        assertNotNull(AppDriver.waitFor(() -> server.isOnline("u-alex")));
        WelcomeSummaryViewWidget card = new WelcomeSummaryViewWidget(main, false, "Kora");
        card.setWidget(widget(panel("home"), "w-headlines"));
        // The main activity is set as the card's compose footer; the tapped line's message is
        // expected to reach the chat through it.
        card.setComposeFooterInterface((KoraMainActivity) main);
        show(main, card);
        RecyclerView lines = card.findViewById(R.id.weather_chat_LV);
        // Both rows must appear in this order; the pinned count is 0 because this test pins
        // nothing.
        assertNotNull(AppDriver.waitFor(() -> rows(lines, R.id.widget_summary_tv).equals(Arrays.asList("7 announcements", "0 cards pinned to home"))));

        lines.getChildAt(0).findViewById(R.id.widget_summary_tv).performClick();
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: Show announcements")));
    }

    @Test
    public void listCardMenuLineGoesToTheChat() {
        Activity main = openMainScreen();
        assertNotNull(AppDriver.waitFor(() -> server.isOnline("u-alex")));
        // Gson builds a WidgetListModel whose header options hold one menu entry, with a title and
        // an utterance.
        WidgetListModel list = new Gson().fromJson("{\"headerOptions\": {\"type\": \"menu\", \"menu\": ["
                + "{\"title\": \"Add a link\", \"utterance\": \"add a link\"}]}}", WidgetListModel.class);
        WidgetActionSheetFragment sheet = new WidgetActionSheetFragment();
        // With the second argument "links", the utterance "add a link" reaches the chat as "links
        // add a link", as the check below expects.
        sheet.setSkillName("work", "links");
        sheet.setData(list, true);
        sheet.show(((KoraMainActivity) main).getSupportFragmentManager(), "menu");
        AppDriver.idle();
        ((ViewGroup) sheet.getView()).getChildAt(0).performClick();
        assertNotNull(AppDriver.waitFor(() -> server.conversation("u-alex").contains("user: links add a link")));

        // Made anew on turning the device, an open sheet has no menu left and closes.
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        WidgetActionSheetFragment open = new WidgetActionSheetFragment();
        open.setData(list, true);
        open.show(host.get().getSupportFragmentManager(), "menu");
        AppDriver.idle();
        // The restored fragment is a new instance that never had setData called, so the assertion
        // expects it to have dismissed itself.
        host.recreate();
        AppDriver.idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("menu"));
    }

    @Test
    public void tasksCardTabsShowTheTasksAndViewMoreShowsThemAll() throws Exception {
        Activity main = openMainScreen();
        PanelResponseData.Panel work = panel("work");
        // Built as a collapsed preview, so its view more link opens the full list.
        TaskWidgetView card = new TaskWidgetView(main, WidgetViewMoreEnum.COLLAPSE_VIEW);
        // As the panel sheet binds a tabbed tasks card (view type 10).
        card.setWidget(work.getName(), widget(work, "w-tasks"), 1, 10, false, levelData(work));
        show(main, card);
        TabLayout tabs = card.findViewById(R.id.sliding_tabs);
        assertEquals("Open", tabs.getTabAt(0).getText().toString());
        assertEquals("Closed", tabs.getTabAt(1).getText().toString());
        // The card gives its pager its position as id; the pager follows the tabs.
        ViewGroup header = (ViewGroup) tabs.getParent();
        ViewPager pager = (ViewPager) header.getChildAt(header.indexOfChild(tabs) + 1);
        // Polls until the pager's first page has bound its list with three rows, returning that
        // list or null.
        RecyclerView open = AppDriver.waitFor(() -> {
            View page = pager.getChildAt(0);
            RecyclerView rows = page == null ? null : page.findViewById(R.id.item_list);
            return rows != null && rows.getChildCount() == 3 ? rows : null;
        });
        assertNotNull(open);
        assertEquals("Review the Q1 budget", rows(open, R.id.row_title).get(0));

        ((View) open.getParent()).findViewById(R.id.view_more).performClick();
        Activity full = AppDriver.follow();
        assertTrue(full instanceof FullViewActivity);
        // The full view holds all 21 tasks, against the three the tab previews.
        assertEquals(21, ((RecyclerView) full.findViewById(R.id.full_view_list)).getAdapter().getItemCount());
    }

    @Test
    public void expiredTokenReturnsToSignIn() {
        openMainScreen();
        // The app starts again with the stored session, which the server no longer accepts.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putKeyValue("is_on_boarded", true);
        // Drops every session on the server, so the token the app has stored is refused.
        server.forgetSessions();
        AppDriver.start(KOSplashActivity.class, null);
        assertTrue(AppDriver.follow() instanceof KoraMainActivity);
        // After the refusal the main screen launches the splash screen again; that intent is
        // captured here and then run.
        Intent launcher = AppDriver.nextStarted();
        assertEquals(KOSplashActivity.class.getName(), launcher.getComponent().getClassName());
        AppDriver.start(KOSplashActivity.class, launcher);
        // The second run of the splash screen, now without a session, ends at the welcome screen.
        assertEquals(KOWelcomeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
