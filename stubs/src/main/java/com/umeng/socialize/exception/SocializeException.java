/*
 * Stand-in for the social SDK's error: a message with the SDK's error code.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    private final int mErrorCode;

    public SocializeException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
