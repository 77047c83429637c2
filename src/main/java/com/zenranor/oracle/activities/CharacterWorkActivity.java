/*
 * Shows one of the current user's character works: the character's first image, the user's avatar,
 * the work image and the character's description. It offers back, delete, share and a jump to the
 * character. init reads the "characterWork" extra and copies Constant.delPosition into position. A
 * confirmed delete writes position back to Constant.delPosition before finishing, while any other
 * finish resets it to -1, so the opening list removes the row only after a real delete. Share
 * first asks for storage write permission, then shows a ShareWorkView and, once that is dismissed,
 * a ShareViewDialog built from its rendered view.
 */
package com.zenranor.oracle.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.DeleteCallback;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.DateUtils;
import com.zenranor.oracle.utils.glideutil.GlideUtil;
import com.zenranor.oracle.widget.MenuDialog;
import com.zenranor.oracle.widget.ShareViewDialog;
import com.zenranor.oracle.widget.ShareWorkView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CharacterWorkActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.u_name)
    TextView username;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.u_iv)
    ImageView userIv;
    @BindView(R.id.ch_iv)
    ImageView charIv;
    @BindView(R.id.work_iv)
    ImageView workIv;
    @BindView(R.id.character_desc)
    TextView desc;
    private CharacterWork characterWork;
    /**
     * Becomes true only after the server confirms the delete; finish reads it to decide whether to
     * keep the shared index.
     */
    private boolean hasDelete=false;
    // The row of the list this work was opened from; handed back through delPosition on delete.
    private int position;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_character_work;
    }

    @Override
    protected void init() {
        characterWork= getIntent().getParcelableExtra("characterWork");
        // Copied here because finish and the ch_iv click both reset Constant.delPosition to -1.
        position=Constant.delPosition;
        //是自己发的作品
        username.setText("我");
        date.setText(DateUtils.fromTodayString(characterWork.getCreatedAt()));
        // Only the first image is used, and only when the list exists and is non-empty; otherwise
        // charIv keeps its layout image.
        if(characterWork.getCharacter().getImages()!=null&&characterWork.getCharacter().getImages().size()>0){
            GlideUtil.displayNetRes(this,charIv,characterWork.getCharacter().getImages().get(0),
                    R.drawable.default_bg);
        }
        //设置头像
        // A user without an avatar keeps the placeholder.
        AVFile avatar = AVUser.getCurrentUser().getAVFile("avatar");
        GlideUtil.displayNetRes(this,userIv, avatar == null ? null : avatar.getUrl(),
                R.drawable.default_bg);
        // The work image is loaded into a SimpleTarget and set on workIv by hand once it is ready.
        GlideUtil.displayNet(this, characterWork.getImage(), new SimpleTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource, Transition transition) {
                workIv.setImageDrawable(resource);
            }
        });
        desc.setText(characterWork.getCharacter().getDesc());
        backView.setOnClickListener(this);
        more.setOnClickListener(this);
        share.setOnClickListener(this);
        charIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backView:
                finish();
                break;
            case R.id.ch_iv:
                // Lists resumed while this work is still there must drop nothing.
                Constant.delPosition=-1;
                Intent intent=new Intent(this,CharacterActivity.class);
                // If a CharacterActivity is already in the task, CLEAR_TOP closes the activities
                // above it, this one included, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The character is marked unlocked before it is put in the extra, so
                // CharacterActivity receives it unlocked.
                characterWork.getCharacter().setUnlock(true);
                intent.putExtra("character",characterWork.getCharacter());
                startActivity(intent);
                break;
            case R.id.more:
                List<String> moreList = new ArrayList<>();
                moreList.add(getString(R.string.delete));
                new MenuDialog.Builder(this, 0).showItem(moreList, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The menu holds a single entry, so index 0 is delete.
                        if (position == 0) {
                            doDelete();
                        }
                    }
                });
                break;
            case R.id.share:
                // requestEach emits one Permission for each requested permission; with one
                // permission, accept runs once per tap.
                new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    doShare();
                                } else {
                                    showToast("请在设置里面开启相应权限，否则会影响使用");
                                }
                            }
                        });
                break;
        }
    }

    private void doShare(){
        ShareWorkView workView=new ShareWorkView(this,characterWork);
        workView.show();
        // The share dialog is created only after the work view is dismissed, and takes
        // workView.getShareView() as its bitmap.
        workView.setOnDismissListener(dialogInterface -> {
            ShareViewDialog shareViewDialog=new ShareViewDialog(this, 0);
            shareViewDialog.setBitmap(workView.getShareView());
            shareViewDialog.show();
        });

    }

    private void doDelete() {
        characterWork.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                // On failure the error is shown and the screen stays open.
                if (e == null) {
                    hasDelete=true;
                    // Hands the row index back through the shared field; the list's onResume
                    // removes that row.
                    Constant.delPosition=position;
                    showToast("删除成功");
                    finish();
                } else {
                    showToast(e.getMessage());
                }
            }
        });
    }
    @Override
    public void finish() {
        // Any exit without a confirmed delete clears the shared index so the list keeps all its
        // rows.
        if(!hasDelete){
            Constant.delPosition=-1;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
