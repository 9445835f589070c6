/*
 * Backs an expandable list whose groups are a mixed list of cities, standalone buildings, a
 * drop-down header and a no-results entry, with a city's buildings as its children. Rows are built
 * from the BuildingAndCitiesResponse given at construction: a city's child entries are building
 * ids, which are looked up in the response's building map to get Building objects. The TextView
 * passed in acts as shared selection state, and both group and child rows compare their building
 * id with the Building in its tag to decide whether to highlight. setFilteredCities swaps the
 * group list and refreshes the list.
 */
package com.cynovik.ai.koreassistant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovik.ai.koreassistant.R;
import com.cynovik.ai.koreassistant.models.BuildingAndCitiesResponse;
import com.cynovik.ai.koreassistant.models.DropDownHeader;
import com.cynovik.ai.koreassistant.models.SearchNoContent;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    /**
     * Source of the building map used to turn the id strings stored in a city into Building
     * objects.
     */
    BuildingAndCitiesResponse citiesAndBuilding;
    /**
     * Group entries of mixed types (City, Building, DropDownHeader, SearchNoContent), so every
     * access checks the type with instanceof before casting.
     */
    ArrayList<Object> cityList;
    // Its tag holds the currently selected building

    TextView textView;

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions and change whenever setFilteredCities swaps the list, so they
        // cannot be reported as stable.
        return false;
    }

    public ExpandableListAdapter(Context context, BuildingAndCitiesResponse citiesAndBuilding, TextView textView) {
        this._context = context;
        this.citiesAndBuilding = citiesAndBuilding;

        this.textView = textView;
        // cityList is taken from the response only when both the response and its city list are
        // present.
        if (citiesAndBuilding != null && citiesAndBuilding.getCities() != null) {
            cityList = citiesAndBuilding.getCities();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        // For a city, the child position indexes the city's list of building ids, and the id is
        // resolved through the building map; for example, buildings ["b1","b2"] and childPosition
        // 1 return the Building mapped to "b2".
        if (cityList.get(groupPosition) instanceof BuildingAndCitiesResponse.City) {

            BuildingAndCitiesResponse.City city = (BuildingAndCitiesResponse.City) cityList.get(groupPosition);
            String s = city.getBuildings().get(childPosititon);
            return citiesAndBuilding.getBuildingMapObject().get(s);
        } else {

            // A standalone building group returns its own map entry, but getChildrenCount reports
            // 0 children for it, so the list does not normally request children for it.
            BuildingAndCitiesResponse.Building building1 = (BuildingAndCitiesResponse.Building) cityList.get(groupPosition);
            String id = building1.getId();
            return citiesAndBuilding.getBuildingMapObject().get(id);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String childText = ((BuildingAndCitiesResponse.Building) getChild(groupPosition, childPosition)).getName();

        final BuildingAndCitiesResponse.Building buildings = (BuildingAndCitiesResponse.Building) getChild(groupPosition, childPosition);

        // A recycled child view is reused, and a new one is inflated only when none is supplied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        // Stores the Building on the row view so that it can be read back from the view with
        // getTag.
        convertView.setTag(buildings);

        // Ids are compared case-insensitively against the selected building in the shared
        // TextView's tag. The else branch resets the background on every bind, because a recycled
        // row may still carry the highlight from another building.
        if (textView.getTag() != null && ((BuildingAndCitiesResponse.Building) textView.getTag()).getId().equalsIgnoreCase(buildings.getId())) {
            (convertView.findViewById(R.id.linlay)).setBackgroundColor(_context.getResources().getColor(R.color.color_EFF0F1));
        } else
            (convertView.findViewById(R.id.linlay)).setBackground(_context.getResources().getDrawable(R.drawable.selector_button));

        TextView txtListChild = convertView
                .findViewById(R.id.lblListItem);


        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only City groups expand; standalone buildings, headers and no-results entries report 0
        // children.
        if (cityList.get(groupPosition) instanceof BuildingAndCitiesResponse.City) {

            BuildingAndCitiesResponse.City city = (BuildingAndCitiesResponse.City) cityList.get(groupPosition);
            return city.getBuildings().size();
        } else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cityList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return cityList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        String headerTitle = "";

        View view;
        // convertView is ignored, and each call inflates the layout that matches the group's type,
        // so a recycled row of another layout is never reused.
        if (getGroup(groupPosition) instanceof DropDownHeader) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.list_header, null);

            TextView textView = view.findViewById(R.id.list_hint_header);
            textView.setText(((DropDownHeader) getGroup(groupPosition)).getHeaderName());
        } else if (getGroup(groupPosition) instanceof SearchNoContent) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.no_content_search, null);
            ((TextView) view.findViewById(R.id.tv_no_ssearch)).setText(((SearchNoContent) getGroup(groupPosition)).getText());
        } else {

            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            view = infalInflater.inflate(R.layout.list_group, null);
            // Cities show the drop-down arrow, which switches between the down and right drawables
            // depending on isExpanded, and they hide the building icon. Standalone buildings do
            // the reverse and get the same selection highlight as child rows.
            if (getGroup(groupPosition) instanceof BuildingAndCitiesResponse.City) {
                headerTitle = ((BuildingAndCitiesResponse.City) getGroup(groupPosition)).getName();
                ((ImageView) view.findViewById(R.id.icon_building)).setVisibility(View.GONE);
                ((ImageView) view.findViewById(R.id.drop_down_icon)).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.drop_down_icon)).setImageDrawable(_context.getResources().getDrawable(isExpanded ? R.drawable.city_drop_down : R.drawable.city_drop_right));
            } else {
                headerTitle = ((BuildingAndCitiesResponse.Building) getGroup(groupPosition)).getName();
                ((ImageView) view.findViewById(R.id.icon_building)).setVisibility(View.VISIBLE);
                ((ImageView) view.findViewById(R.id.drop_down_icon)).setVisibility(View.GONE);
                if (textView.getTag() != null && ((BuildingAndCitiesResponse.Building) textView.getTag()).getId().equalsIgnoreCase(((BuildingAndCitiesResponse.Building) getGroup(groupPosition)).getId())) {
                    (view.findViewById(R.id.grp_layout)).setBackgroundColor(_context.getResources().getColor(R.color.color_EFF0F1));
                } else {
                    (view.findViewById(R.id.grp_layout)).setBackground(_context.getResources().getDrawable(R.drawable.selector_button));
                }
            }

            // Only city and building rows get their model as the view tag; header and no-results
            // rows get no tag.
            view.setTag(getGroup(groupPosition));


            TextView lblListHeader = view
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);
        }


        return view;
    }

    /**
     * Replaces the group list reference with the given list, then calls notifyDataSetChanged so
     * that every group and child row is rebuilt from it.
     */
    public void setFilteredCities(ArrayList<Object> filteredCities) {
        this.cityList = filteredCities;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
