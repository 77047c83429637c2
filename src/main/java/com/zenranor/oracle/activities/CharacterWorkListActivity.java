/*
 * Lists the works for one character in a three-column grid, fetching 18 per page through
 * CharacterWorkListPresenter. Each delivered page is appended to workList, and an empty result
 * ends load-more. Tapping a work opens CharacterWorkActivity and stores the tapped index in
 * Constant.delPosition. That screen leaves the index set only after a delete, so onResume here
 * then removes that row and resets the field.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.adapter.CopyWorkAdapter;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.prelistener.CharacterWorkListener;
import com.zenranor.oracle.presenter.CharacterWorkListPresenter;
import com.zenranor.oracle.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterWorkListActivity extends BaseActivity implements View.OnClickListener,CharacterWorkListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.work_recycle)
    RecyclerView recyclerView;
    private CopyWorkAdapter adapter;
    private List<CharacterWork> workList=new ArrayList<>();
    private String characterId;
    /**
     * page starts at 1 and onLoadMoreRequested increments it before fetching, so requests ask for
     * pages 1, 2, 3 and so on.
     */
    private int page=1,perPage=18;
    private CharacterWorkListPresenter presenter;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_character_work_list;
    }

    @Override
    protected void init() {
        characterId=getIntent().getStringExtra("characterId");
        presenter=new CharacterWorkListPresenter(this);
        backView.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        adapter=new CopyWorkAdapter(this,R.layout.character_work_layout,workList,true);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        // Reaching the end of the list calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(CharacterWorkListActivity.this,CharacterWorkActivity.class)
                .putExtra("characterWork",workList.get(position)));
                // Set after startActivity, but the new screen's init runs later and reads this
                // value.
                Constant.delPosition=position;
            }
        });
        getData();
    }

    private void getData() {
        Map<String,Object> map=new HashMap<>();
        map.put("characterId",characterId);
        map.put("page",page);
        map.put("perPage",perPage);
        presenter.getData(map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backView:
                finish();
                break;
        }
    }

    @Override
    public void getData(List<CharacterWork> data) {
        workList.addAll(data);
        adapter.notifyDataSetChanged();
        // Re-enables load-more so the next page can be requested.
        adapter.loadMoreComplete();
    }

    @Override
    public void onEmpty() {
        // Stops further load-more requests; true hides the load-more footer.
        adapter.loadMoreEnd(true);
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // -1 means nothing to remove; e.g. deleting the work at index 4 removes row 4, and later
        // rows shift up one place.
        if(Constant.delPosition!=-1){
            workList.remove(Constant.delPosition);
            Constant.delPosition=-1;
            adapter.notifyDataSetChanged();
        }
    }

}
