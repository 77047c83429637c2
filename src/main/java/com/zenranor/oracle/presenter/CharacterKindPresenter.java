/*
 * Loads radicals of one kind with their characters from a cloud function and flattens them into a
 * sectioned list, with a header per radical followed by one entry per character. Each radical's
 * progress is set to the number of its characters that are unlocked, out of its total. The list
 * goes to the KindListener unless detachListener has cleared it.
 */
package com.zenranor.oracle.presenter;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterRadical;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.prelistener.KindListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CharacterKindPresenter implements BasePresenter {
    private KindListener kindListener;

    public CharacterKindPresenter(KindListener kindListener) {
        this.kindListener = kindListener;
    }

    @Override
    public void detachListener() {
        kindListener = null;
    }

    @Override
    public void getData(Map map) {
        // The map is passed as the function's parameters; each returned element holds a radical
        // and its list of characters.
        AVCloud.rpcFunctionInBackground("getRadicalsWithCharactersByKind", map, new FunctionCallback<List<Map>>() {
            @Override
            public void done(List<Map> object, AVException e) {
                // On an error or a null result nothing is delivered, not even onEmpty.
                if (e == null && object != null) {
                    List<MySection> data = new ArrayList<>();
                    for (final Map map : object) {
                        CharacterRadical radical = (CharacterRadical) map.get("radical");
                        final List<Character> characters = (List<Character>) map.get("characters");
                        // header section for the radical, followed by its characters
                        MySection mHeader = new MySection(true, "", true);
                        mHeader.setRadical(radical);
                        data.add(mHeader);
                        // Example: a radical with 3 characters, 2 of them unlocked, adds 4
                        // sections and ends with max 3 and progress 2.
                        int unlockedCount = 0;
                        for (Character character : characters) {
                            MySection section = new MySection(character);
                            section.setRadical(radical);
                            data.add(section);
                            if (character.isUnLock()) {
                                unlockedCount++;
                            }
                        }
                        radical.setMax(characters.size());
                        radical.setProgress(unlockedCount);

                    }
                    if (kindListener != null) {
                        kindListener.getData(data);
                    }
                }
            }
        });
    }
}
