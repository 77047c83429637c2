package com.zenranor.oracle.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranor.oracle.R;

/**
 * A tab's custom view: the selector icon above the title. TabLayout passes its selected state
 * down, so icon and text colour follow the tab.
 */
public class MainTabView extends LinearLayout {

    public MainTabView(Context context, String title, int selectorRes) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.main_tab_view, this, true);
        ImageView icon = findViewById(R.id.tab_icon);
        TextView text = findViewById(R.id.tab_text);
        icon.setImageResource(selectorRes);
        text.setText(title);
        text.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.appColor), 0xff999999}));
    }
}
