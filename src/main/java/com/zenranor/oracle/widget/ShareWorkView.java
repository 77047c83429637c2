/*
 * Shows a card for either a character or a character work, filling in a name, an optional
 * description and an image loaded by Glide, and can render that card to a Bitmap. The constructor
 * used decides which model is set. initView and onLayout test the character first, so a dialog
 * built from a work takes their second branch. getShareView draws the shareView container at its
 * current laid-out size, so it gives a usable bitmap only after the dialog has been shown and
 * measured.
 */
package com.zenranor.oracle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.ScreenUtils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;

public class ShareWorkView extends Dialog {
    private Context context;

    LinearLayout shareView;
    ImageView shareIv;
    TextView chName;
    TextView desc;
    ImageView doShare;

    /**
     * Set only by the second constructor; when non-null, it takes precedence over characterWork in
     * both initView and onLayout.
     */
    private com.zenranor.oracle.model.Character character;

    private CharacterWork characterWork;

    private doShareListener listener;

    public ShareWorkView(Context context, CharacterWork characterWork) {
        super(context, R.style.AlertChooser);
        this.context = context;
        this.characterWork = characterWork;
    }

    public ShareWorkView(Context context, com.zenranor.oracle.model.Character character) {
        super(context, R.style.AlertChooser);
        this.context = context;
        this.character = character;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_work_view);
        initView();
    }

    private void initView() {
        shareView = findViewById(R.id.shareView);
        shareIv = findViewById(R.id.sharework_iv);
        chName = findViewById(R.id.character_name);
        desc = findViewById(R.id.share_desc);
        doShare = findViewById(R.id.share);
        doShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button only dismisses the dialog.
                dismiss();
            }
        });
        // Only the character branch makes the description visible; in the work branch its
        // visibility stays as the layout defines it.
        if (character != null) {
            chName.setText(character.getName());
            desc.setVisibility(View.VISIBLE);
            desc.setText(character.getDesc());
            // Loads the first entry of getImages(), so the list must hold at least one image; the
            // drawable is set later, when Glide delivers it.
            GlideUtil.displayNet(context, character.getImages().get(0), new SimpleTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                    shareIv.setImageDrawable(resource);
                }
            });
        } else if (characterWork != null) {
            // getCharacter() must be non-null for a work, or this line throws.
            chName.setText(characterWork.getCharacter().getName());
            GlideUtil.displayNet(context, characterWork.getImage(), new SimpleTarget<BitmapDrawable>() {
                @Override
                public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> glideAnimation) {
                    shareIv.setImageDrawable(resource);
                }
            });
        }

        // Runs after setContentView so the layout params exist; the new sizes take effect on the
        // next layout pass.
        onLayout();
    }

    private void onLayout() {
        // On a 1080 px screen where dip2px(context, 60) returns 180, the card is 900 px wide.
        shareView.getLayoutParams().width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 60);
        if (character != null) {
            int padding = ScreenUtils.dip2px(context, 30);
            shareView.setPadding(padding, padding, padding, padding);
            shareView.setBackgroundColor(context.getResources().getColor(R.color.appColor));
            shareIv.getLayoutParams().width = ScreenUtils.dip2px(context, 100);
            shareIv.getLayoutParams().height = ScreenUtils.dip2px(context, 100);
        } else if (characterWork != null) {
            // Square image: on the same 1080 px screen, with dip2px(context, 120) returning 360,
            // both sides are 720 px.
            shareIv.getLayoutParams().width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 120);
            shareIv.getLayoutParams().height = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 120);
        }
    }

    public Bitmap getShareView() {
        // Hides the share button before drawing; it is not made visible again afterwards.
        doShare.setVisibility(View.GONE);
        Bitmap bitmap = null;
        try {
            // Uses the current laid-out size. Before layout that size is zero, createBitmap
            // throws, the catch logs the error and null is returned.
            bitmap = Bitmap.createBitmap(shareView.getWidth(),
                    shareView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            shareView.draw(canvas);
        }catch(Exception e){
            CBLog.e("asasasasa" + e.getMessage());
        }
        return bitmap;
    }

    public void setListener(doShareListener listener) {
        this.listener = listener;
    }

    public interface doShareListener{
        void share(Bitmap bitmap);
    }
}
