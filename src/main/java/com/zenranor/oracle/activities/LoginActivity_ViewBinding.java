/*
 * Binds LoginActivity's phone and password fields and sends clicks on the back, login and
 * forgot-password views to its onClick through debounced listeners. The checkbox and the two
 * policy links are not bound here; LoginActivity finds them itself in init(). unbind() clears the
 * fields and all three listeners, once.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * The three view fields hold the clicked views only so unbind() can remove their listeners:
   * back, login and forgot-password, in that order.
   */
  private View view2131230771;

  private View view2131230910;

  private View view2131230860;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view is not an EditText.
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.pwd_edit, "field 'pwdEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view2131230910 = view;
    // Debouncing ignores a repeat tap until the re-enable runnable posted to the main thread has
    // run, so a quick double tap sends one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onClick'");
    view2131230860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Throws on a second call, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEdit = null;
    target.pwdEdit = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131230860.setOnClickListener(null);
    view2131230860 = null;
  }
}
