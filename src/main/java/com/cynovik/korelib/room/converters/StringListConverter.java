/*
 * Converts a list of strings to and from JSON text with Gson, so Room can keep such a list in one
 * text column; fromString reverses fromArrayList.
 */
package com.cynovik.korelib.room.converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StringListConverter {
    @TypeConverter
    public static ArrayList<String> fromString(String data) {
        // Gson instance
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the ArrayList<String> element type at runtime,
        // which ArrayList.class alone would lose to erasure.
        Type listType = new TypeToken<ArrayList<String>>(){}.getType();
        // Type conversion using gson
        return gson.fromJson(data, listType);
    }

    //List to String
    @TypeConverter
    public static String fromArrayList(ArrayList<String> data) {
        Gson gson = new Gson();

        //Convert to string using gson
        String json = gson.toJson(data);

        return json;
    }
}
