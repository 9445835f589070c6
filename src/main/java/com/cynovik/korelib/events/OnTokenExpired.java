package com.cynovik.korelib.events;

/**
 * Posted when the server no longer accepts the user's access token (it answers 401 or 410).
 */
public class OnTokenExpired {
}
