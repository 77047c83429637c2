/*
 * Finds CharacterWorkListActivity's back view and RecyclerView by id under a root view and stores
 * them in its fields; unbind nulls them. The one-argument constructor uses the window's decor
 * view.
 */
package com.zenranor.oracle.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class CharacterWorkListActivity_ViewBinding implements Unbinder {
  private CharacterWorkListActivity target;

  @UiThread
  public CharacterWorkListActivity_ViewBinding(CharacterWorkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterWorkListActivity_ViewBinding(CharacterWorkListActivity target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    // Throws if the id is missing or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.work_recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterWorkListActivity target = this.target;
    // Unbinding a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.recyclerView = null;
  }
}
