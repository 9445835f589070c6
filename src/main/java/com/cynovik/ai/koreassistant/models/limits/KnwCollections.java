/*
 * Subclass of UsageLimit that declares nothing, so it behaves exactly like UsageLimit.
 */
package com.cynovik.ai.koreassistant.models.limits;

public class KnwCollections extends UsageLimit {

}
