/*
 * Stored "CharacterRadical" record with a name, plus a local progress counter and maximum that
 * give a percentage.
 */
package com.zenranor.oracle.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("CharacterRadical")
public class CharacterRadical extends AVObject {
    public CharacterRadical() {

    }

    /**
     * progress and max are plain Java fields, never read or written through get or put.
     */
    private int progress;

    private int max;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Truncates progress/max*100, e.g. progress 3 and max 8 give 37; max 0 casts to 0 or
     * Integer.MAX_VALUE.
     */
    public int getLevel() {
        return (int) (((float) progress / (float) max) * 100f);
    }

    public String getName() {
        return getString("name");
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void increaseProgress() {
        progress++;
    }
}
