/*
 * Finds the ten views that SettingActivity declares with @BindView inside source, assigns them to
 * its fields, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as source. backView is fetched with findRequiredView and no type check,
 * since its field is a plain View. The other nine are fetched with findRequiredViewAsType against
 * their declared class. unbind nulls target first, so a second call throws IllegalStateException.
 */
package com.zenranor.oracle.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is absent.
        target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
        target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTxt'", TextView.class);
        target.recommend = Utils.findRequiredViewAsType(source, R.id.recommend_line, "field 'recommend'", RelativeLayout.class);
        target.openAnima = Utils.findRequiredViewAsType(source, R.id.open_anim, "field 'openAnima'", RelativeLayout.class);
        target.evaluateUs = Utils.findRequiredViewAsType(source, R.id.evaluate_us, "field 'evaluateUs'", RelativeLayout.class);
        target.feedBack = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'feedBack'", RelativeLayout.class);
        target.emailLine = Utils.findRequiredViewAsType(source, R.id.email_line, "field 'emailLine'", RelativeLayout.class);
        target.privacy_line = Utils.findRequiredViewAsType(source, R.id.privacy_line, "field 'privacy_line'", RelativeLayout.class);
        target.terms_line = Utils.findRequiredViewAsType(source, R.id.terms_line, "field 'terms_line'", RelativeLayout.class);
        target.goXcz = Utils.findRequiredViewAsType(source, R.id.go_xcz, "field 'goXcz'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to these views once unbinding is
        // done.
        target.backView = null;
        target.versionTxt = null;
        target.recommend = null;
        target.openAnima = null;
        target.evaluateUs = null;
        target.feedBack = null;
        target.emailLine = null;
        target.privacy_line = null;
        target.terms_line = null;
        target.goXcz = null;
    }
}
