package com.cynovik.korelib.events;

/**
 * Posted when the server refuses the session's token, so the app can sign the user out.
 */
public class OnTokenExpired {
}
