/*
 * Finds the four views that SearchActivity declares with @BindView inside source by id, and
 * assigns them to its fields. The lookup fails when a view is missing or has the wrong type. The
 * one-argument constructor searches the activity's whole window. unbind clears the fields and may
 * run only once, because a second call throws IllegalStateException.
 */
package com.zenranor.oracle.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenranor.oracle.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'editText'", EditText.class);
        target.clear = Utils.findRequiredViewAsType(source, R.id.search_clear, "field 'clear'", ImageView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_Recycle, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is dropped before the fields are cleared, so any later unbind sees null and
        // throws.
        this.target = null;

        target.editText = null;
        target.clear = null;
        target.cancel = null;
        target.recyclerView = null;
    }
}
