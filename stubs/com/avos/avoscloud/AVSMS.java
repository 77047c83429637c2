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
        Server.answer(() -> Server.sendSmsCode(phone), callback::done);
    }

    /** Accepts only the last code sent to the phone, once. */
    public static void verifySMSCodeInBackground(final String code, final String phone,
                                                 final AVMobilePhoneVerifyCallback callback) {
        Server.answer(() -> Server.checkSmsCode(phone, code), callback::done);
    }
}
