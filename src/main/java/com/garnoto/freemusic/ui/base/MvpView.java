package com.garnoto.freemusic.ui.base;

/**
 * Marker interface for views that can be attached to a {@link BasePresenter}.
 */
public interface MvpView {

}
