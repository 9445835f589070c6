/*
 * Four visibility states for a previous and next overlay pair.
 */
package com.cynovik.ai.koreassistant.utils;

public enum OverLayEnum {
    BOTH_VISILE,
    PREV_VISIBLE,
    NEXT_VISIBLE,
    BOTH_HIDE
}
