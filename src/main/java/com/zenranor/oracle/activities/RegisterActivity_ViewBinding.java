/*
 * Connects RegisterActivity's annotated fields and its onClick handler to the views under a root.
 * The constructor looks up each required view by id and assigns the field ones to the target. It
 * also attaches a DebouncingOnClickListener forwarding to target.onClick for eight clickable ids,
 * keeping each of those views in a field. unbind reverses all of it, nulling the target's fields,
 * removing the listeners and dropping the stored views, and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses null as the sign that the bindings are already cleared.
   */
  private RegisterActivity target;

  /**
   * This and the following view fields are kept only so unbind can detach the click listeners it
   * attached.
   */
  private View view2131231021;

  private View view2131230936;

  private View view2131230771;

  private View view2131230864;

  private View view2131230910;

  private View view2131231138;

  private View view2131230983;

  private View view2131231036;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view has the wrong type; the quoted
    // text names the field in that failure message.
    target.pageText = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'pageText'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'codeEdit'", EditText.class);
    // send_code is both a field and a click target, so a single lookup feeds the cast into the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onClick'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    view2131231021 = view;
    // Every listener forwards to the same target.onClick, which tells the buttons apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    view2131230936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.thirdLine = Utils.findRequiredViewAsType(source, R.id.third_line, "field 'thirdLine'", LinearLayout.class);
    // backView, go_login, login and the three platform buttons are bound only for clicks and get
    // no field in the activity.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_login, "method 'onClick'");
    view2131230864 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view2131230910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onClick'");
    view2131231138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "method 'onClick'");
    view2131230983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sina_login, "method 'onClick'");
    view2131231036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than touching views it has already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageText = null;
    target.phoneEdit = null;
    target.codeEdit = null;
    target.sendCode = null;
    target.next = null;
    target.thirdLine = null;

    // Clearing the listeners drops their references to the target before the stored views are
    // released.
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131230936.setOnClickListener(null);
    view2131230936 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230864.setOnClickListener(null);
    view2131230864 = null;
    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131231138.setOnClickListener(null);
    view2131231138 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
  }
}
