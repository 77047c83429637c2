/*
 * Stand-in for the LeanCloud Android SDK's AVSMS: SMS verification codes. The in-process server
 * makes a random 6-digit code per phone and "sends" it by writing it to the Android log under tag
 * AVSMS, which stands for the phone's inbox.
 */
package com.avos.avoscloud;

import java.util.Map;

public class AVSMS {
    /** options (template, signature) are not used by the stand-in. */
    public static void requestSMSCodeInBackground(final String phone, Map<String, Object> options,
                                                  final RequestMobileCodeCallback callback) {
        Server.post(() -> {
            AVException error = null;
            try {
                Server.sendSmsCode(phone);
            } catch (AVException e) {
                error = e;
            }
            callback.done(error);
        });
    }

    /** Accepts only the last code sent to the phone, once. */
    public static void verifySMSCodeInBackground(final String code, final String phone,
                                                 final AVMobilePhoneVerifyCallback callback) {
        Server.post(() -> {
            AVException error = null;
            try {
                Server.checkSmsCode(phone, code);
            } catch (AVException e) {
                error = e;
            }
            callback.done(error);
        });
    }
}
