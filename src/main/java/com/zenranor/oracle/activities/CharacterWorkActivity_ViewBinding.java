/*
 * Looks up each @BindView view of CharacterWorkActivity by id under a root view and assigns it to
 * the matching field; unbind sets those fields back to null. The one-argument constructor binds
 * against the window's decor view.
 */
package com.zenranor.oracle.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class CharacterWorkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind.
   */
  private CharacterWorkActivity target;

  @UiThread
  public CharacterWorkActivity_ViewBinding(CharacterWorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CharacterWorkActivity_ViewBinding(CharacterWorkActivity target, View source) {
    this.target = target;

    // findRequiredView throws if no view with this id exists under source; the AsType variants
    // below also check the view's class.
    target.backView = Utils.findRequiredView(source, R.id.backView, "field 'backView'");
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.u_name, "field 'username'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.userIv = Utils.findRequiredViewAsType(source, R.id.u_iv, "field 'userIv'", ImageView.class);
    target.charIv = Utils.findRequiredViewAsType(source, R.id.ch_iv, "field 'charIv'", ImageView.class);
    target.workIv = Utils.findRequiredViewAsType(source, R.id.work_iv, "field 'workIv'", ImageView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.character_desc, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CharacterWorkActivity target = this.target;
    // Unbinding twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backView = null;
    target.more = null;
    target.share = null;
    target.username = null;
    target.date = null;
    target.userIv = null;
    target.charIv = null;
    target.workIv = null;
    target.desc = null;
  }
}
