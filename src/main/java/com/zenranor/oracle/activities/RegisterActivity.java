/*
 * Drives phone-number sign-up and third-party sign-in from one screen. A send-code click first
 * checks the terms box. It then asks the cloud function checkPhoneExist whether the number is
 * taken, and only for a free number requests an SMS code and starts a 60-second countdown on the
 * button. next() verifies the code and hands the phone number to LastStepActivity. The WeChat, QQ
 * and Weibo buttons also need the terms box; they show the loading dialog and ask UMShareAPI for
 * the platform profile, which umAuthListener passes to doThirdLogin to link or log in, then
 * broadcast to MainActivity and close.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.SoftkeyboardUtils;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.widget.UploadingDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.page_text)
    TextView pageText;
    @BindView(R.id.phone_edit)
    EditText phoneEdit;
    @BindView(R.id.code_edit)
    EditText codeEdit;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.next)
    TextView next;
    @BindView(R.id.third_line)
    LinearLayout thirdLine;
    /**
     * Created in init and shared by requestCode, which starts it only after a code is sent, and
     * onDestroy, which cancels it so the ticks stop updating sendCode once the screen is gone.
     */
    private CountDownTimer countDownTimer;
    private UMShareAPI umShareAPI;
    /**
     * Shown by thrLogin and cancelled on auth error, on user cancel, and when either server call
     * in doThirdLogin returns, so it covers the whole third-party round trip.
     */
    private UploadingDialog loadingDialog;
    private TextView privacy, terms;
    /**
     * The terms agreement is held as this view's selected flag, toggled by its click listener in
     * init and read by checkTerms.
     */
    private ImageView checkBox;

    //第三方登录
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            CBLog.i("openId==" + map.get("uid"));
            CBLog.i("name==" + map.get("name"));
            CBLog.i("iconurl==" + map.get("iconurl"));
            CBLog.i("expires_in==" + map.get("expires_in"));
            // The uid, access_token and expires_in keys logged or read from this map are the ones
            // doThirdLogin copies into the auth data.
            doThirdLogin(share_media, map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast(getString(R.string.auth_failed));
            loadingDialog.cancel();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast(getString(R.string.user_cancel));
            loadingDialog.cancel();
        }
    };

    @Override
    protected void init() {
        CCApplication.addActivityList(this);
        umShareAPI = UMShareAPI.get(this);
        loadingDialog = new UploadingDialog(this);
        // 60000 ms in total with 1000 ms ticks: onTick shows whole seconds left, e.g. 59999 / 1000
        // = 59 gives "59 s", and keeps the button disabled until onFinish re-enables it and
        // restores the label.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                sendCode.setEnabled(false);
                sendCode.setText(l / 1000 + " s");
            }

            @Override
            public void onFinish() {
                sendCode.setEnabled(true);
                sendCode.setText(R.string.send_code);
            }
        };
        // The third-party sign-in row is visible only when Utils.isHanzi(this) returns true;
        // otherwise it is GONE and takes no space.
        thirdLine.setVisibility(Utils.isHanzi(this) ? View.VISIBLE : View.GONE);
        terms = findViewById(R.id.noti_private);
        privacy = findViewById(R.id.noti_items);
        checkBox = findViewById(R.id.checkBox);
        // Both links open BaiKeAct, passing the page address from Utils and a title through the
        // url and title extras.
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, BaiKeAct.class);
                intent.putExtra("url", Utils.getPrivacy(RegisterActivity.this));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, BaiKeAct.class);
                intent.putExtra("url", Utils.getTerms(RegisterActivity.this));
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registe;
    }

    /**
     * One handler for every bound button. The three platform buttons stop here when the terms box
     * is unchecked, and login and go_login both open LoginActivity.
     */
    @OnClick({R.id.go_login, R.id.backView, R.id.next, R.id.send_code, R.id.wechat_login, R.id.qq_login, R.id.sina_login, R.id.login})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.send_code:
                sendCode();
                break;
            case R.id.next:
                next();
                break;
            case R.id.wechat_login:
                if (!checkTerms())
                    return;
                thrLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq_login:
                if (!checkTerms())
                    return;
                thrLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.sina_login:
                if (!checkTerms())
                    return;
                thrLogin(SHARE_MEDIA.SINA);
                break;
            case R.id.login:
            case R.id.go_login:
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                break;
        }
    }

    /**
     * 检查服务协议和隐私政策是否勾选
     *
     * @return 已勾选时为 true
     */
    private boolean checkTerms()
    {
        // When the box is unchecked, the user gets a toast asking them to accept both documents
        // first, and the soft keyboard is closed.
        if (!checkBox.isSelected()) {
            showToast("请先阅读并同意《服务协议》和《隐私政策》");
            SoftkeyboardUtils.closeSoftWareInput(this);
            return false;

        }
        else {
            // initSdk runs on this true branch, so every path that passes the check (send code,
            // next, platform login) calls it before its network work.
            CCApplication.getInstance().initSdk();
            return true;
        }
    }

    /**
     * The phone is trimmed, and an empty one is rejected before checkTerms, so initSdk is not
     * reached for an empty field.
     */
    private void sendCode() {
        final String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            return;
        }
        if (!checkTerms())
            return;
        checkPhone(phone);
    }

    //检测手机号是否存在
    private void checkPhone(final String phone) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        // The cloud result is cast to boolean: true toasts that the number is already registered,
        // and false goes on to requestCode. A call error shows its message and sends no code.
        AVCloud.callFunctionInBackground("checkPhoneExist", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e != null) {
                    showToast(e.getMessage());
                    return;
                }
                try {
                    boolean exist = (boolean) object;
                    if (exist) {
                        showToast(getString(R.string.phone_registered));
                    } else {
                        requestCode(phone);
                    }
                } catch (Exception ex) {
                }
            }
        });
    }

    //请求验证码
    private void requestCode(String phone) {
        // The countdown starts only on success, so a failed request leaves the button enabled for
        // an immediate retry.
        AVSMS.requestSMSCodeInBackground(phone, null, new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    countDownTimer.start();
                    showToast(getString(R.string.send_success));
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Both trimmed fields must be non-empty and the terms box checked before the code is sent for
     * verification.
     */
    private void next() {
        final String phone = phoneEdit.getText().toString().trim();
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            showToast(getString(R.string.please_input_phone_and_code));
            return;
        }
        if (!checkTerms())
            return;
        //验证验证码
        AVSMS.verifySMSCodeInBackground(code, phone, new AVMobilePhoneVerifyCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    startActivity(new Intent(RegisterActivity.this, LastStepActivity.class)
                            .putExtra("phone", phone));
                    finish();
                } else {
                    showToast(e.getMessage());
                }

            }
        });
    }

    //第三方登录
    private void thrLogin(SHARE_MEDIA share_media) {
        // The dialog is shown before the request so that it stays up through both the platform
        // step and the server call that follows.
        loadingDialog.show();
        umShareAPI.getPlatformInfo(this, share_media, umAuthListener);
    }

    /**
     * Builds the auth data: access_token and expires_in for every platform, plus the profile uid
     * stored under openid for QQ and WeChat but under uid for Weibo. The platform names are qq,
     * weixin and weibo.
     */
    private void doThirdLogin(final SHARE_MEDIA media, final Map<String, String> map) {
        final Map<String, String> authData = new HashMap<>();
        authData.put("access_token", map.get("access_token"));
        authData.put("expires_in", map.get("expires_in"));
        String platform = "";
        if (media == SHARE_MEDIA.QQ) {
            authData.put("openid", map.get("uid"));
            platform = "qq";
        } else if (media == SHARE_MEDIA.WEIXIN) {
            authData.put("openid", map.get("uid"));
            platform = "weixin";
        } else if (media == SHARE_MEDIA.SINA) {
            authData.put("uid", map.get("uid"));
            platform = "weibo";
        }
        // A signed-in user means the platform is linked to that existing account instead of
        // signing in a new one.
        final AVUser avUser = AVUser.getCurrentUser();
        if (avUser != null) {//登录状态下的绑定
            avUser.associateWithAuthData(authData, platform, new SaveCallback() {
                @Override
                public void done(AVException e) {
                    loadingDialog.cancel();
                    // On a successful link, the matching didBind flag is set and saved in the
                    // background without waiting. MainActivity is then told by a broadcast with
                    // code 1, and the screen closes.
                    if (e == null) {
                        if (media == SHARE_MEDIA.QQ) {
                            avUser.put("didBindQQ", true);
                        } else if (media == SHARE_MEDIA.WEIXIN) {
                            avUser.put("didBindWechat", true);
                        } else if (media == SHARE_MEDIA.SINA) {
                            avUser.put("didBindWeibo", true);
                        }
                        avUser.saveInBackground();
                        showToast(getString(R.string.login_success));
                        sendBroadcast(new Intent(MainActivity.main_action).putExtra("code", 1));
                        finish();
                    } else if (e.getCode() == 137){
                        showToast("该三方账号已经登录过，无法绑定到当前账号");
                    } else {
                        showToast(e.getMessage());
                    }
                }
            });
        } else {
            // With no current user, logging in with the auth data yields the account linked to
            // that platform identity.
            AVUser.loginWithAuthData(authData, platform, new LogInCallback<AVUser>() {
                @Override
                public void done(AVUser avUser, AVException e) {
                    loadingDialog.cancel();
                    if (e == null) {
                        if (media == SHARE_MEDIA.QQ) {
                            // A false didBindQQ flag is taken as a new or unlinked account: it
                            // gets a random UUID username and the flag set, saved in the
                            // background. The WeChat branch also stores the uid as wechatUnionId,
                            // and the Weibo branch mirrors QQ.
                            if (avUser.getBoolean("didBindQQ")) {
                                CBLog.i("老===");
                            } else {//表示新注册或未绑定
                                CBLog.i("新===");
                                avUser.setUsername(UUID.randomUUID().toString());
                                avUser.put("didBindQQ", true);
                                avUser.saveInBackground();
                            }
                        } else if (media == SHARE_MEDIA.WEIXIN) {
                            if (avUser.getBoolean("didBindWechat")) {
                                CBLog.i("老===");
                            } else {//表示新注册或未绑定
                                CBLog.i("新===");
                                avUser.setUsername(UUID.randomUUID().toString());
                                avUser.put("didBindWechat", true);
                                avUser.put("wechatUnionId", map.get("uid"));
                                avUser.saveInBackground();
                            }
                        } else if (media == SHARE_MEDIA.SINA) {
                            if (avUser.getBoolean("didBindWeibo")) {
                                CBLog.i("老===");
                            } else {//表示新注册或未绑定
                                CBLog.i("新===");
                                avUser.setUsername(UUID.randomUUID().toString());
                                avUser.put("didBindWeibo", true);
                                avUser.saveInBackground();
                            }
                        }
                        // The toast, broadcast and finish run for all three platforms right away,
                        // without waiting for the background save.
                        showToast(getString(R.string.login_success));
                        sendBroadcast(new Intent(MainActivity.main_action).putExtra("code", 1));
                        finish();
                    } else {
                        showToast(e.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so it can handle the platform screens it
        // launched during getPlatformInfo.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so no tick arrives after the activity is destroyed.
        countDownTimer.cancel();
    }

}
