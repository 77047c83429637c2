/* Stand-in for Umeng analytics' MobclickAgent: keeps the page resume/pause events it is given
   ("onResume MainActivity", ...) in memory; no network. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onResume(Context context) {
        events.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        events.add("onPause " + context.getClass().getSimpleName());
    }
}
