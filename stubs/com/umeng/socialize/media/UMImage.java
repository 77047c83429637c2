/* Stand-in for Umeng social's UMImage: an image to share, from a Bitmap or a drawable resource,
   encoded in compressFormat when it is sent. */
package com.umeng.socialize.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;

/**
 * Holds either a Bitmap or a drawable resource id, and asBytes encodes it with compressFormat at
 * quality 100; a resource that is not a BitmapDrawable is drawn into a new ARGB_8888 bitmap first.
 */
public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private final Context context;
    private final Bitmap bitmap;
    private final int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.bitmap = null;
        this.resId = resId;
    }

    /** The encoded image, or null when there is no picture (a null bitmap, a missing resource). */
    public byte[] asBytes() {
        Bitmap image = bitmap != null ? bitmap : fromResource();
        if (image == null || image.isRecycled()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compress(compressFormat, 100, out)) return null;
        return out.toByteArray();
    }

    private Bitmap fromResource() {
        if (resId == 0) return null;
        Drawable drawable;
        try {
            drawable = ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(drawn));
        return drawn;
    }
}
