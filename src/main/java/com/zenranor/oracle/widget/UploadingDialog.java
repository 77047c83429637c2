package com.zenranor.oracle.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message, shown while a request runs; the back key and outside taps do not
 * close it.
 */
public class UploadingDialog extends ProgressDialog {

    public UploadingDialog(Context context) {
        this(context, "请稍候...");
    }

    public UploadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
