/* Stand-in for the LeanCloud Android SDK's UpdatePasswordCallback: told when a password change finishes. */
package com.avos.avoscloud;

public interface UpdatePasswordCallback {
    void done(AVException e);
}
