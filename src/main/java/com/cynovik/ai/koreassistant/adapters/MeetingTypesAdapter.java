/*
 * Lists the user's meeting types in a ListView. Each row shows the type's name, a "Default" label
 * when its id matches defaultMeetingType, and for room types an email subtitle. Each row's options
 * button opens a popup whose entries depend on whether the row is the default and on meetingType.
 * The chosen entry is sent to WebMeetingsActionListener with the row's id and meetingType. A view
 * holder is made once per inflated view, and populateData rebinds it for every position.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.BaseMeetingType;
import com.cynovik.ai.koreassistant.models.RoomMeetingType;

import java.util.ArrayList;

import kore.botssdk.utils.KaFontUtils;

public class MeetingTypesAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The wildcard lets one adapter hold RoomMeetingType items as well as other BaseMeetingType
     * subclasses.
     */
    private ArrayList<? extends BaseMeetingType> meetingTypes;
    private String defaultMeetingType;
    private WebMeetingsActionListener webMeetingsActionListener;
    /**
     * Compared against the WebMeetingsActionListener type constants; only ROOM_TYPE changes which
     * menu entries appear.
     */
    private int meetingType;

    public ArrayList<? extends BaseMeetingType> getMeetingTypes() {
        return meetingTypes;
    }

    public void setMeetingTypes(ArrayList<? extends BaseMeetingType> meetingTypes) {
        this.meetingTypes = meetingTypes;
    }

    private TotalMeetingsListener totalMeetingsListener;


    public MeetingTypesAdapter(Context context, ArrayList<? extends BaseMeetingType> meetingTypes, String defaultId,
                               WebMeetingsActionListener webMeetingsActionListener, TotalMeetingsListener totalMeetingsListener) {
        this.mContext = context;
        this.meetingTypes = meetingTypes;
        this.defaultMeetingType = defaultId;
        this.webMeetingsActionListener = webMeetingsActionListener;
        this.totalMeetingsListener = totalMeetingsListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return meetingTypes != null ? meetingTypes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return meetingTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.web_meeting_item_layout, viewGroup, false);
            KaFontUtils.applyCustomFont(mContext, view);
        }
        // A view inflated above has no tag yet and gets its holder and click listener here. A
        // reused view keeps the ones it already has.
        if (view.getTag() == null) {
            initializeViewHolder(view, meetingTypes.get(position).id);
        }
        populateData(position, view);
        return view;
    }

    private void populateData(int position, View view) {
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        BaseMeetingType item = meetingTypes.get(position);
        viewHolder.title.setText(item.getName());
        // The popup reads the id from this tag when the button is tapped, so the id follows the
        // row's current item after recycling.
        viewHolder.options.setTag(item.getId());
        // The match ignores case, and an item with a null id is never marked as default.
        if (item.getId() != null && item.getId().equalsIgnoreCase(defaultMeetingType)) {
            viewHolder.defaultItem.setText("Default");
        } else {
            viewHolder.defaultItem.setText("");
        }
        // The subtitle is hidden first so a recycled row that last showed a room email doesn't
        // keep it.
        viewHolder.sub_title_tv.setVisibility(View.GONE);
        if (item instanceof RoomMeetingType) {
            RoomMeetingType roomMeetingType = (RoomMeetingType) item;
            if (!TextUtils.isEmpty(roomMeetingType.getEmail())) {
                viewHolder.sub_title_tv.setVisibility(View.VISIBLE);
                viewHolder.sub_title_tv.setText(roomMeetingType.getEmail());
            }
        }

    }

    private void initializeViewHolder(View view, final String id) {
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.title = view.findViewById(R.id.title_view);
        viewHolder.defaultItem = view.findViewById(R.id.default_view);
        viewHolder.options = view.findViewById(R.id.options_view);
        viewHolder.sub_title_tv = view.findViewById(R.id.sub_title_tv);
        viewHolder.sub_title_tv.setVisibility(View.GONE);
        viewHolder.options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the tag holds the id of the meeting type currently bound to this row
                final String id = (String) v.getTag();
                final PopupMenu popupMenu = new PopupMenu(mContext, viewHolder.options);
                popupMenu.getMenuInflater().inflate(R.menu.menu_empty, popupMenu.getMenu());
                popupMenu.getMenu().add(1, 15916, 1, "Edit Details");
                // Edit Details is always offered. The default type, and any type in room mode,
                // offers Delete only when the listener reports one meeting or fewer, or in room
                // mode. Other types offer Delete and Set as Default. For example, the default web
                // type with 3 meetings offers only Edit Details.
                if (id.equalsIgnoreCase(defaultMeetingType) || meetingType == WebMeetingsActionListener.ROOM_TYPE) {
                    if ((totalMeetingsListener != null && totalMeetingsListener.getTotalMeetings() <= 1) || meetingType == WebMeetingsActionListener.ROOM_TYPE) {
                        popupMenu.getMenu().add(2, 29131, 1, "Delete");
                    }
                } else {
                    popupMenu.getMenu().add(2, 29131, 1, "Delete");
                    popupMenu.getMenu().add(3, 56110, 1, "Set as Default Meeting Type");
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Entries are told apart by title. Any title other than Edit Details or
                        // Delete, which here is only Set as Default, calls setAsDefault.
                        String title = item.getTitle().toString();
                        if (title.equalsIgnoreCase("Edit Details")) {
                            webMeetingsActionListener.editDetails(id, meetingType);
                        } else if (title.equalsIgnoreCase("Delete")) {
                            webMeetingsActionListener.deleteMeetingType(id, meetingType);
                        } else {
                            webMeetingsActionListener.setAsDefault(id, meetingType);
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
        view.setTag(viewHolder);

    }

    public String getDefaultMeetingType() {
        return defaultMeetingType;
    }

    public void setDefaultMeetingType(String defaultMeetingType) {
        this.defaultMeetingType = defaultMeetingType;
    }

    public void setMeetingType(int meetingType) {
        this.meetingType = meetingType;
    }

    /**
     * The constants name the meeting kinds that callers pass as meetingType and that come back in
     * the callbacks.
     */
    public interface WebMeetingsActionListener {
        public static final int PHONE_TYPE = 0;
        public static final int WEB_TYPE = 1;
        public static final int ROOM_TYPE = 2;
        void editDetails(String id, int meetingType);

        void deleteMeetingType(String id, int type);

        void setAsDefault(String id, int type);
    }

    /**
     * Gives the meeting count that decides whether the default type may be deleted. A null
     * listener never allows it outside room mode.
     */
    public interface TotalMeetingsListener {
        int getTotalMeetings();
    }

    public class ViewHolder {

        TextView title;
        TextView defaultItem;
        ImageView options;
        TextView sub_title_tv;
    }
}
