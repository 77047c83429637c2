/* Stand-in for the LeanCloud Android SDK's DeleteCallback: told when a delete finishes. */
package com.avos.avoscloud;

public interface DeleteCallback {
    void done(AVException e);
}
