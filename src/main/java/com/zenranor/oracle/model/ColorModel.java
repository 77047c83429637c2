/*
 * Describes one selectable color and whether it is locked, and builds two fixed six-color
 * palettes, one for the pen and one for the canvas. In each palette the first two entries are
 * always unlocked and the other four are locked unless Utils.isVip() returns true while the list
 * is built.
 */
package com.zenranor.oracle.model;

import android.graphics.Color;

import com.zenranor.oracle.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ColorModel {
    private int color;
    /**
     * Lock state is set at construction or by setLock and is not re-derived from Utils.isVip()
     * afterwards.
     */
    private boolean isLock;
    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public ColorModel(int color, boolean isLock) {
        this.color = color;
        this.isLock = isLock;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public static List<ColorModel> getPenColors() {
        int[] colors = new int[]{Color.BLACK, Color.WHITE, 0xffd0021b, 0xff0075b0, 0xff4b5cc4, 0xfff47983};
        List<ColorModel> colorModels = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            // Indices 0 and 1 stay unlocked; for index 2, a false Utils.isVip() adds it locked and
            // a true one unlocked.
            if (i != 0 && i != 1) {
                if (Utils.isVip()){
                    colorModels.add(new ColorModel(color, false));
                }else {
                    colorModels.add(new ColorModel(color, true));

                }
            }else {
                colorModels.add(new ColorModel(color, false));
            }
        }
        return colorModels;
    }

    public static List<ColorModel> getCanvasColors() {
        int[] colors = new int[]{Color.WHITE, 0xff0075b0, 0xffd0021b, 0xff44617b, 0xff69821b, 0xff4b5cc4};
        List<ColorModel> colorModels = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            int color = colors[i];
            // Same rule as the pen palette, with the list kept in array order.
            if (i != 0 && i != 1) {
                if (Utils.isVip()){
                    colorModels.add(new ColorModel(color, false));
                }else {
                    colorModels.add(new ColorModel(color, true));

                }
            }else {
                colorModels.add(new ColorModel(color, false));
            }
        }
        return colorModels;
    }
}
