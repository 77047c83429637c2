/*
 * Asks the getUserCharacterWorks cloud function for works, using the caller's map, and passes them
 * to a MeListener unless detachListener has already cleared it.
 */
package com.zenranor.oracle.presenter;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.zenranor.oracle.model.CharacterWork;
import com.zenranor.oracle.prelistener.MeListener;

import java.util.List;
import java.util.Map;

public class MePresenter implements BasePresenter {
    private MeListener meListener;

    public MePresenter(MeListener meListener) {
        this.meListener = meListener;
    }

    @Override
    public void getData(Map map) {
        //查询用户所有创作的作品
        AVCloud.rpcFunctionInBackground("getUserCharacterWorks", map, new FunctionCallback<List<CharacterWork>>() {
            @Override
            public void done(List<CharacterWork> characterWorks, AVException e) {
                if (meListener == null) {
                    return;
                }
                // An exception, a null result and an empty list are all reported as onEmpty; only
                // a non-empty list reaches getData.
                if (e != null || characterWorks == null || characterWorks.size() <= 0) {
                    meListener.onEmpty();
                } else {
                    meListener.getData(characterWorks);
                }

            }
        });
    }

    @Override
    public void detachListener() {
        meListener = null;
    }
}
