package kore.botssdk.adapter;

import android.content.Context;

import java.util.ArrayList;

import kore.botssdk.models.WidgetListModel;
import kore.botssdk.utils.WidgetViewMoreEnum;

/**
 * A list card's rows. For a skill that needs a sign-in it shows where to sign in instead.
 */
public class ListWidgetAdapter extends WidgetRowsAdapter<WidgetListModel.Element> {
    private final String type;
    private String skillName;
    private String trigger;
    private boolean fromWidget;
    private WidgetListModel.Login loginModel;
    private boolean loginNeeded;

    public ListWidgetAdapter(Context context, String type) {
        super(context, null);
        this.type = type;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public void setFromWidget(boolean fromWidget) {
        this.fromWidget = fromWidget;
    }

    public void setWidgetData(ArrayList<WidgetListModel.Element> data, String trigger) {
        this.data = data;
        this.trigger = trigger;
    }

    public void setLoginModel(WidgetListModel.Login loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * The card shows one row: sign in to the skill, with the sign-in page's address under it.
     */
    public void setLoginNeeded(boolean loginNeeded) {
        this.loginNeeded = loginNeeded;
        if (loginNeeded && loginModel != null)
            setMessage(loginModel.getTitle() + "\n" + loginModel.getUrl(), null);
        notifyDataSetChanged();
    }

    @Override
    protected String title(WidgetListModel.Element item) {
        return item.getTitle();
    }

    @Override
    protected String subtitle(WidgetListModel.Element item) {
        return item.getSubtitle();
    }

    @Override
    protected void onRowClick(WidgetListModel.Element item) {
    }
}
