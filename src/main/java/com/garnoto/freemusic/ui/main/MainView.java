/*
 * Callbacks the main presenter uses to report a denied permission and a started scan.
 */
package com.garnoto.freemusic.ui.main;

import com.garnoto.freemusic.ui.base.BaseView;

public interface MainView extends BaseView {
    void showPermissionDenied();

    void showScanning();
}
