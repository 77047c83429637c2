/*
 * Phone-and-password login screen with a consent checkbox that gates sign-in. init registers the
 * activity with CCApplication, wires the two policy links to open BaiKeAct with a URL and title,
 * and makes the checkbox toggle its selected state. login() checks the fields, then consent, which
 * also initializes the SDK, and logs in by phone number in the background; success broadcasts to
 * MainActivity, finishes and calls CCApplication.clearList().
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.utils.SoftkeyboardUtils;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.widget.UploadingDialog;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

  EditText phoneEdit;
  EditText pwdEdit;

  private UploadingDialog uploadingDialog;

  private TextView terms;
  private TextView privacy;

  //同意服务协议及隐私政策
  private ImageView checkBox;

  @Override
  protected void init() {
    // Added to CCApplication's list, the same list that clearList() is called on after a
    // successful login.
    CCApplication.addActivityList(this);
    uploadingDialog = new UploadingDialog(this, "登录中...");

    terms = findViewById(R.id.noti_private);
    privacy = findViewById(R.id.noti_items);
    checkBox = findViewById(R.id.checkBox);

    privacy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent intent = new Intent(LoginActivity.this, BaiKeAct.class);
        intent.putExtra("url", Utils.getPrivacy(LoginActivity.this));
        intent.putExtra("title", "隐私政策");
        LoginActivity.this.startActivity(intent);
      }
    });
    terms.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        Intent intent = new Intent(LoginActivity.this, BaiKeAct.class);
        intent.putExtra("url", Utils.getTerms(LoginActivity.this));
        intent.putExtra("title", "服务协议");
        LoginActivity.this.startActivity(intent);
      }
    });
    checkBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The selected state is the only record of consent; checkTerms() reads it, and nothing
        // here persists it.
        checkBox.setSelected(!checkBox.isSelected());
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  /**
   * Invoked by LoginActivity_ViewBinding for the back, login and forget_password views; it is not
   * a View.OnClickListener override.
   */
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.backView:
        finish();
        break;

      case R.id.login:
        login();
        break;

      case R.id.forget_password:
        startActivity(new Intent(LoginActivity.this, PhoneCodeActivity.class).setAction(
            PhoneCodeActivity.password_Action));
        break;
    }
  }

  /**
   * 检查用户服务协议是否同意。
   *
   * @return boolean true:同意，可以执行操作；false:不同意，不可以执行操作。
   */
  private boolean checkTerms() {
    if (!checkBox.isSelected()) {
      showToast("请先阅读并同意《服务协议》和《隐私政策》");
      // 关闭软键盘
      SoftkeyboardUtils.closeSoftWareInput(LoginActivity.this);
      return false;
    }
    // Runs the SDK init only after consent is confirmed, and again on every login attempt that
    // passes this check.
    CCApplication.getInstance().initSdk();
    return true;
  }

  /**
   * 登录
   */
  private void login() {
    final String phone = phoneEdit.getText().toString().trim();
    final String pwd = pwdEdit.getText().toString().trim();
    // Empty fields are rejected before consent is checked, so the consent toast appears only for
    // filled-in forms.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
      showToast(getString(R.string.please_input_phone_and_pwd));
      return;
    }
    if (!checkTerms()) {
      return;
    }
    uploadingDialog.show();
    AVUser.loginByMobilePhoneNumberInBackground(phone, pwd, new LogInCallback<AVUser>() {

      @Override public void done(AVUser user, AVException e) {
        uploadingDialog.dismiss();
        // If e is null but user is null, the dialog closes and no message is shown.
        if (e == null && user != null) {
          showToast(getString(R.string.login_success));
          // The broadcast with code 1 to MainActivity.main_action is sent only after a successful
          // login.
          sendBroadcast(new Intent(MainActivity.main_action).putExtra("code", 1));
          finish();
          CCApplication.clearList();
        } else {
          if (e != null) {
            showToast(e.getMessage());
          }
        }
      }
    });
  }
}
