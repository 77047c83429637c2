/* Stand-in for the LeanCloud Android SDK's SignUpCallback: told when a sign-up finishes. */
package com.avos.avoscloud;

public interface SignUpCallback {
    void done(AVException e);
}
