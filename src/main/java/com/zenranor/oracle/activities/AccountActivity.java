/*
 * Account settings screen. It shows the current user's avatar, VIP badge, phone number and
 * third-party binding state, and redraws them in onResume so changes made on the screens it
 * launches appear on return. onClick sends each row to logout, the phone or password screens, the
 * name editor, avatar picking through the presenter, or third-party authorization. A completed
 * authorization is linked to the current user, after which the matching bound flag is saved and
 * the view is redrawn. Picked images come back through onActivityResult to the presenter, which
 * reports back through onUpAvatar or onError.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.prelistener.AccountListener;
import com.zenranor.oracle.presenter.AccountPresenter;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhihu.matisse.Matisse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 账号设置
 *
 */
public class AccountActivity extends BaseActivity implements AccountListener {

    /**
     * Called by AccountActivity_ViewBinding for every clickable view it binds; ids not matched by
     * a case do nothing.
     */
    void onClick(View view){
        switch (view.getId()){
            case R.id.backView:
                finish();
                break;

            case R.id.close_line:

                // Puts this activity in OtherSettingsActivity's static list before starting that
                // screen; the add is skipped when the list is null.
                if (OtherSettingsActivity.activityList !=null){
                    OtherSettingsActivity.activityList.add(AccountActivity.this);
                }

                startActivity(new Intent(AccountActivity.this,OtherSettingsActivity.class));

                break;

            case R.id.exit://退出

                // Logout runs only on confirmation. It clears the session, sends code 2 so
                // MainActivity's receiver shows the logged-out state in the me tab, and closes
                // this screen.
                new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert).setMessage("确认退出吗？")
                        .setPositiveButton("确认",(dialog, which) -> {
                            AVUser.logOut();
                            sendBroadcast(new Intent(MainActivity.main_action).putExtra("code",2));
                            finish();

                        }).setNegativeButton("取消",(dialog, which) -> {

                }).show();



                break;

            case R.id.phone_line:
                // An empty or missing phone number opens PhoneCodeActivity to bind a number;
                // otherwise it opens PhoneCodeActivity to change it.
                if (TextUtils.isEmpty(avUser.getMobilePhoneNumber())){
                    startActivity(new Intent(this,PhoneCodeActivity.class).setAction(PhoneCodeActivity.bindPhone_Action));
                }else {
                    startActivity(new Intent(this,PhoneCodeActivity.class).setAction(PhoneCodeActivity.changePhone_Action));
                }
                break;

            case R.id.pwd_line://密码

                // The stored didSetPassword flag decides the route: with a password set,
                // ResetPwdActivity opens in change mode; without one, PhoneCodeActivity opens with
                // the password action.
                if (avUser.getBoolean("didSetPassword")){//已经设置密码
                    startActivity(new Intent(this, ResetPwdActivity.class).setAction(ResetPwdActivity.change_pwd));
                }else {
                    startActivity(new Intent(this, PhoneCodeActivity.class).setAction(PhoneCodeActivity.password_Action));
                }


                break;

            case R.id.qq_line://绑定qq

                thrLogin(SHARE_MEDIA.QQ);

                break;

            case R.id.wechat_line://微信

                thrLogin(SHARE_MEDIA.WEIXIN);

                break;

            case R.id.weibo_line://微博

                thrLogin(SHARE_MEDIA.SINA);

                break;

            case R.id.profile_image://头像
                presenter.pickImage(this);
                break;

            case R.id.name_line://名称
                startActivity(new Intent(this, EditNameActivity.class));
                break;
        }
    }

    ImageView userIv;//用户头像

    TextView vipText;

    TextView username;//名称

    TextView phone;

    TextView qqTxt;

    TextView wechatTxt;

    TextView weiboText;


    private UMShareAPI umShareAPI;
    /**
     * This field hides the presenter inherited from BaseActivity, which stays null, so
     * BaseActivity's onDestroy skips its detach and this class's onDestroy does it instead.
     */
    private AccountPresenter presenter;
    private AVUser avUser;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    protected void init() {
        umShareAPI =UMShareAPI.get(this);
        presenter =new AccountPresenter(this);
        avUser =AVUser.getCurrentUser();
    }

    private void initUser(){
        // Re-reads the current user every time, because the screens launched from here may have
        // changed it. With no user logged in, the views are left as they were.
        avUser = AVUser.getCurrentUser();
        if (avUser ==null){
            return;
        }
        // The avatar is drawn here with an empty URL; the uploaded avatar image is shown only
        // through onUpAvatar.
        GlideUtil.displayAvatar(this,userIv,"");
        if (Utils.isVip()){
            vipText.setVisibility(View.VISIBLE);
        }else {
            vipText.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(avUser.getMobilePhoneNumber())){
            phone.setText(R.string.not_bind);
        }else {
            phone.setText(avUser.getMobilePhoneNumber());
        }
        if (avUser.getBoolean("didBindQQ")){
            qqTxt.setText(R.string.has_bind);
        }else {
            qqTxt.setText(R.string.not_bind);
        }

        if (avUser.getBoolean("didBindWechat")){
            wechatTxt.setText(R.string.has_bind);
        }else {
            wechatTxt.setText(R.string.not_bind);
        }

        if (avUser.getBoolean("didBindWeibo")){
            weiboText.setText(R.string.has_bind);
        }else {
            weiboText.setText(R.string.not_bind);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUser();
    }

    /**
     * Only onComplete goes on to binding; errors and cancellations just show a toast.
     */
    private UMAuthListener umAuthListener =new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            CBLog.i("openId=="+map.get("uid"));
            CBLog.i("name=="+map.get("name"));
            CBLog.i("iconurl=="+map.get("iconurl"));
            CBLog.i("expires_in=="+map.get("expires_in"));

            doThirdBind(share_media,map);


        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            showToast(getString(R.string.auth_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            showToast(getString(R.string.user_cancel));
        }
    };

    //第三方登陆
    private void thrLogin(SHARE_MEDIA share_media){
        // The platform's result reaches umAuthListener only because onActivityResult passes every
        // result on to umShareAPI.
        umShareAPI.getPlatformInfo(this,share_media,umAuthListener);
    }

    //第三方绑定到当前账号
    private void doThirdBind(SHARE_MEDIA share_media,Map<String,String> map){
        // Builds the auth data the server link call needs. For example, a QQ result with uid U
        // gives {access_token, expires_in, openid=U} and platform "qq". WeChat also maps uid to
        // openid, Weibo keeps it as uid, and any other platform leaves platform empty.
        Map<String,String> tokenMap =new HashMap<>();
        tokenMap.put("access_token",map.get("access_token"));
        tokenMap.put("expires_in",map.get("expires_in"));
        String platform ="";
        if (share_media == SHARE_MEDIA.QQ){
            tokenMap.put("openid",map.get("uid"));
            platform ="qq";

        }else if (share_media == SHARE_MEDIA.WEIXIN){
            tokenMap.put("openid",map.get("uid"));
            platform ="weixin";
        }else if (share_media ==SHARE_MEDIA.SINA){
            tokenMap.put("uid",map.get("uid"));
            platform ="weibo";
        }


        avUser.associateWithAuthData(tokenMap, platform, new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null){
                    showToast(getString(R.string.bind_success));

                    // On success, the local user's matching bound flag is set and saved in the
                    // background. initUser then redraws at once from the local object, without
                    // waiting for the save to finish.
                    if (share_media == SHARE_MEDIA.QQ){
                        avUser.put("didBindQQ",true);
                    }else if (share_media == SHARE_MEDIA.WEIXIN){
                        avUser.put("didBindWechat",true);
                    }else if (share_media ==SHARE_MEDIA.SINA){
                        avUser.put("didBindWeibo",true);
                    }
                    avUser.saveInBackground();
                    initUser();

                }else {
                    // 137: 该三方账号已关联其他用户
                    if (e.getCode() == 137){
                        showToast("该三方账号已经登录过，无法绑定到当前账号");
                    }else {
                        showToast(e.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to umShareAPI first so third-party authorization can complete.
        // The image-picker result is handled only when the request code is REQUEST_CODE_CHOOSE and
        // the result is RESULT_OK.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        CBLog.i("pic==");

        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainPathResult(data);
            CBLog.i("pic=="+mSelected);
            // Only the first selected path is uploaded; a null or empty selection does nothing.
            if (mSelected !=null&&mSelected.size() >0){
                presenter.upUserIv(mSelected.get(0));
            }
        }
    }

    /**
     * Compared against requestCode in onActivityResult to recognize the image-picker result.
     */
    private int REQUEST_CODE_CHOOSE =101;
    private List<String> mSelected;

    @Override
    public void onUpAvatar() {
        // Reads the avatar file's URL from the current user after the presenter reports that the
        // upload succeeded.
        GlideUtil.displayAvatar(this,userIv,AVUser.getCurrentUser().getAVFile("avatar").getUrl());
    }

    @Override
    public void onError() {
        showToast("上传失败");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needed here because this class's presenter field is separate from BaseActivity's, and
        // BaseActivity's onDestroy only checks its own.
        presenter.detachListener();
    }
}
