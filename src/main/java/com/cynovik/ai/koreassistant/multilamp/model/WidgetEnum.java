/*
 * Five widget layout kinds; the enum declares no fields or behaviour.
 */
package com.cynovik.ai.koreassistant.multilamp.model;

public enum WidgetEnum {
    DEFAULT,
    TITLE_BUTTOON,
    TITLE,
    TITLE_BUTTOON2,
    ROOT_AND_INNER_RECYCLER;

}
