package com.cynovik.korelib.exceptions;

/**
 * The shared storage is mounted read-only, or the app's folder in it cannot be made. Unchecked,
 * so callers choose where to handle it.
 */
public class NoWriteAccessException extends RuntimeException {
    public NoWriteAccessException(String message) {
        super(message);
    }
}
