/* Stand-in for the LeanCloud Android SDK's ProgressCallback: receives an upload's progress in percent. */
package com.avos.avoscloud;

public interface ProgressCallback {
    void done(Integer percent);
}
