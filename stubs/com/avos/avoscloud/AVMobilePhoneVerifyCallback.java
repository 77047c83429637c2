/* Stand-in for the LeanCloud Android SDK's AVMobilePhoneVerifyCallback: told whether an SMS code was accepted. */
package com.avos.avoscloud;

public interface AVMobilePhoneVerifyCallback {
    void done(AVException e);
}
