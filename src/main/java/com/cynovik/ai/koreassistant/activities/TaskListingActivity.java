/*
 * Shows a paged list of tasks parsed from the "task_information" intent extra, lets the user
 * select several in a contextual action mode, and returns the chosen action and the selected task
 * ids to the caller. onCreate parses the extra in extractBundles, then findViews builds the
 * adapter from the first page and adds a scroll listener. When the user scrolls to the end,
 * getTasks requests the next 20 items. The adapter calls setSomeSelected on every selection
 * change, which starts, updates or ends the action mode. Confirming an action in the dialog runs
 * prepareAndFinish, which sets the result and closes the screen.
 */
package com.cynovik.ai.koreassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.TasksListingAdapter;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.SharedPreferenceUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;

import java.util.ArrayList;
import java.util.HashMap;

import kore.botssdk.models.TaskTemplateModel;
import kore.botssdk.models.TaskTemplateResponse;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListingActivity extends KaAppCompatActivity implements TasksListingAdapter.TaskSelectionCallBacks {

    /**
     * Supplies the access token for the paging request in getTasks.
     */
    private AuthData authData;
    private TasksListingAdapter tasksListingAdapter;
    /**
     * Parsed from the intent extra; its buttons list is indexed 0 for complete and 1 for change
     * due date, and its URL is reused for every further page.
     */
    private TaskTemplateResponse taskTemplateResponse;
    /**
     * Used both to parse the incoming extra and to serialize the result payload.
     */
    private Gson gson = new Gson();
    private View rootView;
    /**
     * Set only on the first visit to this screen; setSomeSelected dismisses it once something is
     * selected.
     */
    Snackbar snackbar;

    /**
     * Non-null only while the contextual action mode is showing; every path that finishes it also
     * resets it to null.
     */
    private ActionMode actionMode;
    /**
     * Kept so onOptionsItemSelected can match the toolbar select icon by identity.
     */
    private MenuItem menuItem;
    private Drawable selectAllDrawable;
    private Drawable selectSomeDrawable;
    private int colorNormal;
    private int colorActionMode;
    /**
     * The select_all item of the action-mode menu, assigned in onCreateActionMode; setSomeSelected
     * swaps its icon between full and partial.
     */
    private MenuItem selected;
    /**
     * Stops a second page request while one is in flight; set in the scroll listener and cleared
     * in every response and failure path.
     */
    private boolean loading;
    /**
     * Becomes false once a page returns fewer than 20 tasks, which stops further requests.
     */
    private boolean hasMore = true;
    /**
     * Running count of tasks whose status is "close" (case-insensitive), summed over every loaded
     * page.
     */
    private int closedTasksCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViews, which reads taskTemplateResponse to fill the adapter.
        extractBundles();
        authData = UserDataManager.getAuthData();
        setContentView(R.layout.task_listing_activity);
        findViews();
        setupActionBar();
        selectAllDrawable = getResources().getDrawable(R.drawable.ic_check_on);
        selectSomeDrawable = getResources().getDrawable(R.drawable.ic_check_minus);
        colorActionMode = getResources().getColor(R.color.color_e7edf4);
        colorNormal = getResources().getColor(R.color.white);
        // The preference defaults to true, so the hint shows only until the flag is stored as
        // false here.
        if (SharedPreferenceUtils.getInstance(this).getKeyValue("IsFirstTaskView", true)) {
            createSnackBar();
            SharedPreferenceUtils.getInstance(this).putKeyValue("IsFirstTaskView", false);
        }
    }


    private void createSnackBar() {
        // LENGTH_INDEFINITE keeps the hint up until setSomeSelected dismisses it on the first
        // selection.
        snackbar = Snackbar.make(rootView, "You can select multiple tasks and perform actions on them", Snackbar.LENGTH_INDEFINITE);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.white));
        TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.color_485260));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_task_info, 0, 0, 0);
        snackbar.show();
    }

    private void extractBundles() {
        // If the extra is missing or empty, taskTemplateResponse stays null.
        String jsonString = getIntent().getStringExtra("task_information");
        if (!StringUtils.isNullOrEmpty(jsonString)) {
            taskTemplateResponse = gson.fromJson(jsonString, TaskTemplateResponse.class);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.task_list_menu, menu);
        menuItem = (MenuItem) menu.findItem(R.id.select_icon);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar select icon selects every task and enters the action mode only if that
        // selected anything; any other item, including home, falls through to onBackPressed.
        if (item == menuItem && tasksListingAdapter != null) {
            tasksListingAdapter.selectAll();
            if (tasksListingAdapter.getSelectedSize() > 0) {
                tasksListingAdapter.notifyDataSetChanged();
                setSomeSelected();
            }

            return true;
        }
        onBackPressed();
        return true;
    }

    ActionMode.Callback actionModeCallbacks = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.task_action_mode, menu);
            selected = menu.findItem(R.id.select_all);
            // The icon starts as partial; setSomeSelected switches it to full when everything is
            // selected.
            selected.setIcon(selectSomeDrawable);

            // setStatusBarColor exists only from API 21, so older devices keep their status bar
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(colorActionMode);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Inside the action mode, select_all works as clear-all. It empties the selection and
            // finishes the mode. complete opens dialog 0, and any other item opens dialog 1.
            if (item.getItemId() == R.id.select_all) {
                tasksListingAdapter.setSelectedTasks(new ArrayList<>());
                tasksListingAdapter.notifyDataSetChanged();
                actionMode.finish();
                actionMode = null;
            } else if (item.getItemId() == R.id.complete) {
                showConfirmatonDialog(0);
            } else {
                showConfirmatonDialog(1);
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, including the back key, so the selection is always
            // cleared and the normal status bar color restored.
            actionMode = null;
            tasksListingAdapter.setSelectedTasks(new ArrayList<>());
            tasksListingAdapter.notifyDataSetChanged();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(colorNormal);
            }
        }
    };


    /**
     * position is both the dialog type and the index into taskTemplateResponse's buttons. The
     * plural message gets the selected count as its quantity and its format argument, so 3
     * selected tasks picks the plural form filled with 3.
     */
    private void showConfirmatonDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(null);
        builder.setTitle(position == 0 ? "Complete" : "Change Due Date");
        builder.setMessage(TaskListingActivity.this.getResources().getQuantityString(position == 0 ? R.plurals.complete_task : R.plurals.change_due_date, tasksListingAdapter.getSelectedSize(), tasksListingAdapter.getSelectedSize()));
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "Yes" sends that button's action and payload; isFullView is true only for
                // complete.
                prepareAndFinish(taskTemplateResponse.getButtons().get(position).getAction(), taskTemplateResponse.getButtons().get(position).getPayload(), position == 0 ? true : false);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Builds a result with "message" set to the button payload and "payload" set to JSON of the
     * action, the selected task ids under "tIds" and isFullView. It then returns RESULT_OK and
     * finishes.
     */
    private void prepareAndFinish(String action, String payload, boolean isFullView) {
        HashMap hashMap = new HashMap();
        hashMap.put("action", action);
        hashMap.put("tIds", tasksListingAdapter.getSelectedTasks());
        hashMap.put("isFullView", isFullView);
        Intent intent = new Intent();
        intent.putExtra("message", payload);
        intent.putExtra("payload", gson.toJson(hashMap));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void findViews() {
        rootView = findViewById(R.id.root_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.tasks_divider));
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(null);
        // Counts closed tasks on the first page; getTasks adds the count for each later page.
        iterateToCheckClosedTasks(taskTemplateResponse.getTaskData());
        tasksListingAdapter = new TasksListingAdapter(this);
        tasksListingAdapter.setTaskTemplateModels(taskTemplateResponse.getTaskData());
        // setHasStableIds throws once the adapter has observers, so it must be called before
        // setAdapter.
        tasksListingAdapter.setHasStableIds(true);
        recyclerView.setAdapter(tasksListingAdapter);
        tasksListingAdapter.notifyDataSetChanged();
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is reached
                if (dy > 0) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading && hasMore) {
                        // For example, 5 visible rows starting at position 15 with 20 loaded gives
                        // 20 >= 20, so a request is sent with offset 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = true;
                            // The offset is the number of tasks already loaded, so each page
                            // continues where the last one ended.
                            getTasks(tasksListingAdapter.getItemCount());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getToolBar().setTitle("Tasks");
    }


    @Override
    public void setSomeSelected() {
        if (tasksListingAdapter.getSelectedSize() > 0) {
            if (actionMode == null) {
                actionMode = startSupportActionMode(actionModeCallbacks);
            }
            actionMode.setTitle(tasksListingAdapter.getSelectedSize() + "");
            // Closed tasks are added to the selected count. For example, 10 loaded with 2 closed
            // and 8 selected gives 10 >= 10, which shows the full-select icon.
            selected.setIcon((tasksListingAdapter.getSelectedSize() + closedTasksCount) >= tasksListingAdapter.getItemCount() ? selectAllDrawable : selectSomeDrawable);
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } else {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }
    }

    /**
     * Adds to the field without resetting it, so each page must pass through here exactly once.
     */
    private void iterateToCheckClosedTasks(ArrayList<TaskTemplateModel> list) {
        for (TaskTemplateModel model : list) {
            if ("close".equalsIgnoreCase(model.getStatus())) {
                closedTasksCount++;
            }
        }
    }


    private void getTasks(int offset) {
        // Requests 20 tasks from the URL in the initial response at the given offset, with the
        // access token passed through Utils.ah.
        KaRestBuilder.getKaRestAPI().getTasks(taskTemplateResponse.getUrl(), offset, 20, Utils.ah(authData.accessToken)).enqueue(new Callback<TaskTemplateResponse>() {
            @Override
            public void onResponse(Call<TaskTemplateResponse> call, Response<TaskTemplateResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    TaskTemplateResponse taskTemplateResponse1 = response.body();
                    // Closed tasks are counted before the page is appended, so the icon check in
                    // setSomeSelected sees both totals updated.
                    iterateToCheckClosedTasks(taskTemplateResponse1.getTaskData());
                    tasksListingAdapter.addTaskTemplateModels(taskTemplateResponse1.getTaskData());
                    tasksListingAdapter.notifyDataSetChanged();
                    // A page shorter than 20 means the list is exhausted. For example, 12 returned
                    // sets hasMore false and stops further requests.
                    hasMore = taskTemplateResponse1.getTaskData().size() >= 20;
                    // The item count grew, so the action-mode icon may have to change from full to
                    // partial.
                    setSomeSelected();
                    // loading is also cleared after an unsuccessful response, so the next scroll
                    // can retry the same offset.
                    loading = false;
                } else {
                    loading = false;
                }
            }

            @Override
            public void onFailure(Call<TaskTemplateResponse> call, Throwable t) {
                // Clearing the flag on failure lets a later downward scroll send the same offset
                // again.
                loading = false;
            }
        });
    }
}
