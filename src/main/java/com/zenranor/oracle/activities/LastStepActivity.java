/*
 * Final sign-up step: reads a password twice, checks that both are filled in and equal, then signs
 * up in the background with the phone number from the "phone" extra. The username is a random
 * UUID, and the loading dialog stays up until the callback arrives. On success
 * CCApplication.clearList() runs and the screen finishes; on failure the server's message is
 * shown.
 */
package com.zenranor.oracle.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.R;
import com.zenranor.oracle.widget.UploadingDialog;

import java.util.UUID;

/**
 * 注册的最后一步：设置密码
 */
public class LastStepActivity extends BaseActivity {
  EditText pwdEdit;
  EditText confirmEdit;

  private String phone;

  private UploadingDialog loadingDialog;

  @Override
  protected void init() {
    phone = getIntent().getStringExtra("phone");
    loadingDialog = new UploadingDialog(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_last_step;
  }

  /**
   * Called by LastStepActivity_ViewBinding's debounced listeners, only for the back and confirm
   * views.
   */
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.backView:
        finish();
        break;

      case R.id.confirm:
        confirm();
        break;
    }
  }

  /**
   * 检查两次输入的密码并注册
   */
  private void confirm() {
    // After trim(), leading and trailing spaces are dropped before the comparison and sign-up, and
    // input made only of spaces counts as empty.
    String pwd = pwdEdit.getText().toString().trim();
    String confirmPwd = confirmEdit.getText().toString().trim();
    if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
      showToast("请输入密码");
      return;
    }
    if (!pwd.equals(confirmPwd)) {
      showToast(getString(R.string.pwd_Inconsistent));
      return;
    }
    // 注册
    String name = "";

    signUpWithNameAndPassword(name, pwd);
  }

  /**
   * 通过手机号和密码注册
   *
   * @param password 密码
   */
  private void signUpWithNameAndPassword(String name, String password) {
    loadingDialog.show();
    // If a user is already current, that same object gets the new credentials and is signed up;
    // otherwise a fresh AVUser is built.
    AVUser user = AVUser.getCurrentUser();
    if (user == null) {
      user = new AVUser();
    }

    // Each sign-up gets a new random UUID as its username; LoginActivity signs in by phone number,
    // not by username.
    user.setUsername(UUID.randomUUID().toString());
    user.setPassword(password);
    user.setMobilePhoneNumber(phone);
    user.put("device", "android");
    user.put("didSetPassword", true);

    user.signUpInBackground(new SignUpCallback() {
      @Override
      public void done(AVException e) {
        // Dismissed before either branch, so the dialog closes on both success and failure.
        loadingDialog.dismiss();
        if (e == null) {
          showToast(getString(R.string.sign_up_success));
          CCApplication.clearList();
          LastStepActivity.this.finish();
        } else {
          showToast(e.getMessage());
        }
      }
    });
  }
}
