package com.zenranor.oracle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterWork;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: waiting for answers that arrive on the main looper (or from RxJava and
 * Glide threads), screen steps (click, type, follow to the next screen), reading an SMS code from
 * the log that stands for the phone's inbox, a signed-up, signed-in user to start from, and cloud
 * calls: characters and works.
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

    /** Takes the phone off the network, or puts it back on Wi-Fi. */
    public static void network(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of main-looper time pass. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen that from started next, checked to be a cls, built and shown. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = nextStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Type a number, send the code, read it from the inbox log and type it in. */
    public static void enterCode(Activity screen, String phone) {
        setText(screen, R.id.phone_edit, phone);
        click(screen.findViewById(R.id.send_code));
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        setText(screen, R.id.code_edit, smsCode(phone));
    }

    /** A cloud function (rpc or plain call) with the given keys and values; waits for its answer. */
    @SuppressWarnings("unchecked")
    public static <T> T cloud(boolean rpc, String name, Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        Object[] result = {null};
        boolean[] done = {false};
        FunctionCallback<Object> callback = (r, e) -> {
            if (e != null) throw new AssertionError(name, e);
            result[0] = r;
            done[0] = true;
        };
        if (rpc) AVCloud.rpcFunctionInBackground(name, params, callback);
        else AVCloud.callFunctionInBackground(name, params, callback);
        waitFor(() -> done[0]);
        return (T) result[0];
    }

    public static Character character(String name) {
        List<Character> found = cloud(true, "searchCharacters", "keywords", name);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** n works of the signed-in user, made as the upload does: a saved image, then createCharacterWork. Returns the last. */
    public static CharacterWork makeWorks(Character character, int n) {
        AVFile image;
        try {
            image = AVFile.withAbsoluteLocalPath("work.png", character.getImages().get(0));
        } catch (java.io.FileNotFoundException e) {
            throw new AssertionError(e);
        }
        boolean[] done = {false};
        image.saveInBackground(e -> {
            if (e != null) throw new AssertionError(e);
            done[0] = true;
        }, null);
        waitFor(() -> done[0]);
        CharacterWork work = null;
        for (int i = 0; i < n; i++) {
            work = cloud(true, "createCharacterWork", "imageId", image.getObjectId(), "characterId", character.getObjectId());
        }
        return work;
    }
}
