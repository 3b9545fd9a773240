/*
 * FrameLayout that, when created with a BaseActivity context, registers itself as that activity's
 * listener and runs onCreate at once. The other hooks are empty for subclasses to override, and
 * onDestroy closes the activity's dialogs.
 */
package com.garnoto.freemusic.ui.base.lifecycle;

import android.content.Context;
import android.widget.FrameLayout;

import com.garnoto.freemusic.ui.base.BaseActivity;

public abstract class LifecycleFrameLayout extends FrameLayout implements LifecycleObserver {
    private BaseActivity baseActivity;

    public LifecycleFrameLayout(Context context) {
        super(context);
        attachToBaseActivity(context);
    }

    private void attachToBaseActivity(Context context) {
        // With any other context, baseActivity stays null, onCreate is not called here, and
        // onDestroy does nothing.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            baseActivity.addListener(this);
            onCreate();
        }
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public void onStart() {}

    public void onResume() {}

    public void onPause() {}

    public void onStop() {}

    public void onDestroy() {
        if (baseActivity != null) {
            baseActivity.dismissLoadingDialog();
        }
        if (baseActivity != null) {
            baseActivity.dismissDialog();
        }
    }
}
