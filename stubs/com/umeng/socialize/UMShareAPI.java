/* Stand-in for Umeng social's UMShareAPI, the QQ / WeChat / Weibo sign-in. Each platform has one
   local account on this device: its uid is made on the first sign-in and kept (shared
   preferences), and every sign-in hands out a fresh access token. Answers come on the main
   looper: onStart, then onComplete with uid, access_token, expires_in, name and iconurl. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_INFO = 2;
    /** Seconds a token lasts (90 days). */
    static final String EXPIRES_IN = "7776000";

    private final Context appContext;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext();
    }

    /** Holds no state of its own (the accounts live in shared preferences), so a new one is fine. */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (platform != SHARE_MEDIA.QQ && platform != SHARE_MEDIA.WEIXIN && platform != SHARE_MEDIA.SINA) {
                    listener.onError(platform, ACTION_GET_INFO,
                            new UnsupportedOperationException(platform + " has no sign-in"));
                    return;
                }
                final Map<String, String> info = signIn(platform);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(platform, ACTION_GET_INFO, info);
                    }
                });
            }
        });
    }

    /** Sign-in here opens no other screen, so no result comes back through the activity. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Map<String, String> signIn(SHARE_MEDIA platform) {
        SharedPreferences prefs = appContext.getSharedPreferences("umeng_socialize_accounts", Context.MODE_PRIVATE);
        String uid = prefs.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(platform.name(), uid).apply();
        }
        String icon = platform == SHARE_MEDIA.QQ ? "umeng_socialize_qq"
                : platform == SHARE_MEDIA.WEIXIN ? "umeng_socialize_wechat" : "umeng_socialize_sina";
        String user = platform == SHARE_MEDIA.QQ ? "QQ用户"
                : platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "微博用户";
        Map<String, String> info = new HashMap<>();
        info.put("uid", uid);
        info.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        info.put("expires_in", EXPIRES_IN);
        info.put("name", user + uid.substring(uid.length() - 4));
        info.put("iconurl", "android.resource://" + appContext.getPackageName() + "/drawable/" + icon);
        return info;
    }
}
