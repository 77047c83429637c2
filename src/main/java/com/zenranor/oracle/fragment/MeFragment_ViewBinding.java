/*
 * Looks up each of MeFragment's nine view fields by id under the inflated root and assigns it, and
 * unbind sets them all back to null. MeFragment.onCreateView creates this binding through
 * ButterKnife.bind, and MeFragment.onDestroy calls unbind. Each findRequired call throws if the id
 * is absent or the view cannot be cast to the field's type. These fields are used later by
 * initUser, onHiddenChanged and the data callbacks, which run against whatever this binding
 * assigned. Any id added to or removed from the fragment layout must stay in step with both
 * methods here.
 */
package com.zenranor.oracle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;
import com.zenranor.oracle.widget.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The quoted field description names the field in the exception thrown when the view is
    // missing or has the wrong type.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swip_me, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'userIv'", CircleImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.me_recycle, "field 'recyclerView'", RecyclerView.class);
    target.tobe = Utils.findRequiredViewAsType(source, R.id.tobe_vip, "field 'tobe'", TextView.class);
    target.isVip = Utils.findRequiredViewAsType(source, R.id.is_vip, "field 'isVip'", TextView.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.userLine = Utils.findRequiredViewAsType(source, R.id.user_line, "field 'userLine'", LinearLayout.class);
    target.sigText = Utils.findRequiredViewAsType(source, R.id.signup_text, "field 'sigText'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.userIv = null;
    target.recyclerView = null;
    target.tobe = null;
    target.isVip = null;
    target.setting = null;
    target.userLine = null;
    target.sigText = null;
    target.username = null;
  }
}
