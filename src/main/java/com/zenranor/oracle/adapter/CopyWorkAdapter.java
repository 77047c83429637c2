package com.zenranor.oracle.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.utils.ScreenUtils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;

import java.util.List;

/**
 * A grid of tracings, each cell the work's image. With fitScreen the cells are squares a third
 * of the screen wide (full-width three-column grids); otherwise the layout's own size is kept.
 */
public class CopyWorkAdapter extends BaseQuickAdapter<CharacterWork, BaseViewHolder> {
    private final boolean fitScreen;

    public CopyWorkAdapter(Context context, int layoutResId, List<CharacterWork> data, boolean fitScreen) {
        super(layoutResId, data);
        mContext = context;
        this.fitScreen = fitScreen;
    }

    @Override
    protected void convert(BaseViewHolder helper, CharacterWork item) {
        ImageView image = helper.getView(R.id.copy_work_iv);
        if (fitScreen) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = ScreenUtils.getScreenWidth(mContext) / 3 - ScreenUtils.dip2px(mContext, 8);
            image.setLayoutParams(params);
        }
        GlideUtil.displayNetRes(mContext, image, item.getImage(), R.drawable.default_bg);
    }
}
