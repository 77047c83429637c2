/*
 * Looks up each @BindView view of CharacterKindActivity by id under a root view and stores it in
 * the matching activity field; unbind sets those fields back to null. The one-argument constructor
 * uses the window's decor view as the root.
 */
package com.zenranor.oracle.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class CharacterKindActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; null after unbind, which marks the bindings as cleared.
   */
  private CharacterKindActivity target;

  @UiThread
  public CharacterKindActivity_ViewBinding(CharacterKindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterKindActivity_ViewBinding(CharacterKindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.kindRecycle, "field 'recyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.kind_appBar, "field 'appBarLayout'", AppBarLayout.class);
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.back = Utils.findRequiredViewAsType(source, R.id.back_txt, "field 'back'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.kind_title, "field 'title'", TextView.class);
    target.header = Utils.findRequiredView(source, R.id.kind_header, "field 'header'");
    target.headName = Utils.findRequiredViewAsType(source, R.id.head_name, "field 'headName'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.kind_divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterKindActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.appBarLayout = null;
    target.backView = null;
    target.back = null;
    target.title = null;
    target.header = null;
    target.headName = null;
    target.divider = null;
  }
}
