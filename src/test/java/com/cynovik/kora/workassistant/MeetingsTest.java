package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.activities.AddWebMeetingTypeActivity;
import com.cynovik.ai.koreassistant.activities.MeetingTypesListingActivity;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The meeting jobs, signed in as the demo user against the backend stand-in.
 */
@RunWith(AppRunner.class)
public class MeetingsTest {

    @Before
    public void signIn() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
    }

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    /** The names shown in a list of meeting types, each with " (Default)" when it is the default. */
    private static List<String> rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String name = ((TextView) list.getChildAt(i).findViewById(R.id.title_view)).getText().toString();
            String mark = ((TextView) list.getChildAt(i).findViewById(R.id.default_view)).getText().toString();
            names.add(mark.isEmpty() ? name : name + " (" + mark + ")");
        }
        return names;
    }

    private static List<String> waitForRows(Activity activity, int listId, int count) {
        List<String> names = AppDriver.waitFor(() -> rows(activity, listId).size() == count ? rows(activity, listId) : null);
        assertNotNull("expected " + count + " rows, saw " + rows(activity, listId), names);
        return names;
    }

    /** Opens a row's options menu and picks the item with that title. */
    private static void pickRowOption(Activity activity, int listId, int row, String title) {
        ListView list = activity.findViewById(listId);
        list.getChildAt(row).findViewById(R.id.options_view).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (item.getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError("no option " + title);
    }

    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        AppDriver.idle();
    }

    private static String snackbar(Activity activity) {
        return AppDriver.waitFor(() -> {
            TextView text = activity.findViewById(R.id.snackbar_text);
            return text == null ? null : text.getText().toString();
        });
    }

    private static void clickMenu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        AppDriver.idle();
    }

    @Test
    public void meetingTypesListSetsDefaultAndDeletes() {
        Activity listing = AppDriver.start(MeetingTypesListingActivity.class, null);
        assertEquals(List.of("Team bridge (Default)", "Client room"), waitForRows(listing, R.id.web_list, 2));
        assertEquals(List.of("Desk line", "Mobile"), waitForRows(listing, R.id.phone_list, 2));
        assertEquals(List.of("Orion", "Vega"), waitForRows(listing, R.id.room_list, 2));

        pickRowOption(listing, R.id.phone_list, 1, "Set as Default Meeting Type");
        assertEquals("Success !!!", AppDriver.waitFor(ShadowToast::getTextOfLatestToast));
        assertEquals(List.of("Desk line", "Mobile (Default)"), waitForRows(listing, R.id.phone_list, 2));
        assertEquals(List.of("Team bridge", "Client room"), rows(listing, R.id.web_list));

        pickRowOption(listing, R.id.room_list, 0, "Delete");
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Vega"), waitForRows(listing, R.id.room_list, 1));
        listing.finish();
        Activity again = AppDriver.start(MeetingTypesListingActivity.class, null);
        assertEquals(List.of("Vega"), waitForRows(again, R.id.room_list, 1));
    }

    @Test
    public void addWebMeetingTypeChecksItsFields() {
        Activity listing = AppDriver.start(MeetingTypesListingActivity.class, null);
        waitForRows(listing, R.id.web_list, 2);
        AppDriver.click(listing, R.id.add_web);
        Activity add = AppDriver.follow();
        assertTrue(add instanceof AddWebMeetingTypeActivity);

        AppDriver.type(add, R.id.meeting_title, "Design review");
        clickMenu(add, R.id.add);
        assertEquals("Please provide valid details", snackbar(add));
        AppDriver.type(add, R.id.meeting_details, "bring coffee");
        clickMenu(add, R.id.add);
        assertEquals("Please provide web meeting URL in details", snackbar(add));
        AppDriver.type(add, R.id.meeting_title, "client ROOM ");
        AppDriver.type(add, R.id.meeting_details, "https://meet.acme.example/design");
        clickMenu(add, R.id.add);
        assertEquals("Meeting Type with the similar name already exist, please try with different name", snackbar(add));
        AppDriver.type(add, R.id.meeting_title, "Design review");
        clickMenu(add, R.id.add);
        assertNotNull(AppDriver.waitFor(add::isFinishing));

        shadowOf(listing).receiveResult(shadowOf(listing).getNextStartedActivityForResult().intent,
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(List.of("Team bridge (Default)", "Client room", "Design review"), waitForRows(listing, R.id.web_list, 3));
    }
}
