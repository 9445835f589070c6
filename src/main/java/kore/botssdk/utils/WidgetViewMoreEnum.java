package kore.botssdk.utils;

/**
 * How a card shows its rows: a preview in the panel, with "view more" to the rest, or the whole
 * list in a full view.
 */
public enum WidgetViewMoreEnum {
    COLLAPSE_VIEW, EXPAND_VIEW
}
