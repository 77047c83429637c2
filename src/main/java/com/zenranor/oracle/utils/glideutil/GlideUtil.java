package com.zenranor.oracle.utils.glideutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.avos.avoscloud.AVUser;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenranor.oracle.R;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Image loading through Glide: URLs or local file paths. Also the image picker's loader.
 */
public class GlideUtil implements ImageEngine {

    /**
     * A round avatar. An empty address shows the signed-in user's saved avatar file; a visitor, a
     * user without one or a failing address shows the placeholder.
     */
    public static void displayAvatar(Context context, ImageView imageView, String url) {
        AVUser user = AVUser.getCurrentUser();
        if (TextUtils.isEmpty(url) && user != null && user.getAVFile("avatar") != null) {
            url = user.getAVFile("avatar").getUrl();
        }
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.default_bg).error(R.drawable.default_bg).circleCrop())
                .into(imageView);
    }

    /** Loads into the view, showing the placeholder until the image is ready or when it fails. */
    public static void displayNetRes(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /** Loads the image and hands it to the target. */
    public static void displayNet(Context context, String url, SimpleTarget<BitmapDrawable> target) {
        Glide.with(context).as(BitmapDrawable.class).load(url).into(target);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri)
                .apply(new RequestOptions().placeholder(placeholder).override(resize, resize).centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).fitCenter())
                .into(imageView);
    }
}
