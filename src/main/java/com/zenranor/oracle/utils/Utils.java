package com.zenranor.oracle.utils;

import android.content.Context;

import com.avos.avoscloud.AVUser;
import com.zenranor.oracle.R;

import java.util.Locale;

public class Utils {
    /**
     * A signed-in user whose "membership" is set is a member (membership is permanent).
     */
    public static boolean isVip() {
        AVUser user = AVUser.getCurrentUser();
        return user != null && user.getAVObject("membership") != null;
    }

    /**
     * True when the app runs in a Chinese locale.
     */
    public static boolean isHanzi(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }

    public static String getPrivacy(Context context) {
        return context.getString(R.string.policy_privacy_url);
    }

    public static String getTerms(Context context) {
        return context.getString(R.string.policy_terms_url);
    }

    /**
     * The price the cloud returns (a number or its text), as text with two decimals: 30 gives
     * "30.00".
     */
    public static String getStringPrice(Object price) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(String.valueOf(price)));
    }
}
