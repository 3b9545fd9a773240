/*
 * Observer contract that adds an onCreate hook to BaseView.
 */
package com.garnoto.freemusic.ui.base.lifecycle;

import com.garnoto.freemusic.ui.base.BaseView;

public interface LifecycleObserver extends BaseView {
    void onCreate();
}
