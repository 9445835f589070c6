package com.cynovik.ai.koreassistant.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kore.botssdk.models.Widget;

/**
 * The user's panels as the server lists them.
 */
public class PanelResponseData {
    private ArrayList<Panel> panels;

    public ArrayList<Panel> getPanels() {
        return panels;
    }

    public static class Panel implements Serializable, Cloneable {
        private String _id;
        private String name;
        // The URL of the panel's icon in the panel bar.
        private String icon;
        // Set on the device: the panel is the one open in the bottom sheet.
        private boolean itemClicked;
        // Set on the device: new items the panel has had since it was last opened.
        private int unreadCount;

        @Override
        public Panel clone() throws CloneNotSupportedException {
            return (Panel) super.clone();
        }

        public String get_id() {
            return _id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public boolean isItemClicked() {
            return itemClicked;
        }

        public void setItemClicked(boolean itemClicked) {
            this.itemClicked = itemClicked;
        }

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        // The skill the panel belongs to, and its widgets in their order.
        private String skillId;
        private List<Widget> widgets;

        public String getSkillId() {
            return skillId;
        }

        public List<Widget> getWidgets() {
            return widgets;
        }

        public void setWidgets(List<Widget> widgets) {
            this.widgets = widgets;
        }
    }
}
