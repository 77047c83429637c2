/*
 * Binds the toolbar title and back views of OtherSettingsActivity by id through ButterKnife's
 * Utils, which throws if either view is missing or has the wrong type. unbind clears both fields
 * and may run only once.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class OtherSettingsActivity_ViewBinding implements Unbinder {
  private OtherSettingsActivity target;

  public OtherSettingsActivity_ViewBinding(OtherSettingsActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public OtherSettingsActivity_ViewBinding(OtherSettingsActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.toobar_title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OtherSettingsActivity target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.title = null;
    target.back = null;
  }
}
