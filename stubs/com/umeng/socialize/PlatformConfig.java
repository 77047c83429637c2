/* Stand-in for Umeng social's PlatformConfig: keeps each platform's app keys and FileProvider
   authority, as given by the app. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    /**
     * This stub stores the keys but never reads them back, unlike Umeng's PlatformConfig, whose
     * platform settings the share and sign-in code looks up.
     */
    private static final Map<String, String> values = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        values.put("weixin.appId", appId);
        values.put("weixin.appSecret", appSecret);
    }

    public static void setQQZone(String appId, String appKey) {
        values.put("qq.appId", appId);
        values.put("qq.appKey", appKey);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        values.put("sina.appKey", appKey);
        values.put("sina.appSecret", appSecret);
        values.put("sina.redirectUrl", redirectUrl);
    }

    public static void setWXFileProvider(String authority) {
        values.put("weixin.fileProvider", authority);
    }

    public static void setQQFileProvider(String authority) {
        values.put("qq.fileProvider", authority);
    }

    public static void setSinaFileProvider(String authority) {
        values.put("sina.fileProvider", authority);
    }
}
