/*
 * Immutable event holding two independent boolean flags. Both are set once through the constructor
 * into final fields and exposed only by getters, so any of the four combinations may arrive.
 */
package com.cynovik.ai.koreassistant.events;

public class KaProfileImageEvent {


    private final boolean isRefreshProfile;
    private final boolean isResourceUpdate;


    public KaProfileImageEvent(boolean isRefreshProfile, boolean isResourceUpdate) {
        this.isRefreshProfile = isRefreshProfile;
        this.isResourceUpdate = isResourceUpdate;
    }

    public boolean isResourceUpdate() {
        return isResourceUpdate;
    }

    public boolean isRefreshProfile() {
        return isRefreshProfile;
    }
}
