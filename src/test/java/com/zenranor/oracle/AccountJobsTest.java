/*
 * Robolectric tests for the Me tab and the account screen. They click through real views and check
 * both the screen state and what the backend stores. Most tests sign up or sign in first, then
 * build MainActivity, because the Me tab reads the SDK's current user when it loads. Screens are
 * reached by tapping and then following the intent that was just started. Results from background
 * SDK calls are polled with waitFor rather than asserted at once. Helpers at the end find the Me
 * fragment, open the account screen, save objects and fetch the server's copy of a user by logging
 * in again.
 */
package com.zenranor.oracle;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.activities.AccountActivity;
import com.zenranor.oracle.activities.EditNameActivity;
import com.zenranor.oracle.activities.OtherSettingsActivity;
import com.zenranor.oracle.activities.PhoneCodeActivity;
import com.zenranor.oracle.activities.RegisterActivity;
import com.zenranor.oracle.activities.ResetPwdActivity;
import com.zenranor.oracle.activities.SettingActivity;
import com.zenranor.oracle.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** J13, J18-J25: the Me tab and the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * With nobody signed in, the Me tab shows the guest name and the empty-works text, and a tap
     * on the header starts RegisterActivity instead of the account screen.
     */
    @Test
    public void meTabSignedOutShowsVisitorAndOpensRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = showMeTab(main);
        assertEquals("游客", text(me, R.id.username));
        // The empty-works text appears only after the works query returns, so it is polled.
        // hasText searches the whole tree because the text has no known view id.
        waitFor(() -> hasText(me, "还没有临摹作品"));
        click(me.findViewById(R.id.user_line));
        assertEquals(RegisterActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Sixteen works are one more than a page of fifteen. The first load stops at 15, and scrolling
     * to the last loaded row brings in the 16th.
     */
    @Test
    public void meTabSignedInPagesMyWorks() {
        // Signing up before MainActivity is built means the Me tab sees a signed-in user on its
        // first load.
        signUp("13800000101", "pw123456");
        makeWorks(character("日"), 16);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = showMeTab(main);
        RecyclerView list = me.findViewById(R.id.me_recycle);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 15);
        // A freshly signed-up user is not VIP, so the become-VIP row shows and the VIP badge stays
        // hidden.
        assertEquals(View.VISIBLE, me.findViewById(R.id.tobe_vip).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.is_vip).getVisibility());
        // Position 14 is the last row of the first page, and reaching it is what asks the adapter
        // for the next page.
        list.scrollToPosition(14);
        waitFor(() -> adapter.getData().size() == 16);
        click(me.findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * For an account made with a phone number, the account screen echoes that number, shows the
     * unbound text on the QQ row and hides the VIP label.
     */
    @Test
    public void accountScreenShowsPhoneAndBindState() {
        signUp("13800000102", "pw123456");
        AccountActivity account = openAccount();
        assertEquals("13800000102", text(account.getWindow().getDecorView(), R.id.phone_txt));
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.qq_txt)).getText().toString());
        assertEquals(View.GONE, account.findViewById(R.id.vip_text).getVisibility());
    }

    /**
     * Robolectric does not answer a permission request by itself. The test therefore grants the
     * requested permissions in the shadow application and calls onRequestPermissionsResult on the
     * activity directly.
     */
    @Test
    public void changeAvatarUploadsPickedPicture() throws Exception {
        signUp("13800000103", "pw123456");
        AccountActivity account = openAccount();
        click(account.findViewById(R.id.profile_image));
        ShadowActivity.PermissionsRequest asked = shadowOf(account).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        account.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(account).getNextStartedActivityForResult();
        // Both picker actions are accepted, so the test does not tie the activity to one of them.
        assertTrue(Intent.ACTION_GET_CONTENT.equals(picker.intent.getAction())
                || Intent.ACTION_PICK.equals(picker.intent.getAction()));
        // The picked image comes back as a file URI pointing to a PNG that picture() copied into
        // the cache directory.
        shadowOf(account).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        ImageView avatar = account.findViewById(R.id.profile_image);
        // The avatar counts as loaded once its drawable's intrinsic width differs from that of the
        // default_bg placeholder.
        int placeholder = account.getResources().getDrawable(R.drawable.default_bg).getIntrinsicWidth();
        waitFor(() -> avatar.getDrawable().getIntrinsicWidth() != placeholder);
        // Still shown when the Me tab and the account screen open again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity re-reads the current user, so the avatar has to come from the saved
        // user, not from the old screen.
        View me = showMeTab(main);
        ImageView onMeTab = me.findViewById(R.id.user_iv);
        waitFor(() -> onMeTab.getDrawable().getIntrinsicWidth() != placeholder);
        click(me.findViewById(R.id.user_line));
        ImageView reopened = follow(main, AccountActivity.class).findViewById(R.id.profile_image);
        waitFor(() -> reopened.getDrawable().getIntrinsicWidth() != placeholder);
        // Logging in again fetches the server's copy of the user, and a non-null avatar file shows
        // the upload was stored, not only shown.
        assertNotNull(fromServer("13800000103", "pw123456").getAVFile("avatar"));
    }

    /**
     * The edit screen starts with the saved nickname. A whitespace-only name gives a toast and the
     * screen stays open. A real name finishes the screen and reaches the server.
     */
    @Test
    public void editNicknameRefusesBlankAndSaves() {
        AVUser user = signUp("13800000104", "pw123456");
        user.put("nickname", "甲骨");
        // The nickname is saved before the account screen opens, so it is the value the edit field
        // is prefilled with.
        save(user);
        AccountActivity account = openAccount();
        click(account.findViewById(R.id.name_line));
        EditNameActivity edit = follow(account, EditNameActivity.class);
        EditText name = edit.findViewById(R.id.name_edit);
        assertEquals("甲骨", name.getText().toString());
        // Two spaces, rather than an empty field, check that the blank test looks past whitespace.
        name.setText("  ");
        click(edit.findViewById(R.id.confirm));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("金文");
        click(edit.findViewById(R.id.confirm));
        waitFor(edit::isFinishing);
        assertEquals("金文", fromServer("13800000104", "pw123456").getString("nickname"));
    }

    /**
     * A user who signed in through a platform has no phone number, so the phone row reads unbound.
     * Asking for a code for an already registered number is refused. A fresh number is then bound,
     * ResetPwdActivity sets a password, and the new number and password log in.
     */
    @Test
    public void bindPhoneRefusesRegisteredNumberThenSavesAndSetsPassword() {
        // This account only serves to make its number registered; signInWith then makes a new
        // platform user the current user.
        signUp("13800000105", "pw123456");
        signInWith("qq");
        AccountActivity account = openAccount();
        assertEquals("未绑定", text(account.getWindow().getDecorView(), R.id.phone_txt));
        click(account.findViewById(R.id.phone_line));
        PhoneCodeActivity phoneCode = follow(account, PhoneCodeActivity.class);
        setText(phoneCode, R.id.phone_edit, "13800000105");
        click(phoneCode.findViewById(R.id.send_code));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // enterCode gets a second number that no account has used yet.
        enterCode(phoneCode, "13800000106");
        click(phoneCode.findViewById(R.id.next));
        waitFor(phoneCode::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        ResetPwdActivity reset = follow(phoneCode, ResetPwdActivity.class);
        setText(reset, R.id.new_pwd, "newpw789");
        setText(reset, R.id.confirm_pwd, "newpw789");
        click(reset.findViewById(R.id.confirm));
        waitFor(reset::isFinishing);
        // fromServer throws inside its callback on a failed login, so a non-null user here shows
        // that both the binding and the password were stored.
        assertNotNull(fromServer("13800000106", "newpw789"));
    }

    /**
     * The didSetPassword flag picks the path. Without it, the password row starts
     * PhoneCodeActivity with password_Action. Once the flag is set and saved, the same row opens
     * ResetPwdActivity, which asks for the old password.
     */
    @Test
    public void passwordRowChangesWithOldPasswordOrGoesThroughPhoneCode() {
        AVUser user = signUp("13800000107", "pw123456");
        AccountActivity account = openAccount();
        click(account.findViewById(R.id.pwd_line));
        Intent viaCode = nextStarted(account);
        assertEquals(PhoneCodeActivity.class.getName(), viaCode.getComponent().getClassName());
        assertEquals(PhoneCodeActivity.password_Action, viaCode.getAction());
        // The flag is set on the user returned by signUp and saved, and only then is the row
        // tapped a second time.
        user.put("didSetPassword", true);
        save(user);
        click(account.findViewById(R.id.pwd_line));
        ResetPwdActivity change = follow(account, ResetPwdActivity.class);
        // A wrong old password gives a toast and leaves the screen open. Afterwards only the
        // old-password field is changed; the new and confirm fields keep their text.
        setText(change, R.id.old_pwd, "wrong000");
        setText(change, R.id.new_pwd, "newpw789");
        setText(change, R.id.confirm_pwd, "newpw789");
        click(change.findViewById(R.id.confirm));
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        setText(change, R.id.old_pwd, "pw123456");
        click(change.findViewById(R.id.confirm));
        waitFor(change::isFinishing);
        assertNotNull(fromServer("13800000107", "newpw789"));
    }

    /**
     * A platform account is bound to one user, then the same binding is tried for a second user.
     * The server refuses with code 137, a toast explains it, and the second user's row stays
     * unbound.
     */
    @Test
    public void bindWechatThenSameWechatOnAnotherUserGivesCode137Message() {
        signUp("13800000108", "pw123456");
        AccountActivity first = openAccount();
        click(first.findViewById(R.id.wechat_line));
        waitFor(() -> "已绑定".equals(text(first.getWindow().getDecorView(), R.id.wechat_txt)));
        // Logging out first makes the second signed-up account the current user that the next
        // account screen reads.
        AVUser.logOut();
        signUp("13800000109", "pw123456");
        AccountActivity second = openAccount();
        click(second.findViewById(R.id.wechat_line));
        waitFor(() -> "该三方账号已经登录过，无法绑定到当前账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未绑定", text(second.getWindow().getDecorView(), R.id.wechat_txt));
    }

    /**
     * Confirming logout clears the current user, empties the works list of the MainActivity that
     * is still alive, and finishes the account screen.
     */
    @Test
    public void logOutSignsOutAndClearsMeTab() {
        signUp("13800000110", "pw123456");
        makeWorks(character("日"), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab's adapter is kept so that its emptying can be checked after the account
        // screen logs out.
        BaseQuickAdapter adapter = oneWorkListedThenHeaderTapped(main);
        AccountActivity account = follow(main, AccountActivity.class);
        click(account.findViewById(R.id.exit));
        // This dialog is the support-library AlertDialog, unlike the platform AlertDialog used in
        // confirmCancelThreeTimes, so the cast differs.
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(AVUser.getCurrentUser());
        waitFor(() -> adapter.getData().isEmpty());
        assertTrue(account.isFinishing());
    }

    /**
     * Cancelling the account needs three confirmations. With the network off, the request fails
     * with a toast and the user stays signed in. With it on, the user is signed out, the register
     * screen opens, the works list empties, and the old phone number is no longer known to the
     * server.
     */
    @Test
    public void cancelAccountAfterThreeConfirmationsOpensRegister() {
        signUp("13800000111", "pw123456");
        makeWorks(character("日"), 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseQuickAdapter works = oneWorkListedThenHeaderTapped(main);
        AccountActivity account = follow(main, AccountActivity.class);
        click(account.findViewById(R.id.close_line));
        OtherSettingsActivity settings = follow(account, OtherSettingsActivity.class);
        network(false);
        confirmCancelThreeTimes(settings);
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(AVUser.getCurrentUser());
        assertFalse(settings.isFinishing());
        network(true);
        confirmCancelThreeTimes(settings);
        waitFor(settings::isFinishing);
        assertNull(AVUser.getCurrentUser());
        assertEquals(RegisterActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        waitFor(() -> works.getData().isEmpty());
        // One-element arrays let the lambda callbacks hand a result to the test thread, since
        // lambdas may capture only effectively final locals.
        AVException[] error = {null};
        AVUser.loginByMobilePhoneNumberInBackground("13800000111", "pw123456", (u, e) -> error[0] = e);
        waitFor(() -> error[0] != null);
        // This code from a fresh login shows the account is gone on the server, not merely signed
        // out on the device.
        assertEquals(AVException.USER_MOBILEPHONE_NOT_FOUND, error[0].getCode());
    }

    // --- helpers ---

    private static void confirmCancelThreeTimes(OtherSettingsActivity settings) {
        // Each click goes to the latest dialog, so the loop relies on every confirmation putting
        // up the next dialog before the click returns.
        click(settings.findViewById(R.id.log_off_btn));
        for (int i = 0; i < 3; i++) {
            click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        }
    }

    /** Me tab header tap, as a signed-in user does to reach the account screen. */
    private static AccountActivity openAccount() {
        // A new MainActivity is built on each call, so the Me tab reads whichever user is current
        // at that moment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(showMeTab(main).findViewById(R.id.user_line));
        return follow(main, AccountActivity.class);
    }

    private static View showMeTab(MainActivity main) {
        // The TabLayout's child 0 is its strip of tab views. In that strip, child 1 is the Me tab
        // and child 0 is the home tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab)).getChildAt(0);
        click(tabs.getChildAt(1));
        // The Me fragment is found by its type among the manager's fragments. An AssertionError is
        // thrown if it is absent.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /** The Me tab, once it lists the signed-in user's one tracing, then a tap on its header; returns that list. */
    private static BaseQuickAdapter oneWorkListedThenHeaderTapped(MainActivity main) {
        View me = showMeTab(main);
        BaseQuickAdapter works = (BaseQuickAdapter) ((RecyclerView) me.findViewById(R.id.me_recycle)).getAdapter();
        // Exactly one row is expected because each caller made one work for a freshly signed-up
        // user.
        waitFor(() -> works.getData().size() == 1);
        click(me.findViewById(R.id.user_line));
        return works;
    }

    /**
     * A depth-first walk that stops at the first TextView whose whole text equals the given
     * string; partial matches do not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void save(AVObject object) {
        boolean[] done = {false};
        // done becomes true only when the save reports no error. On an error it stays false and
        // waitFor keeps waiting.
        object.saveInBackground(e -> done[0] = e == null);
        waitFor(() -> done[0]);
    }

    /** Signs in with a platform id never seen before: a new user with no phone. */
    private static void signInWith(String platform) {
        Map<String, String> auth = new HashMap<>();
        // System.nanoTime makes each openid new, so every call creates a new user instead of
        // signing in to an earlier one.
        auth.put("openid", platform + System.nanoTime());
        AVUser.loginWithAuthData(auth, platform, (u, e) -> { });
        // The callback is empty. Success is seen by polling for a current user without a phone
        // number, which also rules out the phone user signed in before.
        waitFor(() -> AVUser.getCurrentUser() != null && AVUser.getCurrentUser().getMobilePhoneNumber() == null);
    }

    /** The user as the server holds it, by logging in (which fails on a wrong password). */
    private static AVUser fromServer(String phone, String password) {
        AVUser[] user = {null};
        AVUser.loginByMobilePhoneNumberInBackground(phone, password, (u, e) -> {
            // On a failed login the AssertionError is raised inside the callback and user[0] stays
            // null.
            if (e != null) throw new AssertionError(e.getMessage());
            user[0] = u;
        });
        waitFor(() -> user[0] != null);
        return user[0];
    }

    private static File picture() throws Exception {
        // The file name is fixed, so repeated calls overwrite the same file in the cache
        // directory.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // seed.png is loaded relative to AVObject's package, and try-with-resources closes both
        // streams.
        try (InputStream in = AVObject.class.getResourceAsStream("seed.png"); OutputStream out = new FileOutputStream(png)) {
            byte[] buffer = new byte[8192];
            // The copy runs in 8192-byte chunks and stops when read returns -1 at end of stream,
            // or 0.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return png;
    }
}
