/*
 * Adds callbacks for a single successful CharacterWork, errors, pen and canvas color selections,
 * and unlocking to the list listener.
 */
package com.zenranor.oracle.prelistener;

import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.model.ColorModel;

import java.util.List;

public interface CharacterListener extends BaseListener<List<CharacterWork>> {
    void onSuccess(CharacterWork work);

    void onError();

    void onSelectPenColor(ColorModel pen);

    void onSelectCanvasColor(ColorModel color);

    void unLock();
}
