/*
 * Builds a settings screen from a list of SettingsModelStructure entries, where each entry's
 * section type picks one of five row layouts. getItemViewType maps the section type to a view-type
 * constant, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it by
 * holder class. Header and search rows run KaUtility.settingsNavigationAction with the entry's
 * navigation when tapped. The toggle row writes a sound preference into a copy of the shared
 * KaUtility.userProfileModel and passes it to the activity's updateModel. setList must be called
 * before the adapter is attached, because list_items starts null.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.activities.SettingsHomeActivity;
import com.cynovik.ai.koreassistant.models.KaUserProfileModel;
import com.cynovik.ai.koreassistant.models.SettingsModelStructure;
import com.cynovik.ai.koreassistant.utils.KaUtility;
import com.cynovik.ai.koreassistant.utils.ToastUtils;

import java.util.ArrayList;

public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   LayoutInflater inflater;
   /**
    * These values must stay distinct and match the cases in onCreateViewHolder.
    */
   private final int DIVIDER_VIEW=0;
    private final int ROOT_VIEW=1;
    private final int SUB_HEADER_VIEW=2;
    private final int SETTINGS_SEARCH_VIEW=3;
    private final int TOGGLE_VIEW=4;
    SettingsHomeActivity context ;
    /**
     * Stays null until setList is called.
     */
    ArrayList<SettingsModelStructure> list_items;

    public SettingsAdapter(SettingsHomeActivity context) {
        this.context =context;
        inflater = LayoutInflater.from(this.context );

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the five constants, so every type it produces has a case
        // here.
        switch (viewType){
            case DIVIDER_VIEW:
                View deviderview = inflater.inflate(R.layout.divider_view,parent,false);
                return new DeviderViewHolder(deviderview);
            case ROOT_VIEW:
                View viewroot = inflater.inflate(R.layout.root_view_header,parent,false);
                return new ViewHeaderRoot(viewroot);
            case SUB_HEADER_VIEW:
                View subView = inflater.inflate(R.layout.sub_header_view,parent,false);
                return new SubViewHeader(subView);
            case SETTINGS_SEARCH_VIEW:
                View settingSearchView = inflater.inflate(R.layout.settings_search_view,parent,false);
                return new SettingsSearchViewH(settingSearchView);
            case TOGGLE_VIEW:
                View settingToggleView = inflater.inflate(R.layout.settings_toggle_view,parent,false);
                return new ToggleViewH(settingToggleView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The model is captured by the click listeners below, so each listener acts on the entry
        // bound at that time.
        SettingsModelStructure  model = list_items.get(position);

        if(holder instanceof SubViewHeader ){
            SubViewHeader subViewHeader = (SubViewHeader) holder;
            // The icon is text drawn in the typeface from KaUtility, on a background tinted with
            // the entry's color.
            subViewHeader.img_icon.setTypeface(KaUtility.getTypeFaceObj(context));
            subViewHeader.img_icon.setText(model.getIcon_id());
            subViewHeader.img_icon.setBackground( KaUtility.changeColorOfDrawable(context, model.getBackgroundColor()));
            subViewHeader.tv_title.setText(model.getHeader());
            subViewHeader.tv_sub.setText((model.getSub_header()));
            subViewHeader.tv_sub.setVisibility(TextUtils.isEmpty(model.getSub_header()) ? View.GONE : View.VISIBLE);
            // The arrow is hidden when there is no sub header or when the entry asks to hide it.
            subViewHeader.arrow_icon.setVisibility(TextUtils.isEmpty(model.getSub_header()) || model.isHideArrow() ? View.GONE : View.VISIBLE);

            // The listener is replaced on every bind, so a recycled row never navigates to a
            // previous entry's destination.
            subViewHeader.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KaUtility.settingsNavigationAction(model.getNavigation(), context);
                }
            });

        } else if (holder instanceof  ViewHeaderRoot){
            ViewHeaderRoot viewHeaderRoot = (ViewHeaderRoot) holder;
            viewHeaderRoot.tv_root_header.setText(model.getHeader());
            viewHeaderRoot.tv_root_sub.setText(model.getSub_header());
            // The root sub header is removed from layout when it is empty, leaving only the title.
            viewHeaderRoot.tv_root_sub.setVisibility(TextUtils.isEmpty(model.getSub_header()) ? View.GONE : View.VISIBLE);

        } else if (holder instanceof  SettingsSearchViewH){
            SettingsSearchViewH settingsSearchViewH = (SettingsSearchViewH) holder;
            settingsSearchViewH.tv_title.setText(model.getHeader());
            settingsSearchViewH.tv_path.setText(model.getPath());
            // Search rows show the setting's title and its path, and tapping one navigates like a
            // sub header row.
            settingsSearchViewH.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KaUtility.settingsNavigationAction(model.getNavigation(), context);
                }
            });

        } else if (holder instanceof  ToggleViewH){
            ToggleViewH toggleViewH = (ToggleViewH) holder;
            toggleViewH.toggle_title.setText(model.getHeader());
            toggleViewH.tv_sub.setText(model.getSub_header());
            toggleViewH.img_icon.setTypeface(KaUtility.getTypeFaceObj(context));
            toggleViewH.img_icon.setText(model.getIcon_id());
            toggleViewH.img_icon.setBackground( KaUtility.changeColorOfDrawable(context, model.getBackgroundColor()));
            // The old listener is detached before setChecked. Otherwise restoring state on a
            // recycled row would fire the previous row's listener and write a preference nobody
            // changed.
            toggleViewH.switch_toggle.setOnCheckedChangeListener(null);
            toggleViewH.switch_toggle.setChecked(model.isSwitchVal());
            toggleViewH.switch_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                   // Edits are made on the object from getNewReferencedUserModule, which is
                   // normally a clone, so the shared profile changes only through updateModel.
                   KaUserProfileModel newReferencedUserModule= getNewReferencedUserModule();

                    if ( newReferencedUserModule!=null && newReferencedUserModule.getNPrefs() !=null  ) {
                        // Checked maps to "kora_default" and unchecked maps to "no_sound".
                        newReferencedUserModule.getNPrefs().setSound(b? "kora_default" : "no_sound");
                        context .updateModel(newReferencedUserModule);
                    } else {
                        // Reached when there is no profile or the profile has no notification
                        // preferences.
                        ToastUtils.showToast(context ,"some thing went wrong");
                    }

                }
            });
        }
    }

    /**
     * Returns a clone when a profile exists and null when none does. If clone throws
     * CloneNotSupportedException, it returns the shared instance itself, so later edits land
     * directly on KaUtility.userProfileModel.
     */
    public KaUserProfileModel getNewReferencedUserModule(){
        try {
            if(KaUtility.userProfileModel != null) {
                return KaUtility.userProfileModel .clone();

            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return KaUtility.userProfileModel ;
    }

    @Override
    public int getItemCount() {
        return list_items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked in order. Any section type that matches none of the four listed types falls
        // through to the search row. getSectionType must not be null.
        if (list_items.get(position).getSectionType().equals(KaUtility.SectionTypes.DIVIDEER) ) {
            return DIVIDER_VIEW;
        } else if (list_items.get(position).getSectionType().equals(KaUtility.SectionTypes.ROOT_TITLE_DESCR) ) {
            return ROOT_VIEW;
        }  else if (list_items.get(position).getSectionType().equals(KaUtility.SectionTypes.SUB_TITLE_DEC) ) {
            return SUB_HEADER_VIEW;
        } else if (list_items.get(position).getSectionType().equals(KaUtility.SectionTypes.TOGGLE_FORMAT)) {
            return TOGGLE_VIEW;

        }else {
            return SETTINGS_SEARCH_VIEW;
        }

    }

    class ViewHeaderRoot extends RecyclerView.ViewHolder{
        TextView tv_root_header, tv_root_sub;
        public ViewHeaderRoot(@NonNull View itemView) {
            super(itemView);
            tv_root_header =itemView.findViewById(R.id.tv_root_header);
            tv_root_sub =itemView.findViewById(R.id.tv_root_sub);
        }
    }

    /**
     * Divider rows carry no data, so binding does nothing for them.
     */
    class DeviderViewHolder extends RecyclerView.ViewHolder{

        public DeviderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class SubViewHeader extends RecyclerView.ViewHolder{
        TextView tv_title, tv_sub;
        TextView img_icon;
        ImageView arrow_icon;
        public SubViewHeader(@NonNull View itemView) {
            super(itemView);
            img_icon =itemView.findViewById(R.id.img_icon);
            tv_title =itemView.findViewById(R.id.tv_title);
            tv_sub =itemView.findViewById(R.id.tv_sub);
            arrow_icon =itemView.findViewById(R.id.arrow_icon);

        }
    }

   class SettingsSearchViewH extends RecyclerView.ViewHolder{
        TextView tv_title, tv_path;
        public SettingsSearchViewH(@NonNull View itemView) {
            super(itemView);
            tv_path =itemView.findViewById(R.id.tv_path);
            tv_title =itemView.findViewById(R.id.tv_title);
        }
    }

    class ToggleViewH extends RecyclerView.ViewHolder{
        SwitchCompat switch_toggle;
        TextView toggle_title, tv_sub;
        TextView img_icon;
        public ToggleViewH(@NonNull View itemView) {
            super(itemView);
            switch_toggle =itemView.findViewById(R.id.switch_toggle);
            toggle_title =itemView.findViewById(R.id.toggle_title);
            tv_sub =itemView.findViewById(R.id.tv_sub);
            img_icon =itemView.findViewById(R.id.img_icon);
        }
    }

    public void setList (ArrayList<SettingsModelStructure> list_items ){
        // No notify call is made, so callers must refresh the adapter after replacing the list.
        this.list_items =list_items;
    }
}
