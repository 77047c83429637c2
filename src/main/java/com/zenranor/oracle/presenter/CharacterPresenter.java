/*
 * Backs the character drawing screen. It loads the works made for a character, turns a drawn view
 * into an uploaded image and a new work record, unlocks characters, and fills and animates the pen
 * and canvas color menus. Every result goes to one CharacterListener kept in a field, and each
 * callback reads that field when it runs, so responses that arrive after detachListener are
 * dropped. Saving is a chain: a new thread renders the view to a PNG, the file is uploaded as an
 * AVFile from the main thread, and its objectId goes to createCharacterWork.
 */
package com.zenranor.oracle.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.ProgressCallback;
import com.avos.avoscloud.SaveCallback;
import com.zenranor.oracle.CCApplication;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.model.ColorModel;
import com.zenranor.oracle.prelistener.CharacterListener;
import com.zenranor.oracle.utils.CBLog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CharacterPresenter implements BasePresenter {
    /**
     * Set to null by detachListener, so every callback below checks it at the moment the callback
     * runs rather than at request time.
     */
    private CharacterListener characterListener;

    public CharacterPresenter(CharacterListener characterListener) {
        this.characterListener = characterListener;
    }

    @Override
    public void getData(Map map) {
        //获取某个字的创作作品列表
        AVCloud.rpcFunctionInBackground("getMyCharacterWorksOfCharacter", map, new FunctionCallback<List<CharacterWork>>() {
            @Override
            public void done(List<CharacterWork> characterWorks, AVException e) {
                if (characterListener == null) {
                    return;
                }
                if (e != null || characterWorks == null || characterWorks.size() <= 0) {
                    characterListener.onEmpty();
                } else {
                    characterListener.getData(characterWorks);
                }

            }
        });

    }

    public void upLoadImage(final View view, final String characterID) {
        // Emits the saved file path, or an empty string when the file cannot be opened or written;
        // the subscriber below treats the empty string as failure.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                CBLog.i("dou-------");
                FileOutputStream fos;
                // The view must already be laid out, since Bitmap.createBitmap rejects a zero
                // width or height.
                // 将视图绘制到位图
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                // The file name is fixed, so each call overwrites the drawing saved by the
                // previous call.
                String path = CCApplication.mContext.getExternalFilesDir("img").getAbsolutePath() + File.separator + "draw.png";
                try {
                    fos = new FileOutputStream(path);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    e.onNext("");
                    return;
                }

                try {
                    // 将数据填充到流中
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (IOException ie) {
                    e.onNext("");
                    return;
                }

                e.onNext(path);
            }
        });

        // Drawing and file writing run on a fresh thread, and the path is delivered on the main
        // thread, where the upload is started.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws FileNotFoundException {
                        CBLog.i("dou-------succ--" + s);
                        if (TextUtils.isEmpty(s)) {
                            if (characterListener != null) {
                                characterListener.onError();
                            }
                            return;
                        }
                        // The local PNG is uploaded under the remote name work.png. The new work
                        // can only be created once the upload succeeds, because the work needs the
                        // file's objectId.
                        final AVFile file = AVFile.withAbsoluteLocalPath("work.png", s);
                        file.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                CBLog.i("dou-------eeeee--" + e);
                                if (e == null) {
                                    createCharacterWork(file.getObjectId(), characterID);
                                } else if (characterListener != null) {
                                    characterListener.onError();

                                }
                            }
                        }, new ProgressCallback() {
                            @Override
                            public void done(Integer integer) {

                            }
                        });
                    }
                });
    }

    //创建新的作品
    public void createCharacterWork(String imageId, String characterId) {
        // The cloud function links the uploaded image's objectId to the character and returns the
        // new work. A null work is reported through onError, the same as an exception.
        Map params = new HashMap();
        params.put("imageId", imageId);
        params.put("characterId", characterId);
        AVCloud.rpcFunctionInBackground("createCharacterWork", params, new FunctionCallback<CharacterWork>() {
            @Override
            public void done(CharacterWork characterWork, AVException avException) {

                if (avException == null && characterWork != null) {
                    if (characterListener != null) {
                        characterListener.onSuccess(characterWork);
                    }
                } else if (characterListener != null) {
                    characterListener.onError();
                }
            }
        });
    }

    //解锁
    public void unLock(String characterId) {
        Map params = new HashMap();
        params.put("characterId", characterId);
        // The result object is never read: success only triggers the unLock callback, and on
        // failure the listener is not called at all.
        AVCloud.callFunctionInBackground("unlockCharacter", params, new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    if (characterListener != null) {
                        characterListener.unLock();
                    }
                }
            }
        });
    }

    //由底部来
    public void showTopAnimation(View view) {
        // The move is relative: the view rises 100 px from wherever it is now and fades to full
        // opacity. It returns a menu to its shown position only if a 100 px downward move came
        // before it. Visibility is switched on right after start, so a GONE view becomes visible
        // as it rises.
        ViewCompat.animate(view).setDuration(100).translationYBy(-100).alpha(1).start();
        view.setVisibility(View.VISIBLE);
    }

    //往底部去
    public void showBotAnimation(View view) {
        // This is the relative 100 px downward counterpart of showTopAnimation; alpha and
        // visibility stay as they are.
        ViewCompat.animate(view).setDuration(100).translationYBy(100).start();
    }

    //往底部去
    public void showBotAlphaAnimation(final View view) {
        // ViewCompat.animate hands back the same animator on later calls for this view, so the
        // listener is cleared when the animation ends. If it stayed, the next showTopAnimation on
        // this view would also end by setting it GONE.
        final ViewPropertyAnimatorCompat animatorCompat = ViewCompat.animate(view);
        animatorCompat.setDuration(100).translationYBy(100).alpha(0.5f).setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                // The view is hidden only after the 100 ms slide and the fade to half opacity have
                // finished.
                view.setVisibility(View.GONE);
                animatorCompat.setListener(null);

            }

            @Override
            public void onAnimationCancel(View view) {

            }
        }).start();
    }

    //消失，透明度变为0
    public void hideAlphaAnimation(View view) {
        // Only alpha changes here; the view keeps its position and its visibility flag.
        ViewCompat.animate(view).setDuration(100).alpha(0).start();
    }
    //透明度由1到0到1

    public void showUnlockAnimation(final View view) {
        // Each run fades from 1 to 0 in 800 ms. A repeat count of 2 plays the fade three times,
        // each restarting at 1, so the blink lasts 2400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
        animator.setDuration(800);
        animator.setRepeatCount(2);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The last run ends at alpha 0, so full opacity is restored here.
                view.setAlpha(1);
            }
        });
        animator.start();
    }

    public void initColorMenu(final Context context, TagFlowLayout penFlowLayout, TagFlowLayout canvasFlowLayout) {
        // The click listener indexes this same list by position, so the order of the swatches
        // matches the order of the clicks.
        final List<ColorModel> colorModels = ColorModel.getPenColors();
        penFlowLayout.setAdapter(new TagAdapter<ColorModel>(colorModels) {
            @Override
            public View getView(FlowLayout parent, final int position, ColorModel model) {

                // The outer frame's background must be a GradientDrawable, because both branches
                // cast it and only recolor it, which keeps its shape.
                View itemView = LayoutInflater.from(context).inflate(R.layout.color_menu_view, penFlowLayout, false);
                FrameLayout frameLayout = itemView.findViewById(R.id.outer);
                ImageView imageView = itemView.findViewById(R.id.inner_iv);
                // The white entry gets a divider-colored ring around a white inner image instead
                // of its own color.
                if (model.getColor() == Color.WHITE) {
                    ((GradientDrawable) frameLayout.getBackground()).setColor(context.getResources().getColor(R.color.co_divider));
                    imageView.setImageResource(R.color.co_white);
                } else {
                    ((GradientDrawable) frameLayout.getBackground()).setColor(model.getColor());
                    // A non-white color shows a lock icon when it is locked; when it is unlocked
                    // the inner image is hidden, leaving only the colored outer frame.
                    if (model.isLock()) {
                        imageView.setImageResource(R.mipmap.lock_p_w);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                return itemView;
            }
        });

        penFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                if (characterListener != null) {
                    characterListener.onSelectPenColor(colorModels.get(position));
                }
                return false;
            }
        });

        final List<ColorModel> canvasModels = ColorModel.getCanvasColors();
        canvasFlowLayout.setAdapter(new TagAdapter<ColorModel>(canvasModels) {
            @Override
            public View getView(FlowLayout parent, final int position, ColorModel model) {

                View itemView = LayoutInflater.from(context).inflate(R.layout.color_canvas_view, canvasFlowLayout, false);
                FrameLayout frameLayout = itemView.findViewById(R.id.outer);
                ImageView imageView = itemView.findViewById(R.id.inner_iv);
                if (model.getColor() == Color.WHITE) {
                    // Unlike the pen menu, the canvas swatch replaces the frame background with a
                    // plain color instead of recoloring the drawable.
                    frameLayout.setBackgroundColor(context.getResources().getColor(R.color.co_divider));
                    imageView.setImageResource(R.color.co_white);
                } else {
                    frameLayout.setBackgroundColor(model.getColor());
                    if (model.isLock()) {
                        imageView.setImageResource(R.mipmap.lock_p_w);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
                return itemView;
            }
        });

        canvasFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (characterListener != null) {
                    characterListener.onSelectCanvasColor(canvasModels.get(position));
                }
                return false;
            }
        });
    }

    public void toggleColorMenu(View penMenu, View canvasMenu) {
        // If the pen menu is up, it is lowered and hidden. Otherwise an open canvas menu is
        // lowered first and then the pen menu is raised, which expects the pen menu to sit 100 px
        // below its shown position.
        if (penMenu.getVisibility() == View.VISIBLE) {
            showBotAlphaAnimation(penMenu);
        } else {
            if (canvasMenu.getVisibility() == View.VISIBLE) {
                showBotAlphaAnimation(canvasMenu);
            }
            showTopAnimation(penMenu);
        }
    }


    @Override
    public void detachListener() {
        // Requests and uploads already in flight still finish, but from now on they no longer
        // reach any listener.
        characterListener = null;
    }
}
