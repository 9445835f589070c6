package com.cynovik.ai.koreassistant.activities;

import kore.botssdk.activity.GenericWebViewActivity;

/**
 * The web page a notification opens (a meeting's link, a mail inbox): the page of extra "url",
 * titled with extra "header", as the bot SDK's web view shows it.
 */
public class KaGenericWebViewActivity extends GenericWebViewActivity {
}
