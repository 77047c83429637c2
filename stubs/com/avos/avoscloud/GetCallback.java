/* Stand-in for the LeanCloud Android SDK's GetCallback: receives a fetched object. */
package com.avos.avoscloud;

public interface GetCallback<T extends AVObject> {
    void done(T object, AVException e);
}
