/*
 * Presents a bottom sheet of share targets for one picture, which is either a Bitmap or a drawable
 * resource, chosen by the type passed to the constructor. onCreate sizes the window to full width,
 * then builds one icon per entry in modelList. Tapping an icon either sends the picture to that
 * platform through the Umeng ShareAction or saves it as a PNG file, and then dismisses the sheet.
 * setBitmap or setDrawable must be called to match the type before an icon is tapped, because the
 * share and save paths read the field only at that moment.
 */
package com.zenranor.oracle.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenranor.oracle.R;
import com.zenranor.oracle.model.MyModel;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.FileUtils;
import com.zenranor.oracle.utils.ScreenUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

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
import java.util.ArrayList;
import java.util.List;

public class ShareViewDialog extends Dialog {
    /**
     * Held as an Activity, since ShareAction is built from it; the constructor's cast throws
     * ClassCastException for any other Context.
     */
    private Activity context;
    private List<MyModel> modelList = new ArrayList<>();
    private LinearLayout shareMain;
    private TextView cancel;
    private Bitmap bitmap;
    /**
     * Resource id, read only when type is not 0.
     */
    private int drawable;
    /**
     * 0 selects the bitmap field; any other value selects the drawable resource, for both sharing
     * and saving.
     */
    private int type;

    public ShareViewDialog(Context context, int type) {
        super(context, R.style.AlertChooser);
        this.context = (Activity) context;
        this.type = type;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(context);                    // 设置宽度
        // Anchors the sheet to the bottom edge with no vertical offset; together with the full
        // width, it runs from one screen edge to the other.
        lp.gravity = Gravity.BOTTOM;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Touching outside the sheet closes it, as does the cancel button.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        setContentView(R.layout.share_dialog_layout);
        shareMain = findViewById(R.id.share_main);
        cancel = findViewById(R.id.share_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Views are added in list order, so the order of these entries is the on-screen order; the
        // first five map to Umeng platforms.
        modelList.add(new MyModel(context.getString(R.string.sharetosina), R.drawable.umeng_socialize_sina, SHARE_MEDIA.SINA));
        modelList.add(new MyModel(context.getString(R.string.sharetowechat), R.drawable.umeng_socialize_wechat, SHARE_MEDIA.WEIXIN));
        modelList.add(new MyModel(context.getString(R.string.sharetocircle), R.drawable.umeng_socialize_wxcircle, SHARE_MEDIA.WEIXIN_CIRCLE));
        modelList.add(new MyModel(context.getString(R.string.sharetoqq), R.drawable.umeng_socialize_qq, SHARE_MEDIA.QQ));
        modelList.add(new MyModel(context.getString(R.string.sharetozong), R.drawable.umeng_socialize_qzone, SHARE_MEDIA.QZONE));

        // The save entry carries null for its media; that null never reaches doShare, because the
        // click handler routes this entry to savePic by its label.
        modelList.add(new MyModel(context.getString(R.string.savepic), R.mipmap.umeng_savep, null));


        for (MyModel myModel : modelList) {
            View view = View.inflate(context, R.layout.share_item, null);
            ImageView icon = view.findViewById(R.id.share_iv);
            TextView label = view.findViewById(R.id.share_txt);
            icon.setImageResource(myModel.getRes());
            label.setText(myModel.getName());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are told apart by label text, so no platform label may equal the
                    // savepic string, or tapping that platform would save instead of share.
                    if (myModel.getName().equals(context.getString(R.string.savepic))) {
                        savePic();
                    } else {
                        doShare(myModel.getShare_media());
                    }
                    // Dismisses right after starting the action; the save work continues on its
                    // own thread after the sheet is gone.
                    dismiss();
                }
            });
            // Each item gets dip2px(20) above and below and dip2px(12) on each side, so two
            // neighbouring icons sit twice the side margin apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = ScreenUtils.dip2px(context, 20);
            params.topMargin = ScreenUtils.dip2px(context, 20);

            params.leftMargin = ScreenUtils.dip2px(context, 12);
            params.rightMargin = ScreenUtils.dip2px(context, 12);
            shareMain.addView(view, params);
        }
    }

    private void doShare(SHARE_MEDIA share_media) {
        UMImage umImage = getUmengImage();
        // Only onError does anything, and it only logs the message; start, result and cancel are
        // silent, so this path gives the user no feedback.
        new ShareAction(context).setPlatform(share_media).withMedia(umImage).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                CBLog.i("throw--" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {

            }
        }).share();
    }

    private UMImage getUmengImage() {
        UMImage umImage;
        // Type 0 wraps the bitmap; any other type wraps the resource id held in drawable.
        if (type == 0) {
            umImage = new UMImage(context, bitmap);
        } else {
            umImage = new UMImage(context, drawable);
        }
        // PNG is set for both sources, the same format doSave writes.
        umImage.compressFormat = Bitmap.CompressFormat.PNG;
        return umImage;
    }


    private void savePic() {
        doSave();
    }

    /**
     * Writes the bitmap for type 0 and the drawable's picture for any other type. The work
     * runs on a new thread and the result toast runs on the main thread.
     */
    private void doSave() {
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                CBLog.i("save-----");
                // Creates the target directory on first use so that opening the file stream below
                // can succeed.
                File path = new File(FileUtils.getFilePath());
                if (!path.exists()) {
                    path.mkdirs();
                }

                // A millisecond timestamp gives each save its own name, so repeated saves add
                // files instead of overwriting one.
                File file = new File(path, "img_" + System.currentTimeMillis() + ".png");
                FileOutputStream fileOutputStream;
                try {
                    fileOutputStream = new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Failure is signalled by an empty string rather than an error; the consumer
                    // turns it into the failure toast.
                    emitter.onNext("");
                    return;
                }
                try {
                    // Chooses the image the same way getUmengImage does; for non-zero types the
                    // resource is decoded here on the worker thread.
                    Bitmap picture = type == 0 ? bitmap
                            : BitmapFactory.decodeResource(context.getResources(), drawable);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    picture.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    emitter.onNext("");
                    return;
                }

                // On success the absolute path is emitted, which the consumer only logs before
                // showing the success toast.
                emitter.onNext(file.getAbsolutePath());
            }
        });
        Consumer<String> consumer = new Consumer<String>() {
            @Override
            public void accept(String s) throws FileNotFoundException {
                CBLog.i("file--" + s);
                // TextUtils.isEmpty treats both null and an empty string as failure.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        };
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer);
    }
}
