/*
 * Callback that receives the PanelBaseModel of a clicked panel.
 */
package com.cynovik.ai.koreassistant.interfaces;

import com.cynovik.ai.koreassistant.models.PanelBaseModel;

public interface PanelInterface {
    void onPanelClicked(PanelBaseModel model);
}
