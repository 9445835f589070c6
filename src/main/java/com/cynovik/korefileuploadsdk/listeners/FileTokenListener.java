/*
 * Callback for a file-token request: it receives a table of string tokens on success, or an error
 * code with a description on failure.
 */
package com.cynovik.korefileuploadsdk.listeners;

import java.util.Hashtable;

public interface FileTokenListener {
    void fileTokenRecievedSuccessfully(Hashtable<String, String> filesToken);

    void fileTokenRecievedWithFailure(String errorCode, String errorDescription);
}
