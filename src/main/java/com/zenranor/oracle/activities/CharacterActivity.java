/*
 * Shows one character and lets the user trace it on a drawing canvas, upload the tracing and
 * browse earlier tracings in a three-column grid. init reads the Character from the intent,
 * restores the saved pen and canvas settings, sets the locked or unlocked header through
 * updateTitle and, for unlocked characters only, fetches the first page of works.
 * CharacterPresenter does the loading, uploading, unlocking and animation work, and results come
 * back through the CharacterListener callbacks on this class. A successful upload either adds the
 * work at once or, for a locked character, waits for unLock before resetting the canvas. Static
 * Constant fields carry state between this screen and the screens it opens.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.adapter.CopyWorkAdapter;
import com.zenranor.oracle.brush.brushutil.NewDrawPenView;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.model.ColorModel;
import com.zenranor.oracle.prelistener.CharacterListener;
import com.zenranor.oracle.presenter.CharacterPresenter;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.SharedParametersService;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;
import com.zenranor.oracle.widget.ShareViewDialog;
import com.zenranor.oracle.widget.ShareWorkView;
import com.zenranor.oracle.widget.UploadingDialog;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterActivity extends BaseActivity implements View.OnClickListener, CharacterListener, BaseQuickAdapter.RequestLoadMoreListener {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_character;
    }

    @Override
    protected int statusColor() {
        return R.color.light_viewbg;
    }

    ImageView close;
    ImageView share;
    ImageView unknown;
    TextView characterName;
    TextView pinyin;
    ImageView cIV;
    TextView desc;

    TextView unlock;
    LinearLayout copyLine;
    LinearLayout myCopyLine;

    RecyclerView recyclerView;

    RelativeLayout brushFrame;
    FrameLayout drawViewBg;
    NewDrawPenView drawPenView;
    ImageView hide;
    TextView finish;
    ImageView trash;
    ImageView undo;
    ImageView redo;

    TextView penColor;
    View canvasColor;
    SeekBar seekBar;
    TextView penSize;
    TagFlowLayout penFlowLayout;
    TagFlowLayout canvasFlowLayout;

    ImageView draw;

    private com.zenranor.oracle.model.Character character;
    private CharacterPresenter presenter;
    private UploadingDialog dialog;

    /**
     * page is the 1-based page that getData requests next. onLoadMoreRequested raises it before
     * each further fetch, so requests go 1, 2, 3, each asking for 15 works.
     */
    private int page = 1, perPage = 15;
    private CopyWorkAdapter adapter;
    private List<CharacterWork> workList = new ArrayList<>();

    /**
     * These are defaults. initDrawView replaces each with its saved value when that value is
     * non-zero, and finish saves all three back.
     */
    private int PEN_COLOR = Color.BLACK;
    private int PEN_WIDTH = 44;
    private float DIS_VEL_CAL_FACTOR = 0.005f;
    private int CANVAS_COLOR = Color.WHITE;


    @Override
    protected void init() {
        // The intent must carry a "character" extra, because the next line dereferences it without
        // a null check. Only the first image is shown, and only when the image list is non-empty.
        character = getIntent().getParcelableExtra("character");
        presenter = new CharacterPresenter(this);
        dialog = new UploadingDialog(this);
        if (character.getImages() != null && character.getImages().size() > 0) {
            GlideUtil.displayNetRes(this, cIV, character.getImages().get(0), R.drawable.default_bg);
        }
        initDrawView();
        updateTitle();
        initRecycleView();
        // Builds the pen and canvas color menus inside the two flow layouts.
        presenter.initColorMenu(this, penFlowLayout, canvasFlowLayout);

        close.setOnClickListener(this);
        share.setOnClickListener(this);
        unlock.setOnClickListener(this);
        penColor.setOnClickListener(this);
        hide.setOnClickListener(this);
        trash.setOnClickListener(this);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        finish.setOnClickListener(this);
        canvasColor.setOnClickListener(this);
        myCopyLine.setOnClickListener(this);
        draw.setOnClickListener(this);
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CopyWorkAdapter(this, R.layout.character_work_layout, workList, false);
        recyclerView.setAdapter(adapter);
        // Reaching the end of the grid calls onLoadMoreRequested, which asks for the next page.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(CharacterActivity.this, CharacterWorkActivity.class).putExtra("characterWork", workList.get(position)));
                // The tapped index is kept in Constant.delPosition. onResume removes the list
                // entry at that index while it is not -1, then sets it back to -1.
                Constant.delPosition = position;
            }
        });
        // Locked characters start with an empty grid, because no page is requested for them here.
        if (character.isUnLock()) {
            getData();
        }
    }

    private void getData() {
        // The presenter receives the character id and the paging values as a map. page and perPage
        // come from the fields, so the current page is what gets fetched.
        Map<String, Object> map = new HashMap<>();
        map.put("characterId", character.getObjectId());
        map.put("page", page);
        map.put("perPage", perPage);
        presenter.getData(map);
    }

    /**
     * Switches the header between two states. The unlocked state shows the name, pinyin,
     * description, my-works row and draw button. The locked state shows the placeholder image and
     * the copy row. unlockOrHide calls this again to undo the hiding done by doCopy and the draw
     * click.
     */
    private void updateTitle() {
        if (character.isUnLock()) {
            characterName.setText(character.getName());
            pinyin.setText(character.getPinYin());
            desc.setText(character.getDesc());
            characterName.setVisibility(View.VISIBLE);
            pinyin.setVisibility(View.VISIBLE);
            unknown.setVisibility(View.GONE);
            copyLine.setVisibility(View.GONE);
            myCopyLine.setVisibility(View.VISIBLE);
            draw.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);
            // The share icon shows only for unlocked characters, and only while
            // Utils.isHanzi(this) is true.
            share.setVisibility(Utils.isHanzi(this) ? View.VISIBLE : View.GONE);
        } else {
            characterName.setVisibility(View.GONE);
            pinyin.setVisibility(View.GONE);
            unknown.setVisibility(View.VISIBLE);
            copyLine.setVisibility(View.VISIBLE);
            myCopyLine.setVisibility(View.GONE);
            draw.setVisibility(View.GONE);
            // In the locked branch desc is made visible, but its text is never set here.
            desc.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        }
    }


    private void initDrawView() {
        int penColor = SharedParametersService.getIntValue(this, "PEN_COLOR");
        int penWidth = SharedParametersService.getIntValue(this, "PEN_WIDTH");
        int canvasColor = SharedParametersService.getIntValue(this, "CANVAS_COLOR");
        // A saved value of 0 reads the same as no saved value, so the default stays. A color whose
        // int value is 0 is therefore never restored.
        if (penColor != 0)
            PEN_COLOR = penColor;
        if (penWidth != 0)
            PEN_WIDTH = penWidth;

        if (canvasColor != 0)
            CANVAS_COLOR = canvasColor;

        drawPenView.setPenconfig(2);
        drawPenView.initParams(PEN_COLOR, PEN_WIDTH, DIS_VEL_CAL_FACTOR);

        ((GradientDrawable) this.penColor.getBackground()).setColor(PEN_COLOR);
        drawViewBg.setBackgroundColor(CANVAS_COLOR);
        // White gets the canvas_bg drawable in the swatch instead of a flat fill.
        // onSelectCanvasColor repeats the same rule.
        if (CANVAS_COLOR == Color.WHITE) {
            this.canvasColor.setBackgroundResource(R.drawable.canvas_bg);
        } else {
            this.canvasColor.setBackgroundColor(CANVAS_COLOR);
        }
        // Slider position is width / 4 - 1, so the default 44 gives 10; the label shows
        // position + 1, as onProgressChanged does. Widths that are not multiples of 4 are rounded
        // down by integer division.
        penSize.setText((PEN_WIDTH / 4) + "");
        seekBar.setProgress(PEN_WIDTH / 4 - 1);
        // The listener is attached after setProgress, so the initial position does not fire it. A
        // restored width that isn't a multiple of 4, such as 42, is kept until the user moves the
        // slider.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                CBLog.i("seek---" + progress);
                // Progress 0 gives width 4 and label 1; progress 9 gives width 40 and label 10.
                // Only the stroke width changes here, and the color stays as it was.
                PEN_WIDTH = (progress + 1) * 4;
                penSize.setText((progress + 1) + "");
                drawPenView.setStrokeWidth(PEN_WIDTH);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.share:
                doShare();
                break;
            case R.id.unlock:
                doCopy();
                break;
            // Also hides the draw button before opening the canvas. unlockOrHide brings it back
            // through updateTitle.
            case R.id.draw:
                draw.setVisibility(View.GONE);
                doCopy();
                break;
            // Closes the canvas through unlockOrHide, which restores the header for the current
            // lock state.
            case R.id.hideDrawView:
                unlockOrHide();
                break;
            case R.id.pen_color:
                presenter.toggleColorMenu(penFlowLayout, canvasFlowLayout);
                break;
            case R.id.canvas_color:
                presenter.toggleColorMenu(canvasFlowLayout, penFlowLayout);
                break;
            case R.id.my_copyLine:
                startActivity(new Intent(this, CharacterWorkListActivity.class).putExtra("characterId", character.getObjectId()));
                break;
            case R.id.trash:
                drawPenView.trash();
                break;
            case R.id.undo:
                drawPenView.backStep();
                break;
            case R.id.redo:
                drawPenView.reStep();
                break;

            case R.id.finish:
                // An empty canvas shows a toast and returns before the dialog opens, so nothing is
                // uploaded.
                if (!drawPenView.getHasDraw()) {
                    showToast("尚未临摹");
                    return;
                }
                // The dialog stays up until onSuccess or onError dismisses it. The view passed for
                // upload is drawViewBg, whose background is the chosen canvas color.
                dialog.show();
                presenter.upLoadImage(drawViewBg, character.getObjectId());
                break;
        }
    }

    /**
     * Slides the character image and the brush frame with the presenter's top animation, and hides
     * the header texts. The lock state is not changed here.
     */
    private void doCopy() {
        presenter.showTopAnimation(cIV);
        presenter.showTopAnimation(brushFrame);
        unknown.setVisibility(View.GONE);
        characterName.setVisibility(View.GONE);
        pinyin.setVisibility(View.GONE);
    }

    /**
     * Reverses doCopy. updateTitle first restores visibility for the current lock state, then the
     * image and the brush frame animate back.
     */
    private void unlockOrHide() {
        updateTitle();
        presenter.showBotAnimation(cIV);
        presenter.showBotAlphaAnimation(brushFrame);
    }

    @Override
    public void getData(List<CharacterWork> list) {
        // Appends a fetched page. loadMoreComplete lets the adapter request the next one.
        workList.addAll(list);
        adapter.notifyDataSetChanged();
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        // Ends paging. Passing true makes BaseQuickAdapter hide the load-more footer instead of
        // showing its end view.
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before fetching, so the first load-more asks for page 2.
        page++;
        getData();
    }

    @Override
    public void onSelectPenColor(ColorModel colorModel) {
        // The menu is hidden on every pick. A locked color opens MemberShipActivity with a
        // slide-up and leaves the pen unchanged.
        presenter.showBotAlphaAnimation(penFlowLayout);
        if (colorModel.isLock()) {
            startActivity(new Intent(this, MemberShipActivity.class));
            overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
        } else {
            PEN_COLOR = colorModel.getColor();
            ((GradientDrawable) penColor.getBackground()).setColor(PEN_COLOR);
            // initParams runs again with the current width and factor, so only the color changes.
            drawPenView.initParams(PEN_COLOR, PEN_WIDTH, DIS_VEL_CAL_FACTOR);
        }
    }

    @Override
    public void onSelectCanvasColor(ColorModel colorModel) {
        presenter.showBotAlphaAnimation(canvasFlowLayout);
        if (colorModel.isLock()) {
            startActivity(new Intent(this, MemberShipActivity.class));
            overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
        } else {
            // Only the background frame and the swatch change; drawPenView is not given the canvas
            // color.
            CANVAS_COLOR = colorModel.getColor();
            drawViewBg.setBackgroundColor(CANVAS_COLOR);
            if (CANVAS_COLOR == Color.WHITE) {
                canvasColor.setBackgroundResource(R.drawable.canvas_bg);
            } else {
                canvasColor.setBackgroundColor(CANVAS_COLOR);
            }
        }
    }

    @Override
    public void onError() {
        dialog.dismiss();
        showToast("创建失败");
    }

    /**
     * onSuccess sets this and unLock's delayed reset reads it. lastTime records when that success
     * arrived.
     */
    private CharacterWork characterWork;

    private long lastTime;

    @Override
    public void onSuccess(CharacterWork characterWork) {
        dialog.dismiss();
        CBLog.i("linmo-------------");
        this.characterWork = characterWork;
        lastTime = System.currentTimeMillis();
        // For a locked character, the unlock animations play and the presenter is asked to unlock;
        // the canvas reset and list insert wait for unLock. For an unlocked character, they happen
        // right away.
        if (!character.isUnLock()) {
            presenter.showUnlockAnimation(cIV);
            presenter.showUnlockAnimation(drawPenView);
            presenter.unLock(character.getObjectId());
        } else {
            unlockOrHide();
            drawPenView.trash();
            workList.add(0, characterWork);
            adapter.notifyItemInserted(0);
        }

        // Constant.characterWorks is created on first use. Each new work goes to its front,
        // whether or not the character was locked.
        if (Constant.characterWorks == null) {
            Constant.characterWorks = new ArrayList<>();
        }
        Constant.characterWorks.add(0, characterWork);
    }

    @Override
    public void unLock() {
        // Both the model and the global flag are marked, so the updateTitle inside the delayed
        // task shows the unlocked header.
        character.setUnlock(true);
        Constant.hasUnlock = true;
        // The reset is timed to land 2500 ms after onSuccess: if unLock arrives 900 ms after it,
        // the wait is 1600 ms. When 2500 ms or more have already passed, it runs at once.
        long time = System.currentTimeMillis() - lastTime;
        // Reset the canvas 2.5 s after the upload succeeded
        // Handler() binds to the calling thread's looper, so unLock must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(() -> {
            unlockOrHide();
            drawPenView.trash();
            // characterWork stays null unless onSuccess stored one before this ran.
            if (characterWork != null) {
                workList.add(0, characterWork);
                adapter.notifyItemInserted(0);
            }
        }, Math.max(0, 2500 - time));
    }


    @Override
    public void onResume() {
        super.onResume();
        // While Constant.hasVip is true, both color menus are rebuilt on every resume.
        if (Constant.hasVip) {
            presenter.initColorMenu(this, penFlowLayout, canvasFlowLayout);
        }
        // Consumes the index stored by the grid click. If the list is too short for the index, for
        // example size 3 with index 3, nothing is removed and the index stays set.
        if (Constant.delPosition != -1 && workList.size() > Constant.delPosition) {
            workList.remove(Constant.delPosition);
            Constant.delPosition = -1;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        super.finish();
        SharedParametersService.saveIntValue(this, "PEN_COLOR", PEN_COLOR);
        SharedParametersService.saveIntValue(this, "PEN_WIDTH", PEN_WIDTH);
        SharedParametersService.saveIntValue(this, "CANVAS_COLOR", CANVAS_COLOR);
        overridePendingTransition(R.anim.no_anim, R.anim.top_to_bottom);
    }

    private void doShare() {
        // The share dialog opens only after ShareWorkView is dismissed, and it shows the bitmap
        // from that view's getShareView.
        ShareWorkView shareWorkView = new ShareWorkView(this, character);
        shareWorkView.show();
        shareWorkView.setOnDismissListener(dialogInterface -> {
            ShareViewDialog shareViewDialog = new ShareViewDialog(CharacterActivity.this, 0);
            shareViewDialog.setBitmap(shareWorkView.getShareView());
            shareViewDialog.show();
        });
    }
}
