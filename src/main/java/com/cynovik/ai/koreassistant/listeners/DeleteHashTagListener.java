/*
 * Callback that hands over the Android TextView the request concerns.
 */
package com.cynovik.ai.koreassistant.listeners;

import android.widget.TextView;

public interface DeleteHashTagListener {
    void deleteThisTag(TextView mView);
}
