/*
 * Robolectric tests for sharing a work and the recommend QR card, the settings rows, the
 * sister-app link and the policy web page. They run in a Chinese locale on a fixed 360×640 dp
 * xhdpi screen. Share results are read from the "UMShare" log tag. Saved pictures are counted as
 * PNG files in FileUtils.getFilePath(), and navigation is checked through the next started intent.
 * workShareSheet walks the two-step path to the share sheet: first the work's share card dialog,
 * then that card's share button.
 */
package com.zenranor.oracle;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranor.oracle.activities.BaiKeAct;
import com.zenranor.oracle.activities.CharacterWorkActivity;
import com.zenranor.oracle.activities.GuideActivity;
import com.zenranor.oracle.activities.SettingActivity;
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
import java.util.List;

/** J12 (share and save picture), J27 (settings) and J28 (policy page). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
public class SettingsJobsTest {

    /**
     * Entry i is the platform expected at child i of the share sheet. Child 5 comes after these
     * five and is the save-picture item.
     */
    private static final String[] PLATFORMS = {"SINA", "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"};

    @Test
    public void shareAWorkToEachPlatformAndSaveItsPictureAndTheRecommendQrCode() {
        signUp("13800001201", "pw123456");
        // Saving the picture writes to external storage, so that permission is granted before the
        // work screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CharacterWorkActivity w = Robolectric.buildActivity(CharacterWorkActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CharacterWorkActivity.class)
                        .putExtra("characterWork", makeWorks(character("日"), 1))).setup().get();
        for (int i = 0; i < PLATFORMS.length; i++) {
            // A new card and share sheet are opened for each platform.
            ViewGroup items = workShareSheet(w);
            items.getChildAt(i).findViewById(R.id.share_iv).performClick();
            idle(500);
            // Log entry i belongs to platform i because each round adds one UMShare entry, ending
            // in " to PLATFORM from CharacterWorkActivity".
            String log = ShadowLog.getLogsForTag("UMShare").get(i).msg;
            assertTrue(log, log.endsWith(" to " + PLATFORMS[i] + " from CharacterWorkActivity"));
        }
        ViewGroup items = workShareSheet(w);
        assertEquals("保存图片", text(items.getChildAt(5), R.id.share_txt));
        items.getChildAt(5).findViewById(R.id.share_iv).performClick();
        // The toast count is 1 here, so this is the first toast of the test; the second save below
        // waits for count 2.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After one save there is one PNG, assuming the pictures directory held none when the test
        // started.
        assertEquals(1, pictures());

        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.recommend_line).performClick();
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareViewDialog);
        ViewGroup qr = sheet.findViewById(R.id.share_main);
        // Child 3 of the recommend sheet is QQ, the same position as PLATFORMS[3].
        qr.getChildAt(3).findViewById(R.id.share_iv).performClick();
        idle(500);
        assertTrue(last("UMShare").endsWith(" to QQ from SettingActivity"));
        // The recommend sheet is opened again so that its child 5, save picture, can be tapped.
        // That makes a second toast and a second PNG.
        s.findViewById(R.id.recommend_line).performClick();
        idle(500);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.share_main)).getChildAt(5)
                .findViewById(R.id.share_iv).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, pictures());
    }

    @Test
    public void settingsShowTheVersionAndOpenEachRow() {
        signUp("13802700001", "pw123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.setting).performClick();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
        // The version row shows the app's version name.
        assertEquals("1.0", ((TextView) s.findViewById(R.id.version)).getText().toString());

        s.findViewById(R.id.feed_back).performClick();
        AlertDialog feedback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("意见反馈", shadowOf(feedback).getTitle().toString());
        ((EditText) shadowOf(feedback).getView()).setText("字再多一些");
        feedback.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));

        s.findViewById(R.id.evaluate_us).performClick();
        Intent rate = nextStarted(s);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market URI for this app's own package.
        assertEquals("market://details?id=" + s.getPackageName(), rate.getDataString());

        s.findViewById(R.id.email_line).performClick();
        Intent chooser = nextStarted(s);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The chooser wraps an ACTION_SEND intent that has exactly one recipient address.
        assertEquals(1, email.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        s.findViewById(R.id.terms_line).performClick();
        Intent terms = nextStarted(s);
        assertEquals(BaiKeAct.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务协议", terms.getStringExtra("title"));
        assertEquals(s.getString(R.string.policy_terms_url), terms.getStringExtra("url"));

        s.findViewById(R.id.open_anim).performClick();
        Intent replay = nextStarted(s);
        // Replaying from settings passes from=1. After the animation, "open" finishes the guide
        // without starting MainActivity, so no intent follows.
        assertEquals(1, replay.getIntExtra("from", 0));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, replay).setup().get();
        idle(5000);
        guide.findViewById(R.id.open).performClick();
        assertTrue(guide.isFinishing());
        assertNull(nextStarted(guide));
    }

    @Test
    public void sisterAppOpensItsStorePageUntilInstalledThenLaunches() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.go_xcz).performClick();
        Intent store = nextStarted(s);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The sister app's package comes from the id query parameter of the store URI and has to
        // differ from this app's package.
        String sister = Uri.parse(store.getDataString()).getQueryParameter("id");
        assertTrue(store.getDataString().startsWith("market://details?id="));
        assertNotEquals(s.getPackageName(), sister);

        PackageInfo installed = new PackageInfo();
        installed.packageName = sister;
        // Once the shadow package manager knows that package, the same row launches it with a
        // MAIN/LAUNCHER intent instead of opening the store.
        shadowOf(s.getPackageManager()).installPackage(installed);
        s.findViewById(R.id.go_xcz).performClick();
        Intent launch = nextStarted(s);
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(sister, launch.getComponent().getPackageName());
    }

    @Test
    public void policyPageShowsItsTitleLoadsItsUrlAndBackCloses() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.privacy_line).performClick();
        BaiKeAct page = Robolectric.buildActivity(BaiKeAct.class, nextStarted(s)).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.toobar_title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // The WebView shadow records the last URL loaded, which must be the privacy policy URL
        // resource.
        assertEquals(s.getString(R.string.policy_privacy_url), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.toolbar_back).performClick();
        assertTrue(page.isFinishing());
    }

    // ---- helpers ----

    private static String last(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns the newest message for the tag; it throws if the tag has no log entries.
        return logs.get(logs.size() - 1).msg;
    }

    private static int pictures() {
        // listFiles returns null when the directory does not exist, and that counts as zero
        // pictures.
        File[] files = new File(FileUtils.getFilePath()).listFiles((dir, name) -> name.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    /** Share on the work page: the share card, its share button, then the share sheet's row. */
    private static ViewGroup workShareSheet(CharacterWorkActivity w) {
        // Each click is followed by 500 ms of idle time so that the dialog it opens is showing
        // before getLatestDialog reads it.
        w.findViewById(R.id.share).performClick();
        idle(500);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof ShareWorkView);
        ImageView picture = card.findViewById(R.id.sharework_iv);
        // The card's share button is pressed only once the card's picture has been set.
        waitFor(() -> picture.getDrawable() != null);
        card.findViewById(R.id.share).performClick();
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareViewDialog);
        return sheet.findViewById(R.id.share_main);
    }
}
