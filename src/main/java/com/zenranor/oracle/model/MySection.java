/*
 * Adapter section entry that is either a header row with a title and isMore flag, or an item row
 * wrapping a Character.
 */
package com.zenranor.oracle.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity {
    private CharacterKind kind;
    private CharacterRadical radical;
    private boolean isMore;

    public MySection(boolean isHeader, String header,boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }
    /**
     * Item rows leave isMore false; for either row type, kind and radical stay null until their
     * setters run.
     */
    public MySection(Character character) {
        super(character);
    }
   public void setCharacterKind(CharacterKind characterKind){
        kind = characterKind;
   }
    public CharacterKind getKind() {
        return kind;
    }
    public CharacterRadical getRadical() {
        return radical;
    }
    public void setRadical(CharacterRadical characterRadical) {
        radical = characterRadical;
    }
}
