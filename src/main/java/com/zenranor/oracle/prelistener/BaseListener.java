/*
 * Generic data callback: a result of type T, or an empty signal.
 */
package com.zenranor.oracle.prelistener;

public interface BaseListener<T> {
    void onEmpty();

    void getData(T data);
}
