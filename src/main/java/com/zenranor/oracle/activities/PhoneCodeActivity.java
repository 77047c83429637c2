/*
 * Checks a phone number by SMS code for three flows, chosen by the launching Intent's action:
 * password reset, binding a phone and changing a phone. sendCode validates the input, and
 * checkPhone asks the "checkPhoneExist" cloud function whether the number is registered.
 * requestCode then sends the SMS only when that answer fits the flow: registered for reset,
 * unregistered for bind or change. next verifies the code: reset goes straight to
 * ResetPwdActivity, while bind or change first saves the number on the current AVUser. The
 * countdown timer is shared between requestCode, which starts it, and onDestroy, which cancels it.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVMobilePhoneVerifyCallback;
import com.avos.avoscloud.AVSMS;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.R;

import java.util.HashMap;
import java.util.Map;

public class PhoneCodeActivity extends BaseActivity {
	/**
	 * These strings are compared against the Intent action; with any other action the page title
	 * stays unset, and checkPhone and next do nothing after their network calls return.
	 */
	public static final String password_Action = "password_Action";
	public static final String bindPhone_Action = "bindPhone_Action";
	public static final String changePhone_Action = "changePhone_Action";

	TextView pageText;

	EditText phoneEdit;
	EditText codeEdit;
	TextView sendCode;
	TextView next;

	private String action;

	private CountDownTimer countDownTimer;

	@Override
	protected void init() {
		CCApplication.addActivityList(PhoneCodeActivity.this);

		action = getIntent().getAction();

		if (password_Action.equals(action)) {
			pageText.setText(R.string.reset_pwd);
		} else if (bindPhone_Action.equals(action)) {
			pageText.setText(R.string.bind_phone);
		} else if (changePhone_Action.equals(action)) {
			pageText.setText(R.string.change_phone);
		}

		// Runs for 60 s with 1 s ticks and keeps sendCode disabled until onFinish; integer
		// division shows 42,300 ms remaining as "42 s".
		countDownTimer = new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				sendCode.setEnabled(false);
				sendCode.setText(millisUntilFinished / 1000 + " s");
			}

			@Override
			public void onFinish() {
				sendCode.setEnabled(true);
				sendCode.setText(R.string.send_code);
			}
		};
	}


	/**
	 * Called by the binding's debounced listeners, which route all three clickable views here by
	 * id.
	 */
	void onClick(View view) {
		switch (view.getId()) {
			case R.id.next:
				next();
				break;

			case R.id.send_code:
				sendCode();
				break;
			case R.id.backView:
				finish();
				break;
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		final String phone = phoneEdit.getText().toString().trim();
		// The text is trimmed, so input made only of spaces counts as empty and no request is
		// made.
		if (TextUtils.isEmpty(phone)) {
			showToast(getString(R.string.please_input_phone));
			return;
		}

		checkPhone(phone);
	}

	/**
	 * 校验手机号是否已注册
	 */
	private void checkPhone(final String phone) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		AVCloud.callFunctionInBackground("checkPhoneExist", map, new FunctionCallback<Object>() {
			@Override
			public void done(Object object, AVException e) {
				if (e != null) {
					showToast(e.getMessage());
					return;
				}
				try {
					// If the result is not a Boolean, the exception is swallowed and the user sees
					// no message.
					boolean isRegister = (Boolean) object;
					if (isRegister) {
						if (password_Action.equals(action)) {
							requestCode(phone);
						} else if (bindPhone_Action.equals(action) || changePhone_Action.equals(action)) {
							showToast(getString(R.string.phone_registered));
						}
					} else {
						if (password_Action.equals(action)) {
							showToast(getString(R.string.phone_not_registered));
						} else if (bindPhone_Action.equals(action) || changePhone_Action.equals(action)) {
							requestCode(phone);
						}
					}
				} catch (Exception e1) {
				}
			}
		});
	}

	/**
	 * 向后台请求验证码
	 */
	private void requestCode(String phone) {
		// The timer starts only after a successful send, so a failed request leaves the button
		// enabled for a retry.
		AVSMS.requestSMSCodeInBackground(phone, null, new RequestMobileCodeCallback() {
			@Override
			public void done(AVException avException) {
				if (avException == null) {
					countDownTimer.start();
					showToast(getString(R.string.send_success));
				} else {
					showToast(avException.getMessage());
				}
			}
		});
	}

	/**
	 * 后台验证
	 */
	private void next() {
		final String phone = phoneEdit.getText().toString().trim();
		final String code = codeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
			showToast(getString(R.string.please_input_phone_and_code));
			return;
		}

		// The verify call takes the code first and then the phone number.
		AVSMS.verifySMSCodeInBackground(code, phone, new AVMobilePhoneVerifyCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {//验证成功
					if (password_Action.equals(action)) {
						startActivity(new Intent(PhoneCodeActivity.this, ResetPwdActivity.class).putExtra("phone", phone)
								.setAction(ResetPwdActivity.reset_pwd));
						finish();
					} else if (bindPhone_Action.equals(action) || changePhone_Action.equals(action)) {
						// Bind and change write the number on the current user and leave this
						// screen only after the save succeeds; a failed save shows its error and
						// stays here.
						AVUser.getCurrentUser().setMobilePhoneNumber(phone);
						AVUser.getCurrentUser().saveInBackground(new SaveCallback() {
							@Override
							public void done(AVException e) {
								if (e == null) {
									showToast(getString(R.string.bind_success));
									// Both the reset and the bind/change paths end on
									// ResetPwdActivity with the reset_pwd action.
									startActivity(new Intent(PhoneCodeActivity.this, ResetPwdActivity.class).putExtra("phone", phone)
											.setAction(ResetPwdActivity.reset_pwd));
									finish();
								} else {
									showToast(e.getMessage());
								}
							}
						});
					}
				} else {
					showToast(e.getMessage());
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling stops pending ticks from writing to sendCode after the activity is destroyed.
		countDownTimer.cancel();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_phone_code;
	}
}
