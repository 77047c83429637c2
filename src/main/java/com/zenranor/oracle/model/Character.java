/*
 * Maps a stored "Character" record to typed accessors, each reading one key of the underlying
 * AVObject; the unlock flag is the only value written back.
 */
package com.zenranor.oracle.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.zenranor.oracle.utils.Utils;

import java.util.List;

@AVClassName("Character")
public class Character extends AVObject {

    public Character() {
    }

    public String getName() {
        return getString("character");
    }

    public List<String> getImages() {
        return getList("images");
    }

    public boolean isUnLock() {
        return getBoolean("unlock");
    }

    public void setUnlock(boolean unLock) {
        put("unlock", unLock);
    }

    public String getPinYin() {
        return getString("pinyin");
    }

    /**
     * Returns false whenever Utils.isVip() is true, without reading needMembership; otherwise the
     * stored flag decides.
     */
    public boolean needMemberShip() {
        if (Utils.isVip()) {
            return false;
        }
        return getBoolean("needMembership");
    }

    public boolean getHide() {
        return getBoolean("hide");
    }

    public String getDesc() {
        return getString("desc");
    }
}
