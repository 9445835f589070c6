/*
 * A card implements this interface so that its row adapters can report taps without knowing the
 * card. Each kind of row has its own method, which carries that row's model. Other methods let
 * rows change what the card shows, such as selection state or the view-more control.
 */
package kore.botssdk.listener;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import kore.botssdk.models.BaseCalenderTemplateModel;
import kore.botssdk.models.BotCaourselButtonModel;
import kore.botssdk.models.ContactViewListModel;
import kore.botssdk.models.KnowledgeCollectionModel;
import kore.botssdk.models.WelcomeChatSummaryModel;

/**
 * What a card's rows hand to the card that holds them: taps on each kind of row and changes the
 * card shows.
 */
public interface VerticalListViewActionHelper {
    void knowledgeItemClicked(Bundle extras, boolean isFlag);

    void driveItemClicked(BotCaourselButtonModel botCaourselButtonModel);

    void emailItemClicked(String action, HashMap<String, String> customData);

    void calendarItemClicked(String action, BaseCalenderTemplateModel model);

    void tasksSelectedOrDeselected(boolean selecetd);

    void widgetItemSelected(boolean isSelected, int count);

    void navigationToDialAndJoin(String actiontype, String actionLink);

    void takeNotesNavigation(BaseCalenderTemplateModel baseCalenderTemplateModel);

    void meetingNotesNavigation(Context context, String mId, String eId);

    /**
     * visible shows or hides the card's view-more control.
     */
    void meetingWidgetViewMoreVisibility(boolean visible);

    void calendarContactItemClick(ContactViewListModel model);

    void welcomeSummaryItemClick(WelcomeChatSummaryModel model);

    void knowledgeCollectionItemClick(KnowledgeCollectionModel.DataElements elements, String id);
}
