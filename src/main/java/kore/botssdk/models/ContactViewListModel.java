package kore.botssdk.models;

import java.io.Serializable;

/**
 * A contact row as the cards hand it on.
 */
public class ContactViewListModel implements Serializable {
}
