/*
 * Callbacks for the avatar save: success, or failure.
 */
package com.zenranor.oracle.prelistener;

public interface AccountListener {
    void onUpAvatar();

    void onError();
}
