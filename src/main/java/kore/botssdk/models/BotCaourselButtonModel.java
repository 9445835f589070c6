package kore.botssdk.models;

import java.io.Serializable;

/**
 * A drive file row as the cards hand it on.
 */
public class BotCaourselButtonModel implements Serializable {
}
