/*
 * Stores one reordered widget model as a JSON string in a private SharedPreferences file, with
 * Gson converting in both directions. The constructor opens the file and its editor, and later
 * writes go through commit, so they finish synchronously before returning.
 */
package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.cynovik.ai.koreassistant.models.MainWidgetDataModel;

public class SharedSessionManager {

    SharedPreferences pref;
    // Editor for Shared preferences
    SharedPreferences.Editor editor;
    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Shared preferences file name
    private static final String PREF_NAME = "in.org.koraassistance";

    public static final String REORDERD_DATA = "REORDERD_DATA";

    Gson gson;

    public SharedSessionManager(Context context){
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        if(pref != null){
            editor = pref.edit();
        }
        gson = new Gson();
    }

    public void addReorderWidgetData(MainWidgetDataModel reOrderdModels){
        String dataModelString = gson.toJson(reOrderdModels,
                MainWidgetDataModel.class);
        editor.putString(REORDERD_DATA,dataModelString);
        // Each save replaces the earlier JSON stored under REORDERD_DATA.
        editor.commit();

    }

    public void clearSharedPreferences() {
        // This removes every key in this preference file, not only the widget data.
        editor.clear()
                .commit();
    }

    public MainWidgetDataModel getReorderedWidgetData(){
        String dataModelString = pref.getString(REORDERD_DATA,null);
        // With no stored value, the null string makes Gson return null, so callers must handle a
        // null model.
        MainWidgetDataModel reOrderdModels = gson.fromJson(dataModelString,MainWidgetDataModel.class);
        return reOrderdModels;
    }
}
