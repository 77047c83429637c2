/*
 * Plain in-memory holder pairing one CharacterKind with the Character records grouped under it.
 */
package com.zenranor.oracle.model;

import java.util.List;

public class CharacterModel {
    private CharacterKind kind;
    private List<Character> characters;

    public CharacterModel(CharacterKind kind, List<Character> characters) {
        super();
        this.kind = kind;
        // The list reference is kept as given, so later changes to the caller's list show through
        // getCharacters.
        this.characters = characters;
    }

    public CharacterKind getKind() {
        return kind;
    }

    public void setKind(CharacterKind kind) {
        this.kind = kind;
    }

    public List<Character> getCharacters() {
        return characters;
    }

    public void setCharacters(List<Character> characters) {
        this.characters = characters;
    }
}
