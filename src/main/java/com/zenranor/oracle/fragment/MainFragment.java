/*
 * Runs the home tab: a four-column grid of section rows, where header rows carry a kind and the
 * other rows carry a Character card. HomePresenter loads the rows and reports back through getData
 * or onEmpty, and getData refills datas in place. A tap opens the kind list, the character page or
 * the membership page, depending on the row and the card. The static fields in Constant carry
 * state between this fragment and other screens. onResume reads them to flip a newly unlocked
 * card, or to mark a batch of IDs as unlocked, then resets them and reloads when hasVip is set.
 */
package com.zenranor.oracle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.R;
import com.zenranor.oracle.activities.CharacterActivity;
import com.zenranor.oracle.activities.CharacterKindActivity;
import com.zenranor.oracle.activities.MemberShipActivity;
import com.zenranor.oracle.activities.SearchActivity;
import com.zenranor.oracle.adapter.HomeAdapter;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.prelistener.HomeListener;
import com.zenranor.oracle.presenter.HomePresenter;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.FlipAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * As the HomeListener, this fragment is handed to HomePresenter in onCreateView, and the presenter
 * calls getData or onEmpty on it with results.
 */
public class MainFragment extends Fragment implements HomeListener {

    @BindView(R.id.myhome_appBar)
    AppBarLayout appBarLayout;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.main_header)
    View header;
    @BindView(R.id.head_name)
    TextView headName;
    @BindView(R.id.main_title)
    TextView title;
    @BindView(R.id.main_divider)
    View divider;
    @BindView(R.id.homeRecycle)
    RecyclerView recyclerView;
    private Unbinder butterKnife;
    private HomePresenter homePresenter;
    private HomeAdapter homeAdapter;
    /**
     * The click handler, the touch listener and showUnlockAnim all use adapter positions as
     * indices into this list, so its order must match what the adapter shows.
     */
    private List<MySection> datas = new ArrayList<>();
    /**
     * Kept between ACTION_DOWN and ACTION_UP/ACTION_CANCEL so that the card that was shrunk is the
     * one restored.
     */
    private View childView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        butterKnife = ButterKnife.bind(this, root);
        // The presenter must exist before initData runs, because initData calls
        // homePresenter.getData.
        homePresenter = new HomePresenter(this);
        initView();
        initData();
        return root;
    }

    private void initView() {
        headName.setText(getResources().getString(R.string.main_page));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        homeAdapter = new HomeAdapter(getActivity(), R.layout.character_item, R.layout.kind_head, datas);
        homeAdapter.openLoadAnimation();
        recyclerView.setAdapter(homeAdapter);
        // Binding the adapter to the RecyclerView lets getViewByPosition in showUnlockAnim find
        // item views by position.
        homeAdapter.bindToRecyclerView(recyclerView);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MySection mySection = datas.get(position);
                if (mySection.isHeader) {
                    // A header row opens the list for its kind and passes the kind string as the
                    // "characterKind" extra.
                    startActivity(new Intent(getActivity(), CharacterKindActivity.class).putExtra("characterKind", datas.get(position).getKind()));
                } else {
                    Character character = (Character) mySection.t;
                    // Cards that need membership send the user to MemberShipActivity instead of
                    // opening the character.
                    if (!character.needMemberShip()) {
                        startActivity(new Intent(getActivity(), CharacterActivity.class).putExtra("character", character));
                        // For a locked card, the position is saved in Constant.position, so that
                        // showUnlockAnim can flip this card when the fragment resumes with
                        // Constant.hasUnlock set.
                        if (!character.isUnLock()) {
                            Constant.position = position;
                        }
                    } else {
                        startActivity(new Intent(getActivity(), MemberShipActivity.class));
                    }
                    // The slide-up transition is used for both card branches, but not for header
                    // taps.
                    getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // With no rows, every touch passes through without press feedback.
                if (datas == null || datas.size() == 0) {
                    return false;
                }
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        childView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            int position = rv.getChildLayoutPosition(childView);
                            // Rows with a non-null kind, the same value header taps pass on,
                            // return before the shrink animation, so they get no press feedback.
                            if (datas.get(position).getKind() != null) {
                                return false;
                            }
                        }
                        // Press feedback: the card shrinks to 90% in 100 ms, and ACTION_UP or
                        // ACTION_CANCEL restores full size.
                        ViewCompat.animate(childView).setDuration(100).scaleX(0.9f).scaleY(0.9f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ViewCompat.animate(childView).setDuration(100).scaleX(1.0f).scaleY(1.0f).start();
                        break;
                }
                // Every path returns false, so the grid still scrolls and the adapter still
                // receives the tap that triggers onItemClick.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 down to -scrollRange. With scrollRange 200 and an offset of -50,
                // percentage is 0.25: title and divider get 0.25 alpha and the header 0.75.
                int scrollRange = appBarLayout.getTotalScrollRange();
                // Gives 0 when fully expanded and 1 when fully collapsed, so the small title fades
                // in as the large header fades out.
                float percentage = (float) Math.abs(verticalOffset) / scrollRange;
                title.setAlpha(percentage);
                divider.setAlpha(percentage);
                header.setAlpha(1 - percentage);
            }
        });
    }

    private void initData() {
        // The loading layout shows while datas is empty; the presenter is called with null
        // parameters.
        homeAdapter.setEmptyView(R.layout.loading_view, (ViewGroup) recyclerView.getParent());
        homePresenter.getData(null);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void getData(List<MySection> homeListMySections) {
        // The list is cleared and refilled in place rather than replaced, then
        // notifyDataSetChanged redraws the grid.
        datas.clear();
        datas.addAll(homeListMySections);
        homeAdapter.notifyDataSetChanged();
        // Clearing hasVip after a load stops the next onResume from reloading again.
        Constant.hasVip = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        CBLog.i("onresum-----");
        showUnlockAnim();
        // Any screen that sets Constant.hasVip causes a full reload when this fragment resumes.
        if (Constant.hasVip) {
            initData();
        }
    }

    private void showUnlockAnim() {
        // The single-card case needs both a saved position and hasUnlock; otherwise any IDs in
        // Constant.characterIDs are marked unlocked in bulk.
        if (Constant.position != -1 && Constant.hasUnlock) {
            /**
             * 某一角色卡片解锁之后返回的这里
             */
            CBLog.i("pos---" + Constant.position);
            // These views are looked up by adapter position inside the bound RecyclerView, using
            // the ids of the card layout.
            View view = homeAdapter.getViewByPosition(Constant.position, R.id.characterIvFrame);
            ImageView characterBg = (ImageView) homeAdapter.getViewByPosition(Constant.position, R.id.characterIVbg);
            ImageView characterIv = (ImageView) homeAdapter.getViewByPosition(Constant.position, R.id.characterIV);
            FlipAnimation flipAnimation = new FlipAnimation(characterBg, characterIv);
            // If the background is already gone, the flip runs in reverse, so it turns from
            // whichever face is showing.
            if (characterBg.getVisibility() == View.GONE) {
                flipAnimation.reverse();
            }
            view.startAnimation(flipAnimation);
            ((Character) datas.get(Constant.position).t).setUnlock(true);
        } else if (Constant.characterIDs != null && Constant.characterIDs.size() > 0) {
            /**
             * 将 characterIDs 中命中的卡片改为解锁。
             */
            for (int i = 0; i < Constant.characterIDs.size(); i++) {
                CBLog.i("for----" + i);
                String characterID = Constant.characterIDs.get(i);
                // Each ID is matched against the non-header rows; the inner loop stops at the
                // first match and redraws once per matched ID.
                for (int j = 0; j < datas.size(); j++) {
                    MySection home = datas.get(j);
                    if (!home.isHeader) {
                        Character character = (Character) home.t;
                        if (characterID.equals(character.getObjectId())) {
                            character.setUnlock(true);
                            homeAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // These fields are reset on every resume, so an unlock is animated or applied only once.
        Constant.position = -1;
        Constant.hasUnlock = false;
        Constant.characterIDs = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bound views are released, and the presenter is detached so its callbacks no longer
        // reach this fragment.
        butterKnife.unbind();
        homePresenter.detachListener();
    }
}
