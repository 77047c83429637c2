/*
 * Shows a consent dialog that the user cannot cancel, centred on screen, whose body text holds two
 * tappable titles that open the privacy and terms pages in BaiKeAct. The constructor sets the
 * content and wires the click handlers, so the views exist before show() is called, while onCreate
 * only sizes the window. Both buttons dismiss the dialog and report through an optional
 * PrivacyListener. The scan button also stores PRIVACY_NOT_SURE, and that flag, together with
 * PRIVACY_SHOW, decides what the static needShowPrivacy check returns.
 */
package com.zenranor.oracle.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.R;
import com.zenranor.oracle.activities.BaiKeAct;
import com.zenranor.oracle.utils.ScreenUtils;
import com.zenranor.oracle.utils.SharedParametersService;
import com.zenranor.oracle.utils.Utils;

public class PrivacyDialog extends Dialog {

    /**
     * Optional: each button checks it for null, so a dialog without a listener still dismisses on
     * either click.
     */
    private PrivacyListener privacyListener;

    private TextView scan;
    private TextView sure;
    private Context context;
    private TextView cText1;
    /**
     * The span offsets in initView are hard-coded against this text: 《隐私政策》 occupies characters 28
     * to 33 and 《服务协议》 characters 35 to 40. Any edit before or inside those titles must move the
     * offsets too.
     */
    private final String textOne = "为了更好的保护您的权益以及履行监管要求，请您在使用前阅读《隐私政策》和《服务协议》，并特向您说明如下：\n\n"
            + "1. 为了向您提供基本服务，我们会遵守正当、合法、必要的原则收集和使用必要的信息。\n\n"
            + "2. 为了向您提供创作发布服务，基于您的授权，我们会使用您的设备等个人信息。\n\n"
            + "3. 上述权限及相册、摄像头、麦克风、GPS等敏感权限均不会默认或强制开启收集信息。\n\n"
            + "4. 我们已使用符合业界标准的安全防护措施保护您的个人隐私信息。";


    public PrivacyDialog(Context context) {
        super(context);
        this.context = context;
        // Back presses and outside taps cannot close it, so the user leaves the dialog only
        // through one of the two buttons.
        setCancelable(false);
        initView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Subtracts dip2px(context, 20) once for each side: on a 1080 px wide screen where that
        // call returns 60, the width is 1080 - 120 = 960.
        lp.width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 20) * 2;
        // The height is fixed and does not depend on how long the body text is.
        lp.height = ScreenUtils.dip2px(context, 460);
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        setContentView(R.layout.privacy_dialog);
        scan = findViewById(R.id.p_scan);
        sure = findViewById(R.id.p_sure);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                // Once this flag reads true, needShowPrivacy returns false whatever PRIVACY_SHOW
                // holds.
                SharedParametersService.saveBooleanValue(context, "PRIVACY_NOT_SURE", true);
                if (privacyListener != null) {
                    privacyListener.clickScan();
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the scan button, this path writes no preference here.
                dismiss();
                if (privacyListener != null) {
                    privacyListener.clickSure();
                }
            }
        });

        cText1 = findViewById(R.id.textOne);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textOne);
        // "《隐私政策》" in textOne
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy page in BaiKeAct, passing its address and title as the url and
                // title extras; the dialog stays open underneath.
                Intent intent = new Intent(context, BaiKeAct.class);
                intent.putExtra("url", Utils.getPrivacy(context));
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: the text takes R.color.nav_blue and has no
                // underline, while the span stays clickable.
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.nav_blue));
                ds.setUnderlineText(false);
            }
        }, 28, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "《服务协议》" in textOne
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, BaiKeAct.class);
                intent.putExtra("url", Utils.getTerms(context));
                intent.putExtra("title", "服务协议");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.nav_blue));
                ds.setUnderlineText(false);
            }
        }, 35, 41, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans, so
        // neither title would respond.
        cText1.setMovementMethod(LinkMovementMethod.getInstance());
        cText1.setText(spannableStringBuilder);
    }

    public void setPrivacyListener(PrivacyListener privacyListener) {
        this.privacyListener = privacyListener;
    }


    public interface PrivacyListener {
        void clickSure();

        void clickScan();
    }

    /**
     * Returns true only when neither PRIVACY_SHOW nor PRIVACY_NOT_SURE reads as true. It uses the
     * application instance as context, so it needs no dialog instance.
     */
    public static boolean needShowPrivacy() {
        boolean open = SharedParametersService.getBooleanValue(CCApplication.getInstance(), "PRIVACY_SHOW");
        boolean notsure = SharedParametersService.getBooleanValue(CCApplication.getInstance(), "PRIVACY_NOT_SURE");
        return !open && !notsure;
    }

}
