/*
 * Contract for handling a display cutout in a given Activity: detecting one, letting the window
 * draw into that area, and reporting its rectangles. NotchScreenInfo bundles the detection flag
 * with the rectangle list, and three single-method callbacks return a flag, that bundle, or a bare
 * rectangle list.
 */
package com.zenranor.oracle.notch;

import android.app.Activity;
import android.graphics.Rect;

import java.util.List;

public interface INotchScreen {
 
    /**
 * 判断设备是否有刘海屏
 */
    boolean hasNotch(Activity activity);

    /**
     * 设置应用窗口在刘海屏手机使用刘海区
     */
    void setDisplayInNotch(Activity activity);

    /**
     * 获取刘海屏尺寸
     */
    void getNotchRect(Activity activity,NotchSizeCallback callback);

    /**
     * 刘海屏信息类
     * 判断是否是刘海屏和刘海屏尺寸信息
     */
    class NotchScreenInfo {

        /**
         * 是否是刘海屏
         */
        public boolean hasNotch;

        /**
         * 刘海屏尺寸list
         * Rect(left,top,right,bottom)
         * Rect.left : 位于屏幕北沿中间时，为刘海的左边距离屏幕左边界的距离
         * Rect.right : 位于屏幕北沿中间时，为刘海的右边距离屏幕左边界的距离
         * Rect.bottom : 刘海的下边距离屏幕上边界的距离
         * Rect.top :  刘海的上边距离屏幕上边界的距离，一般为0
         */
        public List<Rect> notchRects;
    }

    interface HasNotchCallback{
        void onResult(boolean hasNotch);
    }
    interface NotchScreenCallback{
        void onResult(NotchScreenInfo notchScreenInfo);
    }
    /**
     * getNotchRect hands back its rectangles through this callback instead of a return value, so
     * callers read them in onResult.
     */
    interface NotchSizeCallback{
        void onResult(List<Rect> rects);
    }

}
