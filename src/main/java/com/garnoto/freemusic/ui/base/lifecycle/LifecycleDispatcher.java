/*
 * Fans a lifecycle event out to a list of LifecycleFrameLayout observers, calling the matching
 * hook on each in the order they were added.
 */
package com.garnoto.freemusic.ui.base.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {
    private final List<LifecycleFrameLayout> observers;

    public LifecycleDispatcher() {
        this.observers = new ArrayList<>();
    }

    /**
     * There is no duplicate check, so an observer added twice gets each event twice.
     */
    public void addObserver(LifecycleFrameLayout observer) {
        this.observers.add(observer);
    }

    public void dispatchEvent(LifecycleEvent event) {
        if (observers != null) {
            for (int i=0; i<observers.size(); i++) {
                // Each event maps to exactly one hook; for example, ON_PAUSE calls onPause on
                // every observer and no other hook.
                if (event == LifecycleEvent.ON_CREATE) {
                    observers.get(i).onCreate();
                } else if (event == LifecycleEvent.ON_START) {
                    observers.get(i).onStart();
                } else if (event == LifecycleEvent.ON_RESUME) {
                    observers.get(i).onResume();
                } else if (event == LifecycleEvent.ON_PAUSE) {
                    observers.get(i).onPause();
                } else if (event == LifecycleEvent.ON_STOP) {
                    observers.get(i).onStop();
                } else if (event == LifecycleEvent.ON_DESTROY) {
                    observers.get(i).onDestroy();
                }
            }
        }
    }
}
