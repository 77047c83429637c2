/*
 * Looks up each view field of MainFragment by id under the inflated root and assigns it, and
 * unbind sets those fields back to null. ButterKnife.bind in MainFragment.onCreateView creates
 * this binding, and MainFragment.onDestroy calls unbind. Each findRequired call throws if the id
 * is missing or the view has the wrong type, so a layout change shows up at bind time.
 */
package com.zenranor.oracle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the view cannot be found
    // or cast.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.homeRecycle, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.myhome_appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.header = Utils.findRequiredView(source, R.id.main_header, "field 'header'");
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'title'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.main_divider, "field 'divider'");
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.appBarLayout = null;
    target.header = null;
    target.headName = null;
    target.title = null;
    target.divider = null;
    target.search = null;
  }
}
