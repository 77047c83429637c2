/*
 * Shows one character kind's characters in a four-column grid, loaded through a presenter; tapping
 * a character opens it or the membership screen. init reads the "characterKind" extra and wires
 * the collapsing-header fade, the adapter, item clicks and press-scale touch feedback. It then
 * asks the presenter for data keyed by the kind's object id, and the rows come back through
 * getData(List), which appends them to datas. A tap on a locked character that needs no membership
 * records its row in Constant.position_kind. When the screen resumes with Constant.hasUnlock also
 * set, showUnlockAnim flips that cell, marks the character unlocked and records its id; after 800
 * ms it raises the section's progress and clears both flags.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.adapter.KindAdapter;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterKind;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.prelistener.KindListener;
import com.zenranor.oracle.presenter.CharacterKindPresenter;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.FlipAnimation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterKindActivity extends BaseActivity implements View.OnClickListener,
        KindListener {

    @BindView(R.id.kindRecycle)
    RecyclerView recyclerView;
    @BindView(R.id.kind_appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.back_txt)
    TextView back;
    @BindView(R.id.kind_title)
    TextView title;
    @BindView(R.id.kind_header)
    View header;
    @BindView(R.id.head_name)
    TextView headName;
    @BindView(R.id.kind_divider)
    View divider;

    private KindAdapter kindAdapter;
    /**
     * Backing list for the adapter, holding header rows and character rows; the click handler,
     * touch listener and unlock animation all index it by adapter position.
     */
    private List<MySection> datas = new ArrayList<>();
    private CharacterKind characterKind;
    /**
     * The cell found under the last ACTION_DOWN, kept so ACTION_UP or ACTION_CANCEL scales the
     * same view back to full size.
     */
    private View childView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_character_radical;
    }

    @Override
    protected void init() {
        presenter = new CharacterKindPresenter(this);
        // 获取Intent对象携带的数据
        characterKind = getIntent().getParcelableExtra("characterKind");
        // Without the kind extra nothing is bound or loaded.
        if (characterKind == null) return;
        backView.setOnClickListener(this);
        back.setText(getResources().getString(R.string.main_page));
        title.setText(characterKind.getName());
        headName.setText(characterKind.getName());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Runs from 0 when fully expanded to 1 when fully collapsed; e.g. offset -150 with
                // a range of 300 gives 0.5, so title and divider are half faded in while the
                // header is half faded out.
                float percent = (float) Math.abs(verticalOffset) / totalScrollRange;
                title.setAlpha(percent);
                divider.setAlpha(percent);
                header.setAlpha(1 - percent);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        kindAdapter = new KindAdapter(this, R.layout.character_item, R.layout.kind_head, datas);
        kindAdapter.openLoadAnimation();
        // Binding ties the adapter to this RecyclerView, which getViewByPosition in showUnlockAnim
        // relies on to find cell views.
        kindAdapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(kindAdapter);
        kindAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows carry no character, so taps on them do nothing.
                if (datas.get(position).isHeader) return;
                Character character = (Character) datas.get(position).t;
                if (!character.needMemberShip()) {
                    startActivity(new Intent(CharacterKindActivity.this, CharacterActivity.class)
                            .putExtra("character", character));
                    // Only a locked character's row is remembered; showUnlockAnim acts on it at
                    // the next resume if Constant.hasUnlock has been set by then.
                    if (!character.isUnLock()) {
                        Constant.position_kind = position;
                    }
                } else {
                    startActivity(new Intent(CharacterKindActivity.this,
                            MemberShipActivity.class));
                }
                // The same entry transition is used for both destinations.
                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Before any rows arrive there is nothing to look up by position.
                if (datas == null || datas.isEmpty()) return false;
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        childView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            int position = rv.getChildLayoutPosition(childView);
                            CBLog.i("touch---position==" + position);
                            // Rows whose getRadical() is non-null get no press feedback; returning
                            // false leaves the event to the RecyclerView.
                            if (datas.get(position).getRadical() != null) return false;
                        }
                        ViewCompat.animate(childView).setDuration(100).scaleX(0.9f).scaleY(0.9f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ViewCompat.animate(childView).setDuration(100).scaleX(1f).scaleY(1f).start();
                        break;
                }
                // Always false, so scrolling and the adapter's item clicks still receive every
                // event; this listener only animates.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        getData();
    }

    private void getData() {
        // The loading layout is shown as the empty view until rows are added.
        kindAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) recyclerView.getParent());
        Map<String, Object> params = new HashMap<>();
        // The query is keyed by the kind's object id; the result arrives through getData(List).
        params.put("kindId", characterKind.getObjectId());
        presenter.getData(params);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                finish();
                break;
        }
    }

    @Override
    public void getData(List<MySection> data) {
        // Appends, so each delivery adds to the rows already shown.
        datas.addAll(data);
        kindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first, but does nothing unless both shared flags are
        // set.
        showUnlockAnim();
    }

    private void showUnlockAnim() {
        // position_kind is -1 when no locked character's row is pending.
        if (Constant.position_kind != -1 && Constant.hasUnlock) {
            CBLog.i("pos---" + Constant.position_kind);
            View view = kindAdapter.getViewByPosition(Constant.position_kind, R.id.characterIvFrame);
            ImageView characterBg = (ImageView) kindAdapter.getViewByPosition(Constant.position_kind,
                    R.id.characterIVbg);
            ImageView characterIv = (ImageView) kindAdapter.getViewByPosition(Constant.position_kind,
                    R.id.characterIV);
            FlipAnimation flipAnimation = new FlipAnimation(characterBg, characterIv);
            // If the background image is already hidden, the flip plays in reverse.
            if (characterBg.getVisibility() == View.GONE) {
                flipAnimation.reverse();
            }
            view.startAnimation(flipAnimation);
            Character character = (Character) datas.get(Constant.position_kind).t;
            character.setUnlock(true);
            if (Constant.characterIDs == null) {
                Constant.characterIDs = new ArrayList<>();
            }
            // The shared id list is created on first use, then the unlocked character's id is
            // appended.
            Constant.characterIDs.add(character.getObjectId());
            // Posted to a handler on the current thread, so the progress update and flag reset run
            // 800 ms after the flip starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads position_kind again when it runs, then resets it to -1 and hasUnlock
                    // to false so later resumes do nothing.
                    datas.get(Constant.position_kind).getRadical().increaseProgress();
                    kindAdapter.notifyDataSetChanged();
                    Constant.position_kind = -1;
                    Constant.hasUnlock = false;
                }
            }, 800);
        }
    }
}
