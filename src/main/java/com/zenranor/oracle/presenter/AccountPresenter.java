/*
 * Handles the account avatar. pickImage asks for storage and camera permissions and, once they are
 * granted, opens a Matisse picker that returns one image to the activity. upUserIv stores a local
 * image file as the current user's avatar and saves the user in the background. Outcomes go to the
 * AccountListener given at construction, and each callback checks it for null, so after
 * detachListener they are dropped.
 */
package com.zenranor.oracle.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.R;
import com.zenranor.oracle.prelistener.AccountListener;
import com.zenranor.oracle.utils.glideutil.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class AccountPresenter {
    private AccountListener accountListener;
    /**
     * Matisse reports the pick to the activity's onActivityResult with this code, so the result
     * handler must compare against the same value.
     */
    private int REQUEST_CODE_CHOOSE = 101;

    public AccountPresenter(AccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * The picker opens only from the permission callback, so nothing happens until the user
     * answers the permission dialog.
     */
    public void pickImage(Activity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // When several permissions are requested, RxPermissions' request emits a single Boolean
        // that is true only if all of them are granted.
        rxPermissions.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        )
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Image-only picker limited to one selection, with camera capture
                            // stored through the given FileProvider authority and thumbnails
                            // loaded by GlideUtil.
                            Matisse.from(activity)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.character.FileProvider"))
                                    .countable(true)
                                    .maxSelectable(1)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                    .thumbnailScale(0.85f)
                                    .theme(R.style.Matisse_Dracula)
                                    .imageEngine(new GlideUtil())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            // On denial a long toast is shown; the picker stays closed and no
                            // listener callback fires.
                            Toast.makeText(activity, "请在设置里面开启手机读写权限，否则会影响使用", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Takes an absolute local file path, attaches it as avatar.png under the avatar key and saves
     * the current user.
     */
    public void upUserIv(String path) {
        try {
            AVFile avatar = AVFile.withAbsoluteLocalPath("avatar.png", path);
            AVUser.getCurrentUser().put("avatar", avatar);
            AVUser.getCurrentUser().saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        if (accountListener != null)
                            accountListener.onUpAvatar();
                    } else {
                        if (accountListener != null)
                            accountListener.onError();
                    }
                }
            });

        } catch (FileNotFoundException e) {
            // A missing file is only logged; neither listener callback is called, so the caller
            // gets no signal.
            e.printStackTrace();
        }

    }

    /**
     * Sets the avatar through the cloud function updateUserAvatar from a file id, reporting
     * through the same two callbacks.
     */
    private void updateUserAvatar(String fileId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("fileId", fileId);
        AVCloud.callFunctionInBackground("updateUserAvatar", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    if (accountListener != null)
                        accountListener.onUpAvatar();
                } else {
                    if (accountListener != null)
                        accountListener.onError();
                }
            }
        });
    }

    /**
     * Later save or cloud results are ignored instead of delivered.
     */
    public void detachListener() {
        accountListener = null;
    }

}
