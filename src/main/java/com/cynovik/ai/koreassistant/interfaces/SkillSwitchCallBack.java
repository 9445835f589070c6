/*
 * Single no-argument callback for a failed load, with no success counterpart.
 */
package com.cynovik.ai.koreassistant.interfaces;

public interface SkillSwitchCallBack {
        void loadFailed();
}
