/* Stand-in for the LeanCloud Android SDK's AVException: a failure with the server's error code and message. */
package com.avos.avoscloud;

public class AVException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int INVALID_PHONE_NUMBER = 127;
    public static final int ACCOUNT_ALREADY_LINKED = 137;
    public static final int SCRIPT_ERROR = 141;
    public static final int SESSION_MISSING = 206;
    public static final int USERNAME_PASSWORD_MISMATCH = 210;
    public static final int USER_MOBILEPHONE_NOT_FOUND = 213;
    public static final int USER_MOBILE_PHONENUMBER_TAKEN = 214;
    public static final int PASSWORD_MISSING = 218;
    public static final int INVALID_SMS_CODE = 603;

    private final int code;

    /**
     * The only constructor in this stub; the LeanCloud SDK's AVException can also be built from a
     * cause Throwable.
     */
    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
