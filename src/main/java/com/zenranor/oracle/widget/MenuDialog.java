/*
 * Builds and shows a bottom menu in one call. showItem creates a new Dialog each time and fills
 * its list from the strings. It wires item and cancel taps to dismiss, then pins the window to the
 * bottom at full width and shows it.
 */
package com.zenranor.oracle.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenranor.oracle.R;

import java.util.List;

/**
 * A menu at the bottom of the screen: a list of items and a cancel row. Tapping an item calls the
 * listener and closes the menu.
 */
public class MenuDialog {

    public static class Builder {
        private final Context context;
        private final int theme;

        /**
         * theme is a dialog style; 0 takes the bottom sheet style.
         */
        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme == 0 ? R.style.AlertChooser : theme;
        }

        public void showItem(List<String> items, final AdapterView.OnItemClickListener listener) {
            final Dialog dialog = new Dialog(context, theme);
            dialog.setContentView(R.layout.menu_dialog);
            ListView listView = dialog.findViewById(R.id.menu_list);
            // Rows show the strings as given, so an item's position equals its index in items.
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.menu_dialog_item, items));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener runs before dismiss and gets the list's own position and id.
                    listener.onItemClick(parent, view, position, id);
                    dialog.dismiss();
                }
            });
            // Cancel only dismisses; the listener is not called.
            dialog.findViewById(R.id.menu_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Gravity and width are set on the window after setContentView and before show.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // An outside tap also closes the menu without calling the listener.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }
}
