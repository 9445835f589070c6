/*
 * Robolectric tests of creating, editing, listing and completing tasks, checked against the
 * backend's task store through tasks.task(id), which returns a stored task's fields as strings.
 * Helpers drive the UI the way a user does: pickDueDate sets the date and time dialog and presses
 * its positive button, and pickAssignee opens the options screen, picks a contact and hands the
 * result back to the caller by hand. Every test signs in first, and signOut calls
 * KoraSocketConnectionManager.killInstance after each one. Checks on stored values go through
 * AppDriver.waitFor, because saves reach the store after the UI call returns.
 */
package com.cynovik.kora.workassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.cynovik.ai.koreassistant.activities.KaAddTaskActivity;
import com.cynovik.ai.koreassistant.activities.KaAddTaskInformationActivity;
import com.cynovik.ai.koreassistant.activities.KaImageViewerActivity;
import com.cynovik.ai.koreassistant.activities.KaTaskDetailsActivity;
import com.cynovik.ai.koreassistant.activities.ShareInfoActivity;
import com.cynovik.ai.koreassistant.activities.TaskCompletionActivity;
import com.cynovik.ai.koreassistant.activities.TaskListingActivity;
import com.cynovik.ai.koreassistant.activities.TaskOptionsActivity;
import com.cynovik.ai.koreassistant.adapters.TasksListingAdapter;
import com.cynovik.ai.koreassistant.dialogs.ReUsableListViewActionSheet;
import com.cynovik.ai.koreassistant.models.ContactsTeamsHolder;
import com.cynovik.ai.koreassistant.managers.KoraSocketConnectionManager;
import com.cynovik.korelib.managers.UserDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.BackendStandIn;
import standin.Compose;
import standin.Media;
import standin.Tasks;

/**
 * The task screens, signed in as the demo user against the stand-in, started as the task widget,
 * a notification or the bot start them.
 */
@RunWith(AppRunner.class)
public class TasksTest {
    /**
     * Each test instance gets the Tasks part of the started backend, the store the assertions read
     * from.
     */
    private final Tasks tasks = BackendStandIn.start().part(Tasks.class);

    @After
    public void signOut() {
        KoraSocketConnectionManager.killInstance();
    }

    private static void signIn() {
        AppDriver.signIn("alex@acme.example", "Welcome#2024");
    }

