package com.zenranor.oracle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.zenranor.oracle.R;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenranor.oracle.model.CharacterRadical;
import com.zenranor.oracle.model.MySection;

import java.util.List;

/**
 * The kind screen: radical headers with their progress (unlocked / total), and the same character
 * cards as the home grid.
 */
public class KindAdapter extends HomeAdapter {

    public KindAdapter(Context context, int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(context, layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        CharacterRadical radical = item.getRadical();
        // The radical's cards are the rows that carry it.
        int total = 0;
        for (MySection section : mData) {
            if (!section.isHeader && section.getRadical() == radical) {
                total++;
            }
        }
        helper.setText(R.id.kind_name, radical.getName());
        helper.setText(R.id.kind_progress_txt, radical.getProgress() + "/" + total);
        ProgressBar bar = helper.getView(R.id.kind_progress);
        bar.setProgress(radical.getLevel());
        helper.getView(R.id.kind_progress_line).setVisibility(View.VISIBLE);
        helper.getView(R.id.kind_more).setVisibility(View.GONE);
    }
}
