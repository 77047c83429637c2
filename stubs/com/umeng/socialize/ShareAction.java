/* Stand-in for Umeng social's ShareAction: shares an image to one platform. No platform app can
   be reached here, so share() checks what was given and encodes the image as the platform
   would receive it; the outcome comes on the main looper: onStart, then onResult, or onError
   when the platform or the image is missing. Each share is logged (tag UMShare). */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private final Handler main = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA platform = this.platform;
        final UMImage image = this.image;
        final UMShareListener listener = this.listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStart(platform);
                byte[] bytes = image == null ? null : image.asBytes();
                if (platform == null || bytes == null) {
                    Throwable error = new IllegalArgumentException(platform == null ? "no platform" : "no image");
                    Log.w("UMShare", "share failed: " + error.getMessage());
                    if (listener != null) listener.onError(platform, error);
                    return;
                }
                Log.i("UMShare", "shared " + bytes.length + " bytes to " + platform + " from "
                        + activity.getClass().getSimpleName());
                if (listener != null) listener.onResult(platform);
            }
        });
    }
}
