package com.zenranor.oracle.utils;

import android.os.Environment;

import com.zenranor.oracle.CCApplication;

public class FileUtils {
    /**
     * The folder that saved pictures go to: the app's own pictures folder on external storage,
     * which needs no storage permission. Callers create it when missing.
     */
    public static String getFilePath() {
        return CCApplication.mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
}
