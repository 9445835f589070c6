package kore.botssdk.models;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A drive file row as the cards hand it on.
 */
public class BotCaourselButtonModel implements Serializable {
    private HashMap<String, Object> customData;

    /**
     * The row's links and ids as the server gave them (e.g. "redirectUrl": {"mob", "dweb"}).
     */
    public HashMap<String, Object> getCustomData() {
        return customData;
    }
}
