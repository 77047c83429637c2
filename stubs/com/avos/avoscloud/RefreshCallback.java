/* Stand-in for the LeanCloud Android SDK's RefreshCallback: receives a refreshed object. */
package com.avos.avoscloud;

public interface RefreshCallback<T extends AVObject> {
    void done(T object, AVException e);
}
