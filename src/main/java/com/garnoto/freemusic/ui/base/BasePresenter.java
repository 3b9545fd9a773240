/*
 * Holds at most one attached view. getView returns null after detachView, so callers check it
 * before use.
 */
package com.garnoto.freemusic.ui.base;

public class BasePresenter<V extends MvpView> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public V getView() {
        return view;
    }
}
