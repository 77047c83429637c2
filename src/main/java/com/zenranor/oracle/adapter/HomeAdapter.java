/*
 * Binds a sectioned list: header rows go through convertHead and card rows through convert.
 * KindAdapter reuses the card binding and replaces only the header. The header here shows the more
 * link and hides the progress line, which KindAdapter turns back on.
 */
package com.zenranor.oracle.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.utils.glideutil.GlideUtil;

import java.util.List;

/**
 * Kind headers and character cards. A card shows the character's image when unlocked and the
 * locked face otherwise; the image is loaded either way so FlipAnimation can turn the card over.
 */
public class HomeAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {

    /**
     * layoutResId is the card layout and sectionHeadResId the header layout. mContext is set here
     * so convert can pass it to GlideUtil.
     */
    public HomeAdapter(Context context, int layoutResId, int sectionHeadResId, List<MySection> data) {
        super(layoutResId, sectionHeadResId, data);
        mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        // A header with a kind shows the kind's name; one without a kind falls back to the
        // section's header text.
        helper.setText(R.id.kind_name, item.getKind() != null ? item.getKind().getName() : item.header);
        helper.getView(R.id.kind_progress_line).setVisibility(View.GONE);
        helper.getView(R.id.kind_more).setVisibility(View.VISIBLE);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        // Card rows must carry a Character in t; any other type throws ClassCastException here.
        Character character = (Character) item.t;
        List<String> images = character.getImages();
        // A character with a null or empty image list gets no load call.
        if (images != null && images.size() > 0) {
            GlideUtil.displayNetRes(mContext, helper.getView(R.id.characterIV), images.get(0), R.drawable.default_bg);
        }
        // Both faces get their visibility on every bind, since a recycled row may arrive with
        // either face showing.
        boolean unlock = character.isUnLock();
        helper.getView(R.id.characterIV).setVisibility(unlock ? View.VISIBLE : View.GONE);
        helper.getView(R.id.characterIVbg).setVisibility(unlock ? View.GONE : View.VISIBLE);
    }
}
