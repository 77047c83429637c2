/*
 * Requests the list of works for one character through the getMyCharacterWorksOfCharacter cloud
 * function, using the caller's map as parameters, and passes the outcome to a
 * CharacterWorkListener.
 */
package com.zenranor.oracle.presenter;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.prelistener.CharacterWorkListener;

import java.util.List;
import java.util.Map;

public class CharacterWorkListPresenter implements BasePresenter {
    private CharacterWorkListener characterWorkListener;

    public CharacterWorkListPresenter(CharacterWorkListener characterWorkListener) {
        this.characterWorkListener = characterWorkListener;
    }

    @Override
    public void getData(Map map) {
        //获取某个字的创作作品列表
        AVCloud.rpcFunctionInBackground("getMyCharacterWorksOfCharacter", map, new FunctionCallback<List<CharacterWork>>() {
            @Override
            public void done(List<CharacterWork> characterWorks, AVException e) {
                // The listener is read when the response arrives, so calling detachListener before
                // then silences the callback.
                if (characterWorkListener == null) {
                    return;
                }
                // An exception, a null list and an empty list all become onEmpty.
                if (e != null || characterWorks == null || characterWorks.size() <= 0) {
                    characterWorkListener.onEmpty();
                } else {
                    characterWorkListener.getData(characterWorks);
                }

            }
        });

    }

    @Override
    public void detachListener() {
        this.characterWorkListener = null;
    }
}
