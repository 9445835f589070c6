package com.cynovik.ai.koreassistant.utils;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.searchskill.SkillsListResponse;

import java.util.ArrayList;

/**
 * Shared pieces of the assistant's screens.
 */
public class KaUtility {
    /**
     * The user's skills, loaded once per session; cleared at start so another user's list is not
     * reused.
     */
    public static ArrayList<SkillsListResponse> skillsListResponse;

    /**
     * The icon font that the icon_* strings are drawn in.
     */
    public static Typeface getTypeFaceObj(Context context) {
        return ResourcesCompat.getFont(context, R.font.icomoon);
    }
}
