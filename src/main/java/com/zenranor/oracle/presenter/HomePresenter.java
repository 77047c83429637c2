/*
 * Fetches every character kind together with its characters in one cloud call. The reply is
 * flattened into one list of MySection items for a grouped list: a header for each kind, followed
 * by one item for each of its characters.
 */
package com.zenranor.oracle.presenter;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.model.Character;
import com.zenranor.oracle.model.CharacterKind;
import com.zenranor.oracle.model.MySection;
import com.zenranor.oracle.prelistener.HomeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomePresenter implements BasePresenter {
    private HomeListener homeListener;

    public HomePresenter(HomeListener homeListener) {
        this.homeListener = homeListener;
    }


    @Override
    public void detachListener() {
        this.homeListener = null;
    }

    @Override
    public void getData(Map map) {
        AVCloud.rpcFunctionInBackground("getAllCharacterKindsWithCharacters", map, new FunctionCallback<List<Map>>() {
            @Override
            public void done(List<Map> result, AVException e) {
                // On an exception or a null result the listener is not called at all.
                if (e == null && result != null) {
                    List<MySection> dataMySections = new ArrayList<>();
                    for (Map dataMap : result) {
                        CharacterKind characterKind = (CharacterKind) dataMap.get("kind");
                        List<Character> characterList = (List<Character>) dataMap.get("characters");
                        // Each kind becomes a header section that carries the kind object, and its
                        // characters follow it. For example, two kinds with 3 and 2 characters
                        // give 7 sections: a header, 3 items, a header, 2 items.
                        MySection titlesection = new MySection(true, "", true);
                        titlesection.setCharacterKind(characterKind);
                        dataMySections.add(titlesection);
                        for (Character dataCharacter : characterList) {
                            MySection bodySection = new MySection(dataCharacter);
                            dataMySections.add(bodySection);
                        }
                    }
                    if (homeListener != null) {
                        homeListener.getData(dataMySections);
                    }
                }
            }
        });
    }
}
