/*
 * Wraps a stored "CharacterKind" record, exposing only its name key as a string.
 */
package com.zenranor.oracle.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;

@AVClassName("CharacterKind")
public class CharacterKind extends AVObject {
    public String getName() {
        return getString("name");
    }
}
