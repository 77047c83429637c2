/* Stand-in for the LeanCloud Android SDK's LogInCallback: receives the signed-in user. */
package com.avos.avoscloud;

public interface LogInCallback<T extends AVUser> {
    void done(T user, AVException e);
}
