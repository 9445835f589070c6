package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.cynovik.ai.koreassistant.R;

import java.util.ArrayList;

/**
 * The rows of the attach sheet (take a photo, choose a file, ...), one text per row.
 */
public class AttachmentOptionsAdapter extends ArrayAdapter<String> {

    public AttachmentOptionsAdapter(Context context, ArrayList<String> options) {
        super(context, R.layout.attachment_option_item, options);
    }
}
