/*
 * Binds LastStepActivity's password and confirm-password fields and routes clicks on the back and
 * confirm views to its onClick through debounced listeners. unbind() clears both fields, removes
 * both listeners and may be called only once.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class LastStepActivity_ViewBinding implements Unbinder {
  private LastStepActivity target;

  /**
   * Held so unbind() can detach the back view's listener; view2131230812 serves the confirm view.
   */
  private View view2131230771;

  private View view2131230812;

  public LastStepActivity_ViewBinding(LastStepActivity target) {
    // Searches for every id from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LastStepActivity_ViewBinding(final LastStepActivity target, View source) {
    this.target = target;

    View view;
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    target.confirmEdit = Utils.findRequiredViewAsType(source, R.id.confirm_pwd, "field 'confirmEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    view2131230771 = view;
    // The debouncing listener ignores further clicks until a re-enable runnable posted to the main
    // thread has run, which filters out quick double taps on the same burst.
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
    LastStepActivity target = this.target;
    // A second unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdEdit = null;
    target.confirmEdit = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
