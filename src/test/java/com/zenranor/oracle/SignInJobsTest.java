/*
 * Drives the sign-in screens under Robolectric in a Chinese locale and checks both their working
 * paths and their refusals against the cloud user store. Each test builds a screen and types into
 * its fields through the shared helpers. It then clicks and waits for toasts, finishing screens or
 * server answers, because those replies arrive later on the main looper or on other threads. A
 * flow that spans screens is followed by taking the intent the previous screen started and
 * building the next activity from it. Each test uses its own phone numbers, so no test depends on
 * an account another test made.
 */
package com.zenranor.oracle;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.zenranor.oracle.activities.LastStepActivity;
import com.zenranor.oracle.activities.LoginActivity;
import com.zenranor.oracle.activities.PhoneCodeActivity;
import com.zenranor.oracle.activities.RegisterActivity;
import com.zenranor.oracle.activities.ResetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J14-J17: register, log in, sign in with a platform, forgot password; and their refusals. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class SignInJobsTest {
    /**
     * Toast expected whenever a sign-in action is tried before the terms checkbox is ticked; the
     * register, log-in and platform buttons all check for this same text.
     */
    private static final String TERMS = "请先阅读并同意《服务协议》和《隐私政策》";

    /**
     * Full phone registration: tick the terms, get and type the SMS code, go on to the password
     * step, then confirm the new user is current and can log in with that password.
     */
    @Test
    public void registerWithPhoneSignsUp() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ticked first because enterCode clicks send_code, which is refused with the terms toast
        // while the box is unticked, and enterCode's wait for the code-sent toast would then time
        // out.
        click(register.findViewById(R.id.checkBox));
        enterCode(register, "13800000201");
        click(register.findViewById(R.id.next));
        // The code check is asynchronous, so the test waits for the screen to finish; follow then
        // reads the intent it started and asserts that it leads to LastStepActivity.
        waitFor(register::isFinishing);
        LastStepActivity last = follow(register, LastStepActivity.class);
        setText(last, R.id.pwd_edit, "pw123456");
        setText(last, R.id.confirm_pwd, "pw123456");
        click(last.findViewById(R.id.confirm));
        waitFor(last::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000201", AVUser.getCurrentUser().getMobilePhoneNumber());
        // logIn returns null only when the server accepts, so this proves the password typed on
        // the last step is the one stored.
        assertNull(logIn("13800000201", "pw123456"));
    }

    /**
     * Walks the refusals in order: terms unticked, phone already registered and wrong code, then
     * the password step's empty and mismatched passwords.
     */
    @Test
    public void registerRefusesUntickedTermsRegisteredPhoneWrongCodeAndBadPasswords() {
        // A registered number is made and signed out first, so the already-registered refusal can
        // be triggered and no user is current at the end.
        signUp("13800000202", "pw123456");
        AVUser.logOut();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        setText(register, R.id.phone_edit, "13800000202");
        click(register.findViewById(R.id.send_code));
        // The terms refusal happens during the click's idle, so it can be asserted at once; the
        // registered-phone refusal below needs the server and is waited for.
        assertEquals(TERMS, ShadowToast.getTextOfLatestToast());
        click(register.findViewById(R.id.checkBox));
        click(register.findViewById(R.id.send_code));
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh number gets a real code so the code step can be reached; the typed code is then
        // overwritten with a wrong one.
        enterCode(register, "13800000203");
        String code = smsCode("13800000203");
        // Types six digits that are never the sent code: 000000 normally, or 111111 when the sent
        // code happens to be 000000.
        setText(register, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        click(register.findViewById(R.id.next));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must not start the password step.
        assertNull(nextStarted(register));

        // The flow above never reaches the password step, so it is built directly with the phone
        // extra it would have received.
        LastStepActivity last = Robolectric.buildActivity(LastStepActivity.class,
                new Intent().putExtra("phone", "13800000203")).setup().get();
        click(last.findViewById(R.id.confirm));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        setText(last, R.id.pwd_edit, "pw123456");
        setText(last, R.id.confirm_pwd, "pw654321");
        click(last.findViewById(R.id.confirm));
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // None of these refusals may leave a user signed in.
        assertNull(AVUser.getCurrentUser());
    }

    /**
     * Logging in as an existing user must set the current user and send a broadcast carrying
     * MainActivity.main_action.
     */
    @Test
    public void logInSignsInAndTellsTheMeTab() {
        signUp("13800000204", "pw123456");
        AVUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.checkBox));
        setText(login, R.id.phone_edit, "13800000204");
        setText(login, R.id.pwd_edit, "pw123456");
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
        assertEquals("13800000204", AVUser.getCurrentUser().getMobilePhoneNumber());
        // A broadcast counts only with the main action and a code extra of 1; the default of 0
        // means a broadcast without the extra never counts.
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= MainActivity.main_action.equals(sent.getAction()) && sent.getIntExtra("code", 0) == 1;
        }
        assertTrue(told);
    }

    /**
     * Login refusals in order: password missing, terms unticked, then a wrong password rejected by
     * the server.
     */
    @Test
    public void logInRefusesBlankFieldsUntickedTermsAndWrongPassword() {
        signUp("13800000205", "pw123456");
        AVUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only the phone is filled while the box is also unticked, so this shows the blank-field
        // check runs before the terms check.
        setText(login, R.id.phone_edit, "13800000205");
        click(login.findViewById(R.id.login));
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        // Both fields are now filled but the terms are still unticked; the password is wrong on
        // purpose for the server step that follows.
        setText(login, R.id.pwd_edit, "wrong000");
        click(login.findViewById(R.id.login));
        assertEquals(TERMS, ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.checkBox));
        click(login.findViewById(R.id.login));
        waitFor(() -> "手机号和密码不匹配".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AVUser.getCurrentUser());
        // After the mismatch the screen stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    /**
     * A platform button is refused until the terms are ticked; when signed out it creates and
     * signs in a user with didBindQQ set, and the flag is confirmed on the server as well as
     * locally.
     */
    @Test
    public void signInWithQqNeedsTermsAndFlagsNewAccount() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The row of platform buttons must be visible on the register screen.
        assertEquals(View.VISIBLE, register.findViewById(R.id.third_line).getVisibility());
        click(register.findViewById(R.id.qq_login));
        assertEquals(TERMS, ShadowToast.getTextOfLatestToast());
        click(register.findViewById(R.id.checkBox));
        click(register.findViewById(R.id.qq_login));
        waitFor(register::isFinishing);
        AVUser user = AVUser.getCurrentUser();
        assertTrue(user.getBoolean("didBindQQ"));
        // A one-element array lets the callback lambda change the flag that waitFor polls.
        boolean[] fetched = {false};
        // The local flag is cleared before the fetch, so a true value afterwards can only have
        // come from the server.
        user.put("didBindQQ", false);
        user.fetchInBackground("didBindQQ", (AVObject o, AVException e) -> fetched[0] = true);
        waitFor(() -> fetched[0]);
        assertTrue(user.getBoolean("didBindQQ"));

        // Signed in, a platform button binds that account to the user.
        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(bind.findViewById(R.id.checkBox));
        click(bind.findViewById(R.id.wechat_login));
        waitFor(bind::isFinishing);
        // fetched[0] is still true from the QQ fetch, so this callback sets it back to false and
        // the wait looks for that change.
        user.put("didBindWechat", false);
        user.fetchInBackground("didBindWechat", (AVObject o, AVException e) -> fetched[0] = false);
        waitFor(() -> !fetched[0]);
        assertTrue(user.getBoolean("didBindWechat"));
    }

    /**
     * Forgot password: the login screen starts the code screen with the password action, the code
     * screen starts the reset screen, and the new password must then log in.
     */
    @Test
    public void forgotPasswordResetsItThroughPhoneCode() {
        signUp("13800000206", "pw123456");
        AVUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.forget_password));
        PhoneCodeActivity phoneCode = follow(login, PhoneCodeActivity.class);
        // Checks that the login screen hands the password action to the code screen.
        assertEquals(PhoneCodeActivity.password_Action, phoneCode.getIntent().getAction());
        enterCode(phoneCode, "13800000206");
        click(phoneCode.findViewById(R.id.next));
        waitFor(phoneCode::isFinishing);
        ResetPwdActivity reset = follow(phoneCode, ResetPwdActivity.class);
        // The code screen must in turn start the reset screen with its reset action.
        assertEquals(ResetPwdActivity.reset_pwd, reset.getIntent().getAction());
        setText(reset, R.id.new_pwd, "newpw789");
        setText(reset, R.id.confirm_pwd, "newpw789");
        click(reset.findViewById(R.id.confirm));
        waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertNull(logIn("13800000206", "newpw789"));
    }

    /**
     * In password mode the code screen refuses to send with no network and refuses an unregistered
     * phone; no code may be logged for that number.
     */
    @Test
    public void forgotPasswordRefusesUnregisteredPhone() {
        // Built directly with the password action, so no login screen is needed.
        PhoneCodeActivity phoneCode = Robolectric.buildActivity(PhoneCodeActivity.class,
                new Intent(PhoneCodeActivity.password_Action)).setup().get();
        setText(phoneCode, R.id.phone_edit, "13800000207");
        // With no active network the send is refused; network(true) restores Wi-Fi before the
        // second try.
        network(false);
        click(phoneCode.findViewById(R.id.send_code));
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        network(true);
        click(phoneCode.findViewById(R.id.send_code));
        waitFor(() -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(codeSentTo("13800000207"));
    }

    // --- helpers ---

    private static boolean codeSentTo(String phone) {
        // Any AVSMS log line that mentions the phone counts as a sent code; smsCode reads the same
        // tag to get the code itself.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVSMS")) {
            if (item.msg.contains(phone)) return true;
        }
        return false;
    }

    /** Logs in through the server stand-in; null when it accepts, else its error. */
    private static AVException logIn(String phone, String password) {
        // The slot holds either the string ok or the exception, so null can only mean no answer
        // has arrived yet.
        Object[] answer = {null};
        AVUser.loginByMobilePhoneNumberInBackground(phone, password, (u, e) -> answer[0] = e == null ? "ok" : e);
        waitFor(() -> answer[0] != null);
        // Anything other than an AVException, which is the ok marker, maps to null.
        return answer[0] instanceof AVException ? (AVException) answer[0] : null;
    }
}
