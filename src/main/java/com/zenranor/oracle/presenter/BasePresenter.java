package com.zenranor.oracle.presenter;

import java.util.Map;

/**
 * getData starts an async load; detachListener drops the callback so late results are not
 * delivered.
 */
public interface BasePresenter {
    void getData(Map map);

    void detachListener();
}
