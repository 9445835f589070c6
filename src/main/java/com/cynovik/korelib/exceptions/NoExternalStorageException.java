package com.cynovik.korelib.exceptions;

/**
 * The shared storage the app keeps its media in is not mounted. Unchecked, so callers choose
 * where to handle it.
 */
public class NoExternalStorageException extends RuntimeException {
    public NoExternalStorageException(String message) {
        super(message);
    }
}
