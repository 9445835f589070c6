package kore.botssdk.models;

import com.cynovik.ai.koreassistant.net.KaRestResponse;

/**
 * A meeting request as a row of the requests list: an action row (entity "meeting", its message,
 * eA "respond" or "followup") with the user who made it.
 */
public class MeetingRequestModel extends KaRestResponse.Actions {
    private Owner owner;

    public Owner getOwner() {
        return owner;
    }
}
