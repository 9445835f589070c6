/*
 * Shows meeting events as title rows on WidgetRowsAdapter, adds a day label under rows flagged to
 * show their date, and forwards a tap to the action helper's meeting notes navigation with the
 * event's knowledge id and title.
 */
package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.models.CalEventsTemplateModel;
import kore.botssdk.utils.DateUtils;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * The meeting notes card's meetings; the first of each day names the day. A tap opens the
 * meeting's notes through the card.
 */
public class CalendarMeetingNotesAdapter extends WidgetRowsAdapter<CalEventsTemplateModel> {
    private static final int PREVIEW_LENGTH = 3;

    public CalendarMeetingNotesAdapter(Context context) {
        super(context, null);
        setPreviewLength(PREVIEW_LENGTH);
    }

    public void setFromWidget(boolean fromWidget) {
        // Outside a widget the preview length is 0, which makes WidgetRowsAdapter list every row.
        setPreviewLength(fromWidget ? PREVIEW_LENGTH : 0);
    }

    public void setWidgetEnum(WidgetViewMoreEnum widgetViewMoreEnum) {
        setViewMoreEnum(widgetViewMoreEnum);
    }

    @Override
    protected String title(CalEventsTemplateModel item) {
        return item.getTitle();
    }

    @Override
    protected String subtitle(CalEventsTemplateModel item) {
        // No label is shown unless the item asks for one and has a duration; the start value is
        // cast to long for DateUtils.
        return item.isShowDate() && item.getDuration() != null ? DateUtils.getNotesDay((long) item.getDuration().getStart()) : null;
    }

    @Override
    protected void onRowClick(CalEventsTemplateModel item) {
        if (verticalListViewActionHelper != null)
            verticalListViewActionHelper.meetingNotesNavigation(context, item.getKnowledgeId(), item.getTitle());
    }
}
