/*
 * Connects AccountActivity's layout to its fields and to its click handling. The constructor looks
 * up each required view under the given root and fills the seven display fields. It also gives ten
 * views a debouncing click listener that calls target.onClick. Each clickable view is kept in a
 * field so unbind can remove its listener later. unbind may run only once: it clears the target's
 * fields and every listener it set, and a second call throws.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private AccountActivity target;

  /**
   * Each of these fields holds one view that was given a click listener, so unbind can detach
   * exactly those listeners.
   */
  private View view2131230975;

  private View view2131230771;

  private View view2131230932;

  private View view2131230970;

  private View view2131230981;

  private View view2131231137;

  private View view2131231140;

  private View view2131230982;

  private View view2131230848;

  private View view2131230808;

  public AccountActivity_ViewBinding(AccountActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    // The profile image is both a field and a click source, so one lookup serves both.
    // findRequiredView fails with this description text if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'userIv' and method 'onClick'");
    target.userIv = Utils.castView(view, R.id.profile_image, "field 'userIv'", ImageView.class);
    view2131230975 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These display-only views are found and cast in one step, and no listener is set on them.
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_text, "field 'vipText'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone_txt, "field 'phone'", TextView.class);
    target.qqTxt = Utils.findRequiredViewAsType(source, R.id.qq_txt, "field 'qqTxt'", TextView.class);
    target.wechatTxt = Utils.findRequiredViewAsType(source, R.id.wechat_txt, "field 'wechatTxt'", TextView.class);
    target.weiboText = Utils.findRequiredViewAsType(source, R.id.weibo_txt, "field 'weiboText'", TextView.class);
    // backView and the rows below have no field in the activity; they are looked up only so a
    // listener can be attached.
    view = Utils.findRequiredView(source, R.id.backView, "method 'onClick'");
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name_line, "method 'onClick'");
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_line, "method 'onClick'");
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pwd_line, "method 'onClick'");
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_line, "method 'onClick'");
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo_line, "method 'onClick'");
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_line, "method 'onClick'");
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
    view2131230848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_line, "method 'onClick'");
    view2131230808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    // unbind works only once: target is cleared before anything else, so a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.userIv = null;
    target.vipText = null;
    target.username = null;
    target.phone = null;
    target.qqTxt = null;
    target.wechatTxt = null;
    target.weiboText = null;

    // Removing each listener lets go of the anonymous listener objects, which hold target, so a
    // view that outlives the activity does not keep it reachable.
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230848.setOnClickListener(null);
    view2131230848 = null;
    view2131230808.setOnClickListener(null);
    view2131230808 = null;
  }
}
