/*
 * Wraps one PanelResponseData.Panel. clone copies the wrapper, then sets the Panel's own clone on
 * the copy; data must be non-null or clone throws NullPointerException.
 */
package com.cynovik.ai.koreassistant.models;

import java.io.Serializable;

public class PanelBaseModel implements Serializable, Cloneable {
    PanelResponseData.Panel data;

    @Override
    public PanelBaseModel clone() throws CloneNotSupportedException {
        PanelBaseModel model = (PanelBaseModel) super.clone();
        model.setData(model.getData().clone());
        return model;
    }

    public PanelResponseData.Panel getData() {
        return data;
    }

    public void setData(PanelResponseData.Panel data) {
        this.data = data;
    }
}
