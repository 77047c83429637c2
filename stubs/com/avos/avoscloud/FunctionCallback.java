/* Stand-in for the LeanCloud Android SDK's FunctionCallback: receives a cloud function's result. */
package com.avos.avoscloud;

public interface FunctionCallback<T> {
    void done(T object, AVException e);
}
