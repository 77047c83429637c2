/*
 * Stand-in for the LeanCloud Android SDK's AVOSCloud: the SDK's entry point. initialize starts the
 * in-process server (Server) afresh from its seed data; the server addresses are only recorded,
 * since no request leaves the process.
 */
package com.avos.avoscloud;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class AVOSCloud {
    public enum SERVER_TYPE { API, RTM, ENGINE, PUSH }

    static final Map<SERVER_TYPE, String> servers = new EnumMap<>(SERVER_TYPE.class);
    static boolean debugLog;

    public static void setServer(SERVER_TYPE type, String url) {
        servers.put(type, url);
    }

    public static void initialize(Context context, String appId, String appKey) {
        Server.start(context.getApplicationContext());
    }

    /** When on, every cloud call is written to the Android log under tag AVOSCloud. */
    public static void setDebugLogEnabled(boolean enabled) {
        debugLog = enabled;
    }
}
