package com.zenranor.oracle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVUser;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: waiting for answers that arrive on the main looper (or from RxJava and
 * Glide threads), reading an SMS code from the log that stands for the phone's inbox, and a
 * signed-up, signed-in user to start from.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String smsCode(String phone) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVSMS");
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.contains(phone)) {
                return msg.substring(msg.length() - 6);
            }
        }
        throw new AssertionError("no code was sent to " + phone);
    }

    public static AVUser signUp(String phone, String password) {
        AVUser user = new AVUser();
        user.setUsername(phone);
        user.setPassword(password);
        user.setMobilePhoneNumber(phone);
        boolean[] done = {false};
        user.signUpInBackground(e -> {
            if (e != null) {
                throw new AssertionError(e);
            }
            done[0] = true;
        });
        waitFor(() -> done[0]);
        return user;
    }
}
