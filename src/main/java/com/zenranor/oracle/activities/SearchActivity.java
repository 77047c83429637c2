/*
 * Lets the user search characters by keyword through a cloud function and shows the hits in a
 * four-column grid. Each change to the search text calls doSearch. It runs at most one remote call
 * at a time, and when a call finishes it searches again if the text has changed in the meantime.
 * Results replace the contents of the datas list, which also backs the adapter. Tapping a hit
 * opens either the character screen or the membership screen, and a locked character's position is
 * kept so that onResume can mark it unlocked when the user returns.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.adapter.HomeAdapter;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.search_edit)
    EditText editText;
    @BindView(R.id.search_clear)
    ImageView clear;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.search_Recycle)
    RecyclerView recyclerView;

    private HomeAdapter homeAdapter;
    private View childView;
    /**
     * True while a searchCharacters call is pending. doSearch returns at once while it is set, and
     * only the callback clears it.
     */
    private boolean isSearching = false;
    /**
     * Backing list shared with homeAdapter. It is cleared and refilled in place, so the adapter
     * sees new results only after notifyDataSetChanged.
     */
    private List<MySection> datas = new ArrayList<>();
    /**
     * Grid position of a locked character the user just opened, or -1 when there is none. onResume
     * reads it and then resets it.
     */
    private int unLockPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        cancel.setOnClickListener(this);
        clear.setOnClickListener(this);
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows the clear button and starts a search. Emptying the box
                // only hides the button and leaves the last results on screen.
                if (s.length() > 0) {
                    clear.setVisibility(View.VISIBLE);
                    doSearch(s.toString());
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        homeAdapter = new HomeAdapter(this, R.layout.character_item, R.layout.kind_head, datas);
        homeAdapter.openLoadAnimation();
        recyclerView.setAdapter(homeAdapter);
        homeAdapter.bindToRecyclerView(recyclerView);
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Characters that need a membership open the membership screen. Otherwise the
                // character goes to CharacterActivity as an extra, and if it is still locked its
                // position is remembered for onResume.
                Character character = (Character) datas.get(position).t;
                if (!character.needMemberShip()) {
                    startActivity(new Intent(SearchActivity.this, CharacterActivity.class).putExtra("character", character));
                    if (!character.isUnLock()) {
                        unLockPosition = position;
                    }
                } else {
                    startActivity(new Intent(SearchActivity.this, MemberShipActivity.class));
                }
                // The bottom-to-top transition applies to whichever screen was opened.
                overridePendingTransition(R.anim.bottom_to_top, R.anim.no_anim);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // With no data, touches pass through with no press effect.
                if (datas == null || datas.size() == 0) {
                    return false;
                }
                int action = e.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        childView = rv.findChildViewUnder(e.getX(), e.getY());
                        if (childView != null) {
                            int position = rv.getChildLayoutPosition(childView);
                            // Rows that have a kind are section headers and get no press effect.
                            if (datas.get(position).getKind() != null)
                                return false;
                        }
                        // A press shrinks the cell to 90% over 100 ms, and ACTION_UP or
                        // ACTION_CANCEL brings it back to full size.
                        ViewCompat.animate(childView).setDuration(100).scaleX(0.9f).scaleY(0.9f).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ViewCompat.animate(childView).setDuration(100).scaleX(1f).scaleY(1f).start();
                        break;
                }
                // Always false, so the RecyclerView keeps scrolling and the item click listener
                // still fires.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Sends keyWord to the searchCharacters cloud function under the key keywords, and drops calls
     * that arrive while one is pending. The callback makes up for dropped calls. For example,
     * typing a starts a search for a, and typing b while it runs is ignored. When the a call ends
     * the box holds ab, which differs from a, so ab is searched.
     */
    private void doSearch(String keyWord) {
        if (isSearching) {
            return;
        }
        isSearching = true;
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keyWord);
        AVCloud.rpcFunctionInBackground("searchCharacters", map, new FunctionCallback<List<Character>>() {
            @Override
            public void done(List<Character> object, AVException e) {
                if (e == null) {
                    // A failed call or an empty result leaves the previous results on screen. A
                    // non-empty result replaces them all, with each character wrapped in a
                    // MySection.
                    if (object != null && object.size() > 0) {
                        datas.clear();
                        for (Character character : object) {
                            MySection mySection = new MySection(character);
                            datas.add(mySection);
                            homeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Cleared before the follow-up check so that the recursive doSearch is not
                // rejected by its own guard.
                isSearching = false;
                // Text typed while this call was pending was not searched; search it now.
                String text = editText.getText().toString();
                if (text.length() > 0 && !text.equals(keyWord)) {
                    doSearch(text);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.search_clear:
                // Setting empty text fires onTextChanged with length 0, which hides this button.
                editText.setText("");
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from a screen opened from this grid. When Constant.hasUnlock is set, the
        // remembered character is marked unlocked and its object id is added to
        // Constant.characterIDs, which is created here if null.
        if (unLockPosition != -1) {
            if (Constant.hasUnlock) {
                Character c = (Character) datas.get(unLockPosition).t;
                c.setUnlock(true);
                homeAdapter.notifyDataSetChanged();
                if (Constant.characterIDs == null) {
                    Constant.characterIDs = new ArrayList<>();
                }
                Constant.characterIDs.add(c.getObjectId());
            }
        }
        // Reset on every resume so that a later resume does not apply the same position again.
        unLockPosition = -1;
    }
}
