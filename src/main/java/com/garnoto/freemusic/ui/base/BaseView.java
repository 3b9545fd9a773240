/*
 * Marker type for app views, adding nothing beyond MvpView.
 */
package com.garnoto.freemusic.ui.base;

public interface BaseView extends MvpView {
}
