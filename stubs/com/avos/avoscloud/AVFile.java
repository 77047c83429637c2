/*
 * Stand-in for the LeanCloud Android SDK's AVFile: a file to upload. Saving copies it into the
 * in-process server's file store (under the app's files dir), which gives it an objectId and a
 * URL: the stored copy's absolute path, which Glide loads without a network.
 */
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;

public class AVFile {
    final String name;
    final String localPath;
    String objectId;
    String url;

    AVFile(String name, String localPath) {
        this.name = name;
        this.localPath = localPath;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalPath) throws FileNotFoundException {
        if (absoluteLocalPath == null || !new File(absoluteLocalPath).isFile()) {
            throw new FileNotFoundException(absoluteLocalPath);
        }
        return new AVFile(name, absoluteLocalPath);
    }

    public String getObjectId() {
        return objectId;
    }

    /** Null until saved. */
    public String getUrl() {
        return url;
    }

    public void saveInBackground(final SaveCallback callback, final ProgressCallback progress) {
        Server.answer(() -> Server.saveFile(this), error -> {
            if (error == null && progress != null) progress.done(100);
            if (callback != null) callback.done(error);
        });
    }
}
