/*
 * Shows the installed version name and turns each settings row into a click that opens another
 * screen or app. init fills in the version text and registers this activity as the listener of
 * every row. onClick then picks the action by view id. Store links go through launchAppDetail,
 * which opens a market details page. isAppInstalled decides whether another app is launched
 * directly or shown in the store.
 */
package com.zenranor.oracle.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.avos.avoscloud.feedback.FeedbackAgent;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.widget.ShareViewDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.version)
    TextView versionTxt;
    @BindView(R.id.recommend_line)
    RelativeLayout recommend;
    @BindView(R.id.open_anim)
    RelativeLayout openAnima;
    @BindView(R.id.evaluate_us)
    RelativeLayout evaluateUs;
    @BindView(R.id.feed_back)
    RelativeLayout feedBack;
    @BindView(R.id.email_line)
    RelativeLayout emailLine;
    @BindView(R.id.privacy_line)
    RelativeLayout privacy_line;
    @BindView(R.id.terms_line)
    RelativeLayout terms_line;
    @BindView(R.id.go_xcz)
    LinearLayout goXcz;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        try {
            // Flag 0 asks for basic package info only. If the lookup fails, the trace is printed
            // and the version text stays as the layout set it.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionTxt.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        backView.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        evaluateUs.setOnClickListener(this);
        recommend.setOnClickListener(this);
        openAnima.setOnClickListener(this);
        goXcz.setOnClickListener(this);
        emailLine.setOnClickListener(this);
        privacy_line.setOnClickListener(this);
        terms_line.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backView:
                finish();
                break;
            case R.id.recommend_line:
                // Shows a share dialog holding the QR code image.
                ShareViewDialog dialog = new ShareViewDialog(SettingActivity.this, 1);
                dialog.setDrawable(R.mipmap.cc_qrcode);
                dialog.show();
                break;
            case R.id.feed_back:
                FeedbackAgent agent = new FeedbackAgent(SettingActivity.this);
                agent.startDefaultThreadActivity();
                break;
            case R.id.evaluate_us:
                // Opens the store page for this app itself. The empty market package leaves the
                // choice of store to the system.
                launchAppDetail(getPackageName(), "");
                break;
            case R.id.open_anim:
                startActivity(new Intent(SettingActivity.this, GuideActivity.class).putExtra("from", 1));
                break;
            case R.id.go_xcz:
                // If the other app is installed, its splash activity is started directly through
                // an explicit component with the launcher category. Otherwise its store page is
                // opened.
                if (isAppInstalled("com.hustzp.com.xichuangzhu")) {
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName componentName = new ComponentName("com.hustzp.com.xichuangzhu",
                            "com.hustzp.com.xichuangzhu.SplashActivity");
                    launchIntent.setComponent(componentName);
                    startActivity(launchIntent);
                } else {
                    launchAppDetail("com.hustzp.com.xichuangzhu", "");
                }
                break;
            case R.id.email_line:
                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // A plain-text send intent with a preset recipient, shown through a chooser so
                // that the user picks the mail client.
                emailIntent.setType("text/plain");
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"support@app.example"});

                startActivity(Intent.createChooser(emailIntent,
                        "Choose Email Client"));
                break;
            // Both policy rows open the same web screen and differ only in the url taken from
            // Utils and the title shown. The braces give this case its own intent variable, so the
            // next case can declare one with the same name.
            case R.id.privacy_line: {
                Intent intent = new Intent(this, BaiKeAct.class);
                intent.putExtra("url", Utils.getPrivacy(SettingActivity.this));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            }
            case R.id.terms_line:
                Intent intent = new Intent(SettingActivity.this, BaiKeAct.class);
                intent.putExtra("url", Utils.getTerms(SettingActivity.this));
                intent.putExtra("title", "服务协议");
                startActivity(intent);
                break;
        }
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);

            // NEW_TASK opens the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the package manager knows the package. An unknown name throws
     * NameNotFoundException, which maps to false.
     */
    private boolean isAppInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
