/*
 * Lets the user drag a panel's widgets into a new order and saves that order to the server.
 * onCreate takes the panel from the "data" extra, drops widgets whose names fail the check in
 * sortData, and hands the panel to WidgetReorderAdapter. The adapter's
 * SimpleItemTouchHelperCallback moves rows, and the adapter calls back onStartDrag to begin a
 * drag. saveOrder reads the widget ids back from the adapter in their current order and posts
 * them. On success it broadcasts a ReorderEvent carrying the reordered panel and closes the
 * screen.
 */
package com.cynovik.ai.koreassistant.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.adapters.WidgetReorderAdapter;
import com.cynovik.ai.koreassistant.events.ReorderEvent;
import com.cynovik.ai.koreassistant.fragments.OnStartDragListener;
import com.cynovik.ai.koreassistant.fragments.SimpleItemTouchHelperCallback;
import com.cynovik.ai.koreassistant.models.PanelBaseModel;
import com.cynovik.ai.koreassistant.models.PanelResponseData;
import com.cynovik.ai.koreassistant.net.KaRestBuilder;
import com.cynovik.ai.koreassistant.utils.SharedSessionManager;
import com.cynovik.ai.koreassistant.utils.ToastUtils;
import com.cynovik.korelib.managers.UserDataManager;
import com.cynovik.korelib.room.models.AuthData;
import com.cynovik.korelib.room.models.UserData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kore.botssdk.event.KoreEventCenter;
import kore.botssdk.models.Widget;
import kore.botssdk.utils.StringUtils;
import kore.botssdk.utils.Utils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetReOrderActivity extends KaAppCompatActivity implements OnStartDragListener {
    RecyclerView recycler_reorder;
    WidgetReorderAdapter adapter;
    PanelBaseModel panel;
    SharedSessionManager sessionManager;
    /**
     * Created in onCreate after the adapter is set. onStartDrag relies on it being attached, so a
     * drag cannot begin before setup finishes.
     */
    ItemTouchHelper touchHelper;
    private UserData userData;
    private AuthData authData;
    private void fetchUserAndAuthInfo() {
        this.userData = UserDataManager.getUserData();
        this.authData = UserDataManager.getAuthData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_reorder_layout);
        setupActionBar();
        fetchUserAndAuthInfo();
        sessionManager = new SharedSessionManager(WidgetReOrderActivity.this);
        recycler_reorder = findViewById(R.id.recycler_reorder);
        recycler_reorder.setNestedScrollingEnabled(false);
        Intent intent = getIntent();
        Object object =  intent.getSerializableExtra("data");
        // The extra is cast without a type check, but sortData tolerates a null panel.
        panel = (PanelBaseModel) object;
        panel=sortData(panel);
        Bundle bundle =  intent.getExtras();
        recycler_reorder.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The activity is passed as the OnStartDragListener so the adapter can start drags through
        // touchHelper.
        adapter = new WidgetReorderAdapter(WidgetReOrderActivity.this, panel,WidgetReOrderActivity.this);
        recycler_reorder.setAdapter(adapter);

        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
       touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler_reorder);


    }

    /**
     * Keeps only widgets whose name passes StringUtils.isNullOrEmptyWithTrim and sets the filtered
     * list on the same model, returning that same object. A null panel, data or widget list
     * returns the input untouched. Example: widgets named "Tasks", null and "Mail" leave a
     * two-item list, "Tasks" then "Mail", with their order kept.
     */
    public PanelBaseModel sortData(PanelBaseModel panelModel) {
        List<Widget> newwidget = new ArrayList<>();
        if(panelModel!=null){
            if(panelModel.getData()!=null){
                if (panelModel.getData().getWidgets()!=null) {

                    for (Widget widget : panelModel.getData().getWidgets()) {
                        if (!StringUtils.isNullOrEmptyWithTrim(widget.getName())) {
                            newwidget.add(widget);
                        }

                    }
                    panelModel.getData().setWidgets(newwidget);
                }
            }

        }

        return panelModel;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setTitle("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.save_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.save){
         saveOrder();
        }else if (item.getItemId() == android.R.id.home){
            super.onBackPressed();
        }
        // Every menu item is reported as handled, including items other than save and home.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void saveOrder(){
        // Reads from the adapter's model rather than the panel field, so the ids follow the order
        // after dragging.
        PanelResponseData.Panel panel=adapter.getData().getData();
        // The panel id is passed to reorderWidgets alongside the user id to name the panel being
        // reordered.
        String plane=panel.get_id();
        List  widgetlist=new ArrayList();
        for (Widget widget : panel.getWidgets()) {
            widgetlist.add(widget.get_id());

        }

        // The request body holds a single key, giving {"sortOrder": [id1, id2, ...]} with ids in
        // on-screen order.
        LinkedHashMap<String, List<String>> orderedWidgetIds = new LinkedHashMap<>();

        orderedWidgetIds.put("sortOrder", widgetlist);
        showProgress("Saving....",false);
        KaRestBuilder.getKaRestAPI().reorderWidgets(userData.getId(), plane, Utils.ah(authData.getAccessToken()),orderedWidgetIds).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    ToastUtils.showToast(getApplicationContext(),"Widget Reordered");
                    if (adapter!=null && adapter.getData()!=null){
                        // Subscribers receive the adapter's reordered panel, so they can show the
                        // new order without fetching it again.
                        KoreEventCenter.post(new ReorderEvent(adapter.getData()));
                    }
                    finish();
                }else{
                    dismissProgress();
                    showErrorToast(response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgress();
                showToast(t.getMessage());
            }
        });



    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the pressed row to ItemTouchHelper so a drag begins at once.
        touchHelper.startDrag(viewHolder);
    }
}
