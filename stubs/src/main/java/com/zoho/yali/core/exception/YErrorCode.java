package com.zoho.yali.core.exception;

/**
 * Stand-in for the framework: an error code and its message. The message may hold %s places,
 * which callers fill with String.format.
 */
public class YErrorCode {
    private final String errorCode;
    private final String message;

    public YErrorCode(final String errorCode, final String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ": " + message;
    }
}
