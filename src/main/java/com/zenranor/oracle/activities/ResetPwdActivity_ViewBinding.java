/*
 * Binds ResetPwdActivity's five view fields and wires its back and confirm buttons to onClick
 * through debounced listeners. unbind, allowed only once, nulls the fields and detaches both
 * listeners.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  private View view2131230771;

  private View view2131230812;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Looks up views under the window's decor view, so the whole activity window is searched.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.pageText = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'pageText'", TextView.class);
    target.oldLine = Utils.findRequiredViewAsType(source, R.id.old_line, "field 'oldLine'", LinearLayout.class);
    target.originalEdit = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field 'originalEdit'", EditText.class);
    target.newEdit = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field 'newEdit'", EditText.class);
    target.confirmEdit = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'confirmEdit'", EditText.class);
    // These two buttons are bound only for clicks; onClick tells them apart by id.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    view2131230812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageText = null;
    target.oldLine = null;
    target.originalEdit = null;
    target.newEdit = null;
    target.confirmEdit = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
