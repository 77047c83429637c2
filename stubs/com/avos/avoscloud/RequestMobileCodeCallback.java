/* Stand-in for the LeanCloud Android SDK's RequestMobileCodeCallback: told when an SMS code was sent. */
package com.avos.avoscloud;

public interface RequestMobileCodeCallback {
    void done(AVException e);
}
