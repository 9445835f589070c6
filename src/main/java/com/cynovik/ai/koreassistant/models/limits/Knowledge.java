/*
 * Subclass of UsageLimit whose constructor sets the inherited type to "articles".
 */
package com.cynovik.ai.koreassistant.models.limits;

public class Knowledge extends UsageLimit {

    public Knowledge()
    {
        type = "articles";
    }

}
