/*
 * Stored "CharacterWork" record linking a user, a Character and an uploaded image file.
 */
package com.zenranor.oracle.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

@AVClassName("CharacterWork")
public class CharacterWork extends AVObject {
    public AVUser getUser() {
        return getAVUser("user");
    }

    public Character getCharacter() {
        return getAVObject("character");
    }

    /**
     * Yields an empty string rather than null when no image file is attached.
     */
    public String getImage() {
        if (getAVFile("image") == null) {
            return "";
        }
        return getAVFile("image").getUrl();
    }
}
