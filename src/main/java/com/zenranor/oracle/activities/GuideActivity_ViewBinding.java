/*
 * Assigns GuideActivity's logo, three text lines and open button from a root view, and clears them
 * again in unbind(). No listeners are set here; GuideActivity attaches its own listener to open
 * after binding.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  public GuideActivity_ViewBinding(GuideActivity target) {
    // The decor view is the search root, so the ids may sit anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the exception
    // propagates out of the ButterKnife.bind call in onCreate.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.first = Utils.findRequiredViewAsType(source, R.id.text_first, "field 'first'", TextView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.text_second, "field 'second'", TextView.class);
    target.third = Utils.findRequiredViewAsType(source, R.id.text_third, "field 'third'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind() throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.first = null;
    target.second = null;
    target.third = null;
    target.open = null;
  }
}
