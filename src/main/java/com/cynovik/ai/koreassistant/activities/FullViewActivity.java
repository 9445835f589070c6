package com.cynovik.ai.koreassistant.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;

import kore.botssdk.adapter.ListWidgetAdapter;
import kore.botssdk.adapter.WidgetKoraFilesRecyclerAdapter;
import kore.botssdk.adapter.WidgetKoraTasksListAdapter;
import kore.botssdk.models.WFileLookUpModel;
import kore.botssdk.models.WTaskTemplateModel;
import kore.botssdk.models.WidgetListModel;
import kore.botssdk.models.WidgetTaskTemplateResponse;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * All the rows of a card ("view more"): a list card's rows (template_type "list"), a files tab
 * ("files_search_carousel_widget") or a tasks tab ("task_list_full_preview_widget"), given as
 * JSON in "data", under the card's title ("title_name").
 */
public class FullViewActivity extends KaAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_view_layout);
        setupActionBar();
        getSupportActionBar().setTitle(getIntent().getStringExtra("title_name"));
        RecyclerView list = findViewById(R.id.full_view_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        Gson gson = new Gson();
        String data = getIntent().getStringExtra("data");
        String type = getIntent().getStringExtra("template_type");
        if ("files_search_carousel_widget".equals(type)) {
            WidgetKoraFilesRecyclerAdapter adapter = new WidgetKoraFilesRecyclerAdapter(
                    gson.fromJson(data, new TypeToken<ArrayList<WFileLookUpModel>>() { }.getType()), this);
            adapter.setViewMoreEnum(WidgetViewMoreEnum.EXPAND_VIEW);
            list.setAdapter(adapter);
        } else if ("task_list_full_preview_widget".equals(type)) {
            WidgetTaskTemplateResponse tasks = new WidgetTaskTemplateResponse();
            tasks.setTaskData(gson.fromJson(data, new TypeToken<ArrayList<WTaskTemplateModel>>() { }.getType()));
            WidgetKoraTasksListAdapter adapter = new WidgetKoraTasksListAdapter(this, tasks, null, false, true);
            adapter.setViewMoreEnum(WidgetViewMoreEnum.EXPAND_VIEW);
            list.setAdapter(adapter);
        } else {
            ListWidgetAdapter adapter = new ListWidgetAdapter(this, type);
            adapter.setViewMoreEnum(WidgetViewMoreEnum.EXPAND_VIEW);
            adapter.setWidgetData(gson.fromJson(data, new TypeToken<ArrayList<WidgetListModel.Element>>() { }.getType()),
                    getIntent().getStringExtra("TRIGGER_PHRASE"));
            list.setAdapter(adapter);
        }
    }
}
