package com.cynovik.ai.koreassistant.utils;

/**
 * The assistant's text checks; they are the bot SDK's.
 */
public class StringUtils extends kore.botssdk.utils.StringUtils {
}