    /** Picks a moment in the date and time dialog the screen shows, and presses Done. */
    private static void pickDueDate(AppCompatActivity screen, Calendar when) {
        AppDriver.click(screen, R.id.due_date_linear);
        // The click shows the picker as a DialogFragment tagged dialog_time; the date and time
        // pickers are then found by type by walking its view tree.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_time");
        Dialog dialog = picker.getDialog();
        DatePicker date = findView(dialog.getWindow().getDecorView(), DatePicker.class);
        TimePicker time = findView(dialog.getWindow().getDecorView(), TimePicker.class);
        // Calendar.MONTH is zero-based, which is also what DatePicker.updateDate expects, so the
        // value is passed unchanged.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // Seconds and milliseconds cannot be set through the pickers, so tests that compare the
        // stored due date zero them in the Calendar they pass in.
        time.setHour(when.get(Calendar.HOUR_OF_DAY));
        time.setMinute(when.get(Calendar.MINUTE));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if the tree has none.
     */
    private static <T> T findView(android.view.View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Opens the assignee picker from the screen, searches for query and picks the first match. */
    private static void pickAssignee(Activity screen, String query) throws Exception {
        AppDriver.click(screen, R.id.add_assignee_linear);
        Intent started = AppDriver.nextStarted();
        TaskOptionsActivity options = AppDriver.start(TaskOptionsActivity.class, started);
        AppDriver.pickContact(options, query);
        // Picking a contact finishes the options screen, so its result code and data are already
        // set when they are read next.
        assertTrue(options.isFinishing());
        // Robolectric does not deliver the result itself, so it is forwarded to the calling screen
        // together with the intent that started the options screen.
        shadowOf(screen).receiveResult(started, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        AppDriver.idle();
    }

    /**
     * getDeclaredField searches only the object's own class, so a field inherited from a parent
     * class would throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void createTaskChecksItsInputThenOpensItsDetails() throws Exception {
        signIn();
        KaAddTaskInformationActivity add = AppDriver.start(KaAddTaskInformationActivity.class, null);

        // A title of only spaces counts as missing, so pressing add shows the Title required
        // alert.
        AppDriver.type(add, R.id.task_title, "   ");
        shadowOf(add).clickMenuItem(R.id.add);
        assertEquals("Title required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A past moment is refused with a toast before the other fields are filled in.
        pickDueDate(add, yesterday);
        assertEquals("Please enter a date and time in the future", ShadowToast.getTextOfLatestToast());

        AppDriver.type(add, R.id.task_title, "Send the Q3 report");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The time is set to 10:30:00.000 so that the stored dueDate can equal getTimeInMillis
        // exactly; current seconds left in the Calendar would break the comparison.
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        pickDueDate(add, tomorrow);
        // The query ab picks the contact whose id, u-abby, is checked below as the assignee.
        pickAssignee(add, "ab");
        ((RichEditor) add.findViewById(R.id.editor)).insertHTML("<b>Numbers</b> by noon");
        AppDriver.type(add, R.id.hash_editor, "quarterly");
        shadowOf(add).clickMenuItem(R.id.add);
        // Creation is confirmed by the toast text, which is polled because it appears only after
        // the backend answers.
        assertNotNull(AppDriver.waitFor(() -> "Task Created Successfully".equals(ShadowToast.getTextOfLatestToast())));

        Activity details = AppDriver.follow();
        assertTrue(details instanceof KaTaskDetailsActivity);
        String id = details.getIntent().getStringExtra("task_id");
        Map<String, String> stored = tasks.task(id);
        assertEquals("Send the Q3 report", stored.get("title"));
        assertEquals("Open", stored.get("status"));
        assertEquals("u-abby", stored.get("assignee"));
        // dueDate is stored as a string of epoch milliseconds.
        assertEquals(String.valueOf(tomorrow.getTimeInMillis()), stored.get("dueDate"));
        assertTrue(stored.get("components").contains("<b>Numbers</b> by noon"));
        // Hashtags are stored as the text of a JSON array.
        assertEquals("[\"quarterly\"]", stored.get("hashTag"));
        assertNotNull(AppDriver.waitFor(() -> "Send the Q3 report".equals(text(details, R.id.task_title))));
        assertTrue(AppDriver.screen(details).contains("Abby Chen"));
    }

    @Test
    public void taskFromTheWidgetsPlusOpensItsDetails() {
        Activity main = AppDriver.signIn("alex@acme.example", "Welcome#2024");
        RecyclerView sheet = AppDriver.openPanel(main, 1, 4);
        // The work panel's tasks card, second in the sheet.
        View plus = AppDriver.waitFor(() -> sheet.getChildCount() > 1 ? sheet.getChildAt(1).findViewById(R.id.plus_btn) : null);
        plus.performClick();
        Activity add = AppDriver.follow();
        assertTrue(add instanceof KaAddTaskInformationActivity);
        AppDriver.type(add, R.id.task_title, "Plan the offsite");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDueDate((KaAddTaskInformationActivity) add, tomorrow);
        shadowOf(add).clickMenuItem(R.id.add);
        Activity details = AppDriver.follow();
        assertTrue(details instanceof KaTaskDetailsActivity);
        assertEquals("Plan the offsite", tasks.task(details.getIntent().getStringExtra("task_id")).get("title"));
        assertNotNull(AppDriver.waitFor(() -> "Plan the offsite".equals(text(details, R.id.task_title))));
    }

    @Test
    public void editEachFieldOfATaskAndOpenItsAttachment() throws Exception {
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KaTaskDetailsActivity.class).putExtra("task_id", "t-02");
        KaTaskDetailsActivity details = AppDriver.start(KaTaskDetailsActivity.class, open);
        assertNotNull(AppDriver.waitFor(() -> "Send the offsite agenda".equals(text(details, R.id.task_title))));
        assertTrue(AppDriver.screen(details).contains("Abby Chen"));

        AppDriver.type(details, R.id.task_title, "Send the final agenda");
        ((TextView) details.findViewById(R.id.task_title)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNotNull(AppDriver.waitFor(() -> "Send the final agenda".equals(tasks.task("t-02").get("title"))));

        ((Spinner) details.findViewById(R.id.status_spinner)).setSelection(1);
        assertNotNull(AppDriver.waitFor(() -> "Close".equals(tasks.task("t-02").get("status"))));

        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 3);
        due.set(Calendar.HOUR_OF_DAY, 9);
        due.set(Calendar.MINUTE, 0);
        due.set(Calendar.SECOND, 0);
        due.set(Calendar.MILLISECOND, 0);
        pickDueDate(details, due);
        assertNotNull(AppDriver.waitFor(() -> String.valueOf(due.getTimeInMillis()).equals(tasks.task("t-02").get("dueDate"))));

        pickAssignee(details, "da");
        assertNotNull(AppDriver.waitFor(() -> "u-dana".equals(tasks.task("t-02").get("assignee"))));

        AppDriver.click(details, R.id.editor_enable_image_tv);
        // a tap on the description focuses the editor, which brings Done
        assertNotNull(AppDriver.waitFor(() -> details.getToolBar().getMenu().findItem(R.id.add)));
        assertEquals("Done", details.getToolBar().getMenu().findItem(R.id.add).getTitle().toString());
        ((RichEditor) details.findViewById(R.id.editor)).insertHTML(" and the <i>menu</i>");
        shadowOf(details).clickMenuItem(R.id.add);
        // The inserted HTML is added to the end of the description the task already had.
        assertNotNull(AppDriver.waitFor(() -> tasks.task("t-02").get("components").contains("Agenda <b>draft</b> attached and the <i>menu</i>")));

        // What was saved is what the server answers next time.
        KaTaskDetailsActivity reopened = AppDriver.start(KaTaskDetailsActivity.class, open);
        assertNotNull(AppDriver.waitFor(() -> "Send the final agenda".equals(text(reopened, R.id.task_title))));
        assertEquals("Closed", ((Spinner) reopened.findViewById(R.id.status_spinner)).getSelectedItem());
        // While the task is closed, disable_all_tv is visible; after the status goes back to
        // position 0, Open, it is gone.
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.disable_all_tv).getVisibility());
        // Opened again, the task can be edited again.
        ((Spinner) reopened.findViewById(R.id.status_spinner)).setSelection(0);
        assertNotNull(AppDriver.waitFor(() -> "Open".equals(tasks.task("t-02").get("status"))));
        assertEquals(View.GONE, reopened.findViewById(R.id.disable_all_tv).getVisibility());
        assertTrue(AppDriver.screen(reopened).contains("Dana Wu"));
        RichEditor editor = reopened.findViewById(R.id.editor);
        assertNotNull(AppDriver.waitFor(() -> editor.getHtml().contains("the <i>menu</i>")));

        // A tap on the attached image in the description opens it in the image viewer.
        BackendStandIn.start().part(Media.class).keep("u-alex", "f-agenda", "agenda.png", new byte[]{1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Object page = shadowOf(editor).getJavascriptInterface("AndroidViewFunction");
        // fetchAttachment is called with the element id image_1, as page script would; the app
        // answers by starting the image viewer with the file name and a URL on the backend.
        page.getClass().getMethod("fetchAttachment", String.class).invoke(page, "image_1");
        Intent viewer = AppDriver.nextStarted();
        assertEquals(KaImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("agenda.png", viewer.getStringExtra("fileName"));
        assertTrue(viewer.getStringExtra("url").startsWith(BackendStandIn.start().url()));
    }

    /** The first page of the user's tasks as the bot hands it to the list: the server's own answer. */
    private static String firstPageOfTasks() throws Exception {
        // The token is read on the calling thread. The request then runs through
        // AppDriver.background, with offset 0 and limit 20 selecting the first 20 tasks.
        String token = UserDataManager.getAuthData().getAccessToken();
        // The body is passed unparsed as the task_information extra, the same text the list
        // receives from the bot.
        return AppDriver.background(() -> new OkHttpClient().newCall(new Request.Builder()
                .url(BackendStandIn.start().url() + "/api/1.1/users/u-alex/tasks?offset=0&limit=20")
                .header("Authorization", "bearer " + token).build()).execute().body().string());
    }

    @Test
    public void bulkCompleteReturnsTheChosenTasksAcrossPages() throws Exception {
        signIn();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskListingActivity.class).putExtra("task_information", firstPageOfTasks());
        TaskListingActivity list = AppDriver.start(TaskListingActivity.class, open);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first page holds exactly the 20 rows requested.
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolling down to the end of the page loads the next one.
        assertNotNull(AppDriver.waitFor(() -> {
            rows.scrollBy(0, 200);
            return rows.getAdapter().getItemCount() == 22;
        }));

        // Each position is scrolled into view first, because findViewHolderForAdapterPosition
        // returns only bound holders. Position 21 is the closed task, and clicking it adds nothing
        // to the selection.
        for (int position : new int[]{21, 0, 1}) {
            rows.scrollToPosition(position);
            AppDriver.idle();
            rows.findViewHolderForAdapterPosition(position).itemView.performClick();
            AppDriver.idle();
        }
        // The closed task (the last, "Close the Q4 books") cannot be picked.
        assertEquals(Arrays.asList("t-01", "t-02"), ((TasksListingAdapter) rows.getAdapter()).getSelectedTasks());

        // A tap on "Complete" in the selection's action bar.
        ActionMode mode = (ActionMode) field(list, "actionMode");
        ((ActionMode.Callback) field(list, "actionModeCallbacks")).onActionItemClicked(mode, mode.getMenu().findItem(R.id.complete));
        // Confirming the dialog makes the list finish with RESULT_OK and a result intent that
        // carries a message and a payload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals("Complete the selected tasks", result.getStringExtra("message"));
        JsonObject payload = JsonParser.parseString(result.getStringExtra("payload")).getAsJsonObject();
        assertEquals("complete", payload.get("action").getAsString());
        // tIds holds the two picked ids, t-01 then t-02.
        assertEquals("[\"t-01\",\"t-02\"]", payload.get("tIds").toString());
        assertTrue(payload.get("isFullView").getAsBoolean());
    }

    @Test
    public void linkAndFileInTheDescriptionGoWithTheNewTask() throws Exception {
        signIn();
        KaAddTaskInformationActivity add = AppDriver.start(KaAddTaskInformationActivity.class, null);
        AppDriver.type(add, R.id.task_title, "Read the roadmap");

        // A link pasted from the clipboard gets the preview of the page it points to.
        String link = BackendStandIn.start().url().replace("localhost", "127.0.0.1") + "/pages/roadmap";
        ((ClipboardManager) add.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", link));
        AppDriver.click(add, R.id.paste_from_clipboard);

        // A file picked through the attach sheet is uploaded and shown in the description.
        File plan = new File(add.getCacheDir(), "plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4 plan".getBytes());
        AppDriver.click(add, R.id.action_insert_photo);
        ListView sheet = ((ReUsableListViewActionSheet) ShadowDialog.getLatestDialog()).getOptionsListView();
        // Position 4 of the attach sheet is the file entry; a null view is passed with position
        // and id both 4.
        sheet.performItemClick(null, 4, 4);
        AppDriver.idle();
        // Answers the file picker with the extras the screen reads: filePath, fileName without its
        // extension, and fileExtn.
        AppDriver.answer(add, Activity.RESULT_OK, new Intent().putExtra("filePath", plan.getPath()).putExtra("fileName", "plan").putExtra("fileExtn", "pdf"));
        RichEditor editor = add.findViewById(R.id.editor);
        // The upload counts as done once the editor's HTML contains a kora-doc element.
        assertNotNull(AppDriver.waitFor(() -> editor.getHtml().contains("kora-doc")));

        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 2);
        pickDueDate(add, due);
        shadowOf(add).clickMenuItem(R.id.add);
        Activity details = AppDriver.follow();
        Map<String, String> stored = tasks.task(details.getIntent().getStringExtra("task_id"));
        assertTrue(stored.get("linkPreviews").contains("Acme product roadmap 2027"));
        assertEquals(link, stored.get("url"));
        // Each entry from Compose.files starts with the file id followed by a space, so split("
        // ")[0] takes the id, which the stored description must contain.
        String fileId = Compose.class.cast(BackendStandIn.start().part(Compose.class)).files("u-alex").get(0).split(" ")[0];
        assertTrue(stored.get("components").contains(fileId));
    }

    @Test
    public void quickAddTaskNeedsTitleAndAssigneeThenCompletes() {
        signIn();
        KaAddTaskActivity add = AppDriver.start(KaAddTaskActivity.class, null);
        // With nothing filled in, both missing fields are reported in one alert, each on its own
        // line.
        shadowOf(add).clickMenuItem(R.id.add);
        assertEquals("Task title info required\nAdd assignee info required",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        AppDriver.type(add, R.id.edt_task_title, "Call the printer vendor");
        // The assignee is picked on the share screen from the stand-in's contacts.
        AppDriver.click(add, R.id.layout_action);
        Intent started = AppDriver.nextStarted();
        // SHARE_CONSTANT carries the value that marks the share screen as opened from the
        // quick-add screen.
        assertEquals("FROM_KA_ADD_TASK_ACTIVITY", started.getStringExtra("SHARE_CONSTANT"));
        ShareInfoActivity share = AppDriver.start(ShareInfoActivity.class, started);
        ListView people = share.findViewById(R.id.people_selection_view);
        // Waits until the contact list holds its four entries.
        assertNotNull(AppDriver.waitFor(() -> people.getAdapter().getCount() == 4));
        int ben = -1;
        // The contact is found by email rather than by position, because this test does not fix
        // the adapter's order.
        for (int i = 0; i < people.getAdapter().getCount(); i++)
            if ("ben.abbott@acme.example".equals(((ContactsTeamsHolder) people.getAdapter().getItem(i)).getEmailId()))
                ben = i;
        // getView builds a fresh row view for that position. Clicking its checkbox selects the
        // contact and finishes the share screen.
        people.getAdapter().getView(ben, null, people).findViewById(R.id.checkbox_selector).performClick();
        assertTrue(share.isFinishing());
        shadowOf(add).receiveResult(started, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
        AppDriver.idle();
        assertEquals("Ben Abbott", text(add, R.id.tv_user_name));
        assertEquals("ben.abbott@acme.example", text(add, R.id.tv_email));

        shadowOf(add).clickMenuItem(R.id.add);
        // With a title and an assignee set, add starts TaskCompletionActivity instead of showing
        // the alert.
        assertEquals(TaskCompletionActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }
}
