/* Stand-in for the LeanCloud Android SDK's SaveCallback: told when a save or link finishes. */
package com.avos.avoscloud;

public interface SaveCallback {
    void done(AVException e);
}
