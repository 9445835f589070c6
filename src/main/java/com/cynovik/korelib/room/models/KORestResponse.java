/*
 * Nests a login response type that adds a status and bot data.
 */
package com.cynovik.korelib.room.models;

import kore.botssdk.models.BotData;

public class KORestResponse {

    public class KOLoginResponse extends KoraUser {
        public String status;
        public BotData botData;
    }


}
