/* Stand-in for Matisse's ImageEngine: how a picker screen loads the pictures it lists. */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    /** A square thumbnail of side resize px, showing placeholder until it is loaded. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** The picture itself, scaled to resizeX x resizeY px. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
