/*
 * Sets or changes the account password in one of two modes, chosen by the launching intent's
 * action. reset_pwd hides the old-password row; once the new and confirm fields match, it sends
 * the phone extra and new password to the resetPassword cloud function. change_pwd also requires
 * the old password and calls updatePasswordInBackground on the current user. On success, both mark
 * didSetPassword on the current user when there is one, save in the background and close; failures
 * show the server message.
 */
package com.zenranor.oracle.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.UpdatePasswordCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity {
    /**
     * Callers set one of these as the intent action to choose the mode.
     */
    public final static String change_pwd = "change_pwd";
    public final static String reset_pwd = "reset_pwd";
    @BindView(R.id.page_text)
    TextView pageText;
    @BindView(R.id.old_line)
    LinearLayout oldLine;
    @BindView(R.id.old_pwd)
    EditText originalEdit;
    @BindView(R.id.new_pwd)
    EditText newEdit;
    @BindView(R.id.confirm_pwd)
    EditText confirmEdit;
    /**
     * Any action other than the two constants leaves the title unchanged, and doConfirm then does
     * nothing.
     */
    private String action;//动作是修改密码还是重置密码
    /**
     * Read from the phone extra and used only by resetPwd; it is null when the extra is absent.
     */
    private String phone;


    @Override
    protected void init() {
        action = getIntent().getAction();
        phone = getIntent().getStringExtra("phone");
        if (reset_pwd.equals(action)) {
            pageText.setText(R.string.reset_pwd);
            oldLine.setVisibility(View.GONE);
        } else if (change_pwd.equals(action)) {
            pageText.setText(R.string.change_pwd);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }


    @OnClick({R.id.backView, R.id.confirm})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.confirm:
                doConfirm();
                break;
        }
    }

    private void doConfirm() {
        // All three values are trimmed, so a whitespace-only entry counts as empty and surrounding
        // spaces never reach the server.
        String originalPwd = originalEdit.getText().toString().trim();
        String newPwd = newEdit.getText().toString().trim();
        String confirmPwd = confirmEdit.getText().toString().trim();
        if (reset_pwd.equals(action)) {
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
                showToast(getString(R.string.please_input_pwd));
            } else if (!newPwd.equals(confirmPwd)) {
                showToast(getString(R.string.pwd_Inconsistent));
            } else {
                resetPwd(newPwd);
            }
        } else if (change_pwd.equals(action)) {
            // The old password is required only in change mode, since reset mode hides its row.
            if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd) || TextUtils.isEmpty(originalPwd)) {
                showToast(getString(R.string.please_input_pwd));
            } else if (!newPwd.equals(confirmPwd)) {
                showToast(getString(R.string.pwd_Inconsistent));
            } else {
                changePwd(originalPwd, newPwd);
            }
        }
    }

    private void resetPwd(final String password) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("password", password);
        // The cloud function gets the phone from the launching intent and the new password,
        // without the old one.
        AVCloud.callFunctionInBackground("resetPassword", map, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    showToast(getString(R.string.reset_success));
                    // A reset begun from the login screen has no signed-in user to mark.
                    if (AVUser.getCurrentUser() != null) {
                        AVUser.getCurrentUser().put("didSetPassword", true);
                        AVUser.getCurrentUser().saveInBackground();
                    }
                    finish();
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

    private void changePwd(String originalPwd, String newPwd) {
        // The precondition is a signed-in user, because getCurrentUser is used directly, with no
        // null check.
        AVUser.getCurrentUser().updatePasswordInBackground(originalPwd, newPwd, new UpdatePasswordCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    showToast(getString(R.string.change_success));
                    // Records that the account now has a password, saved in the background after
                    // the screen starts closing.
                    AVUser.getCurrentUser().put("didSetPassword", true);
                    AVUser.getCurrentUser().saveInBackground();
                    finish();
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }

}
