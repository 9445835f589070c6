/*
 * Subclass of UsageLimit whose constructor sets the inherited type to "teams".
 */
package com.cynovik.ai.koreassistant.models.limits;

public class Teams extends UsageLimit {

    public Teams()
    {
        type = "teams";
    }

}
