package com.zenranor.oracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVFile;
import com.zenranor.oracle.activities.BaiKeAct;
import com.zenranor.oracle.activities.CharacterWorkActivity;
import com.zenranor.oracle.activities.GuideActivity;
import com.zenranor.oracle.activities.SettingActivity;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.utils.FileUtils;
import com.zenranor.oracle.widget.ShareViewDialog;
import com.zenranor.oracle.widget.ShareWorkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J12 (share and save picture), J27 (settings) and J28 (policy page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    private static final String[] PLATFORMS = {"SINA", "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};

    @Test
    public void shareAWorkToEachPlatformAndSaveItsPictureAndTheRecommendQrCode() {
        TestSupport.signUp("13800001201", "pw123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CharacterWorkActivity w = Robolectric.buildActivity(CharacterWorkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CharacterWorkActivity.class)
                        .putExtra("characterWork", aWork())).setup().get();
        for (int i = 0; i < PLATFORMS.length; i++) {
            ViewGroup items = workShareSheet(w);
            items.getChildAt(i).findViewById(R.id.share_iv).performClick();
            idle();
            String log = ShadowLog.getLogsForTag("UMShare").get(i).msg;
            assertTrue(log, log.endsWith(" to " + PLATFORMS[i] + " from CharacterWorkActivity"));
        }
        ViewGroup items = workShareSheet(w);
        assertEquals("保存图片", ((TextView) items.getChildAt(5).findViewById(R.id.share_txt)).getText().toString());
        items.getChildAt(5).findViewById(R.id.share_iv).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pictures());

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.recommend_line).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareViewDialog);
        ViewGroup qr = sheet.findViewById(R.id.share_main);
        qr.getChildAt(3).findViewById(R.id.share_iv).performClick();
        idle();
        assertTrue(last("UMShare").endsWith(" to QQ from SettingActivity"));
        s.findViewById(R.id.recommend_line).performClick();
        idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_main)).getChildAt(5)
                .findViewById(R.id.share_iv).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pictures());
    }

    @Test
    public void settingsShowTheVersionAndOpenEachRow() {
        TestSupport.signUp("13802700001", "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next(main)).setup().get();
        assertEquals("1.0", ((TextView) s.findViewById(R.id.version)).getText().toString());

        s.findViewById(R.id.feed_back).performClick();
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("意见反馈", shadowOf(feedback).getTitle().toString());
        ((EditText) shadowOf(feedback).getView()).setText("字再多一些");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.evaluate_us).performClick();
        Intent rate = next(s);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + s.getPackageName(), rate.getDataString());

        s.findViewById(R.id.email_line).performClick();
        Intent chooser = next(s);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        s.findViewById(R.id.terms_line).performClick();
        Intent terms = next(s);
        assertEquals(BaiKeAct.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务协议", terms.getStringExtra("title"));
        assertEquals(s.getString(R.string.policy_terms_url), terms.getStringExtra("url"));

        s.findViewById(R.id.open_anim).performClick();
        Intent replay = next(s);
        assertEquals(1, replay.getIntExtra("from", 0));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, replay).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        guide.findViewById(R.id.open).performClick();
        assertTrue(guide.isFinishing());
        assertNull(next(guide));
    }

    @Test
    public void sisterAppOpensItsStorePageUntilInstalledThenLaunches() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.go_xcz).performClick();
        Intent store = next(s);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        String sister = Uri.parse(store.getDataString()).getQueryParameter("id");
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertNotEquals(s.getPackageName(), sister);

        PackageInfo installed = new PackageInfo();
        installed.packageName = sister;
        shadowOf(s.getPackageManager()).installPackage(installed);
        s.findViewById(R.id.go_xcz).performClick();
        Intent launch = next(s);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(sister, launch.getComponent().getPackageName());
    }

    @Test
    public void policyPageShowsItsTitleLoadsItsUrlAndBackCloses() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.privacy_line).performClick();
        BaiKeAct page = Robolectric.buildActivity(BaiKeAct.class, next(s)).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.toobar_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals(s.getString(R.string.policy_privacy_url), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.toolbar_back).performClick();
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }

    private static int pictures() {
        File[] files = new File(FileUtils.getFilePath()).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    /** Share on the work page: the share card, its share button, then the share sheet's row. */
    private static ViewGroup workShareSheet(CharacterWorkActivity w) {
        w.findViewById(R.id.share).performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof ShareWorkView);
        ImageView picture = card.findViewById(R.id.sharework_iv);
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        card.findViewById(R.id.share).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareViewDialog);
        return sheet.findViewById(R.id.share_main);
    }

    /** A work of the signed-in user, made as the upload makes one. */
    private static CharacterWork aWork() {
        List<Character> found = call("searchCharacters", params("keywords", "日"));
        try {
            AVFile image = AVFile.withAbsoluteLocalPath("work.png", found.get(0).getImages().get(0));
            boolean[] saved = {false};
            image.saveInBackground(e -> saved[0] = e == null, null);
            TestSupport.waitFor(() -> saved[0]);
            return call("createCharacterWork", params("imageId", image.getObjectId(), "characterId", "char-ri"));
        } catch (java.io.FileNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T call(String function, Map<String, Object> params) {
        Object[] result = new Object[1];
        boolean[] done = {false};
        AVCloud.rpcFunctionInBackground(function, params, (Object r, com.avos.avoscloud.AVException e) -> {
            if (e != null) throw new AssertionError(e);
            result[0] = r;
            done[0] = true;
        });
        TestSupport.waitFor(() -> done[0]);
        return (T) result[0];
    }
}
