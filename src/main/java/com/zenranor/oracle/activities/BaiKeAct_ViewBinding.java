/*
 * Finds a BaiKeAct's toolbar back button, title text and web view by resource id, stores them in
 * its fields, and sets them back to null on unbind. The one-argument constructor searches the
 * whole window's decor view.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class BaiKeAct_ViewBinding implements Unbinder {
  private BaiKeAct target;

  public BaiKeAct_ViewBinding(BaiKeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public BaiKeAct_ViewBinding(BaiKeAct target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'back'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toobar_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    BaiKeAct target = this.target;
    // unbind works only once: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvTitle = null;
    target.webView = null;
  }
}
