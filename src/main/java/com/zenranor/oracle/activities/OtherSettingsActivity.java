/*
 * Lets a signed-in user delete their account after three confirmations. The title and back views
 * come from OtherSettingsActivity_ViewBinding, and init wires back to close the screen and the
 * log-off button to the first dialog. Each confirm opens the next dialog in order, and any cancel
 * dismisses its dialog and ends the chain. Only the third confirm calls the "cancelAccount" cloud
 * function, and only a successful result leads to logout, which signs out, notifies MainActivity
 * and moves to RegisterActivity.
 */
package com.zenranor.oracle.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OtherSettingsActivity extends BaseActivity {
	/**
	 * Static, so its entries outlive any single instance of this screen; logout removes and
	 * finishes only the entry at index 0.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	TextView title;
	LinearLayout back;

	@Override
	protected void init() {
		// title and back are assigned by the view binding, which looks them up by the toolbar ids.
		title.setVisibility(View.VISIBLE);
		title.setText("注销帐号");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OtherSettingsActivity.this.finish();
			}
		});

		// logoff
		findViewById(R.id.log_off_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Step one of three: confirm dismisses this dialog before opening the second, so
				// only one dialog is on screen at a time.
				new AlertDialog.Builder(OtherSettingsActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
						.setMessage("帐号注销之后将无法登录当前帐号，确认注销吗？").setTitle("注销帐号").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showSecondDialog();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}

	private void showSecondDialog() {
		// Step two: confirm leads to the final dialog, and cancel stops without any network call.
		new AlertDialog.Builder(OtherSettingsActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setMessage("再次确认注销帐号?").setTitle("注销帐号").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showThirdDialog();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void showThirdDialog() {
		// Final step: only this confirm reaches the server; its handler calls logoff without
		// dismissing the dialog first.
		new AlertDialog.Builder(OtherSettingsActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setMessage("最终确认注销帐号?").setTitle("注销帐号").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				logoff();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	private void logoff() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The single parameter sent to the cloud function marks the caller's platform as
		// "android".
		params.put("device", "android");
		// The toast and the logout both run in this background callback, after the cloud function
		// returns; a failed call shows its error and keeps the user signed in.
		AVCloud.callFunctionInBackground("cancelAccount", params, new FunctionCallback<Object>() {
			@Override
			public void done(Object o, AVException e) {
				if (e != null) {
					showToast(e.getMessage());
					return;
				}
				Toast.makeText(OtherSettingsActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
				logout();

			}
		});

	}

	/**
	 * Clears the local session, tells MainActivity to clear the Me tab (code 2) and opens the
	 * register screen, then finishes the first tracked activity and this one.
	 */
	private void logout() {
		AVUser.logOut();
		sendBroadcast(new Intent(MainActivity.main_action).putExtra("code", 2));
		startActivity(new Intent(OtherSettingsActivity.this, RegisterActivity.class));
		// Any exception from removing or finishing is caught and ignored; if it comes from the
		// tracked activity, the finish of this screen on the next line is skipped.
		try {
			// The size check keeps remove(0) from throwing on an empty list.
			if (activityList.size() > 0)
				activityList.remove(0).finish();
			finish();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int getLayoutId() {
		// Supplies the layout that must contain the toolbar ids and log_off_btn that this class
		// and its binding look up.
		return R.layout.activity_other_settings;
	}
}
