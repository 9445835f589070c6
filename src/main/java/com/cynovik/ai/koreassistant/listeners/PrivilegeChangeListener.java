/*
 * Callback that passes a member as Object with a position and an int privilege.
 */
package com.cynovik.ai.koreassistant.listeners;

public interface PrivilegeChangeListener {
    void changePrivilege(Object mMember, int position, int privilege);
}
