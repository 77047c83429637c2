/*
 * Runs the profile tab: a header showing the user as a visitor or as logged in, with a VIP badge,
 * and a three-column, pull-to-refresh grid of the user's CharacterWork items. Items load through
 * MePresenter in pages of perPage. The page field decides whether the getData callback replaces
 * the list or appends to it: refresh resets it to 1 and load-more increments it. On each resume
 * after the first, changes left in Constant by other screens are applied: new works go to the top
 * and the last opened item is removed.
 */
package com.zenranor.oracle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.R;
import com.zenranor.oracle.activities.AccountActivity;
import com.zenranor.oracle.activities.CharacterWorkActivity;
import com.zenranor.oracle.activities.MemberShipActivity;
import com.zenranor.oracle.activities.RegisterActivity;
import com.zenranor.oracle.activities.SettingActivity;
import com.zenranor.oracle.adapter.CopyWorkAdapter;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.prelistener.MeListener;
import com.zenranor.oracle.presenter.MePresenter;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.Utils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;
import com.zenranor.oracle.widget.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment acts as its own click, load-more and refresh listener, so it passes this to each
 * widget and to the adapter.
 */
public class MeFragment extends Fragment implements View.OnClickListener, MeListener, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.swip_me)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.user_iv)
    CircleImageView userIv;
    @BindView(R.id.me_recycle)
    RecyclerView recyclerView;
    @BindView(R.id.tobe_vip)
    TextView tobe;
    @BindView(R.id.is_vip)
    TextView isVip;
    @BindView(R.id.setting)
    ImageView setting;
    @BindView(R.id.user_line)
    LinearLayout userLine;
    @BindView(R.id.signup_text)
    TextView sigText;
    @BindView(R.id.username)
    TextView username;

    private Unbinder butterKnife;
    private MePresenter mePresenter;
    private AVUser avUser;
    /**
     * The page count starts at 1, and perPage is also the threshold for detecting the last page.
     */
    private int page = 1, perPage = 15;
    private CopyWorkAdapter adapter;
    private View emptyView;
    private View errorView;
    /**
     * Skips the Constant handling on the first onResume, because initView has just loaded page 1.
     */
    private boolean resumeFirst = true;

    public MeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_me, container, false);
        butterKnife = ButterKnife.bind(this, root);
        mePresenter = new MePresenter(this);
        initView();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CBLog.i("hidden===" + hidden);
        avUser = AVUser.getCurrentUser();
        if (!hidden && avUser != null) {
            // The "membership" data is fetched in the background, and the callback then reads
            // Utils.isVip to choose which badge to show.
            avUser.fetchInBackground("membership", new GetCallback<AVObject>() {
                @Override
                public void done(AVObject avObject, AVException e) {
                    if (Utils.isVip()) {
                        isVip.setVisibility(View.VISIBLE);
                        tobe.setVisibility(View.GONE);
                    } else {
                        tobe.setVisibility(View.VISIBLE);
                        isVip.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void initView() {
        initUser();
        swipeRefreshLayout.setColorSchemeResources(R.color.appColor,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter starts with no items, so the empty view, the loading layout, shows until the
        // first page arrives.
        adapter = new CopyWorkAdapter(getActivity(), R.layout.character_work_layout, null,true);
        adapter.openLoadAnimation();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, (ViewGroup) recyclerView.getParent(), false);
        // errorView is inflated ahead of time and swapped in by onEmpty or logoutRefresh when
        // there is nothing to show.
        errorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), CharacterWorkActivity.class).putExtra("characterWork", MeFragment.this.adapter.getItem(position)));
                // The opened position is stored in Constant.delPosition; onResume removes that row
                // if the value is still not -1 when this fragment resumes.
                Constant.delPosition = position;
            }
        });
        getData();
    }

    private void initUser() {
        avUser = AVUser.getCurrentUser();
        // Attached with or without a user: a visitor's tap on the header opens registration.
        setting.setOnClickListener(this);
        userLine.setOnClickListener(this);
        userIv.setOnClickListener(this);
        if (avUser == null) {
            username.setText(R.string.visitor);
            GlideUtil.displayAvatar(getActivity(), userIv, "");
            return;
        }
        if (Utils.isVip()) {
            isVip.setVisibility(View.VISIBLE);
            tobe.setVisibility(View.GONE);
        } else {
            tobe.setVisibility(View.VISIBLE);
            isVip.setVisibility(View.GONE);
            // The become-VIP listener is only attached when the user is not a VIP; initUser runs
            // again on each resume, so this follows any change in status.
            tobe.setOnClickListener(this);
        }
        if (avUser.isAnonymous()) {
            username.setText(R.string.visitor);
            sigText.setVisibility(View.VISIBLE);
        } else {
            username.setText("已登录");
            sigText.setVisibility(View.GONE);
        }
        GlideUtil.displayAvatar(getActivity(), userIv, "");
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // Without a current user, the request carries only the paging values.
        if (AVUser.getCurrentUser() != null)
            params.put("userId", AVUser.getCurrentUser().getObjectId());
        params.put("page", page);
        params.put("perPage", perPage);
        mePresenter.getData(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tobe_vip:
                startActivity(new Intent(getActivity(), MemberShipActivity.class));
                getActivity().overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.user_iv:
            case R.id.user_line:
                // A missing or anonymous user is sent to registration, and a signed-in user to the
                // account screen.
                if (AVUser.getCurrentUser() == null || AVUser.getCurrentUser().isAnonymous()) {
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
        }
    }

    @Override
    public void getData(List<CharacterWork> characterWorks) {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // Page 1, from first load or refresh, replaces the list; later pages are appended.
        if (page == 1)
            adapter.setNewData(characterWorks);
        else
            adapter.addData(characterWorks);
        // A page shorter than perPage ends load-more: with perPage 15, a page of 9 items means
        // nothing is left to fetch.
        if (characterWorks.size() < perPage)
            adapter.loadMoreEnd(true);
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // An empty first page shows the error view; an empty later page only stops load-more.
        if (page == 1)
            adapter.setEmptyView(errorView);
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onLoadMoreRequested() {
        // The page advances before the request, so the second load sends page=2 with perPage=15.
        page++;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling initUser on every resume refreshes the header after sign-in or sign-out on other
        // screens.
        initUser();
        if (resumeFirst) {
            resumeFirst = false;
            return;
        }
        if (Constant.characterWorks != null && Constant.characterWorks.size() > 0) {
            /**
             * 将新增的解签添加到个人解签列表顶部。
             */
            CBLog.i("me------re-----" + Constant.characterWorks.size());
            // New works are inserted at index 0, so they appear first; the shared list is then
            // cleared so they are added only once.
            adapter.addData(0, Constant.characterWorks);
            Constant.characterWorks = null;
        }
        CBLog.i("ons----" + Constant.delPosition);
        if (Constant.delPosition != -1) {
            // The remove happens after the insert, so delPosition refers to positions that include
            // any works just added at the top.
            adapter.remove(Constant.delPosition);
            Constant.delPosition = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        butterKnife.unbind();
    }

    private void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the callback replace the list instead of appending to it.
        page = 1;
        getData();
    }

    /**
     * 退出登录后，清除个人解签列表。
     */
    public void logoutRefresh() {
        // Clearing the data and switching to the error view leaves an empty grid.
        adapter.setNewData(null);
        adapter.setEmptyView(errorView);
    }
}
