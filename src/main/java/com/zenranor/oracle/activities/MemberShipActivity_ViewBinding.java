/*
 * Assigns MemberShipActivity's close icon and buy button from a root view and clears them in
 * unbind(). No listeners are set here; MemberShipActivity's init() attaches itself to both views,
 * so it needs them assigned first.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class MemberShipActivity_ViewBinding implements Unbinder {
  private MemberShipActivity target;

  public MemberShipActivity_ViewBinding(MemberShipActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberShipActivity_ViewBinding(MemberShipActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.toVip = Utils.findRequiredViewAsType(source, R.id.tobe_vip, "field 'toVip'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberShipActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() throw.
    this.target = null;

    target.close = null;
    target.toVip = null;
  }
}
