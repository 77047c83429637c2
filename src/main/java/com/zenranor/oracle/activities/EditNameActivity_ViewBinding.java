/*
 * Binds EditNameActivity's views from a root view: the name EditText goes into the activity's
 * field, and the back and confirm views get debounced click listeners that forward to the
 * activity's onClick. unbind() undoes this by clearing the field and both listeners, and may run
 * only once per binding.
 */
package com.zenranor.oracle.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  /**
   * Kept only so unbind() can remove the back view's listener; view2131230812 does the same for
   * the confirm view.
   */
  private View view2131230771;

  private View view2131230812;

  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // Uses the window's decor view as the search root, so the ids may sit anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText.
    target.nameEdit = Utils.findRequiredViewAsType(source, R.id.name_edit, "field 'nameEdit'", EditText.class);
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
    EditNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;

    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230812.setOnClickListener(null);
    view2131230812 = null;
  }
}
