/*
 * Checks that a lifecycle-aware frame layout, created on a screen that is already running, records
 * the screen's later lifecycle callbacks in order. The test installs the device host, sets the
 * screen up, builds the layout around it, then drives pause, stop and destroy. It compares the
 * recorded names with the expected sequence.
 */
package com.garnoto.freemusic;

import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

    @Test
    public void aScreensLifecycleReachesItsLifecycleViews() throws Exception {
        // The device host is installed on the application before the screen is built.
        DeviceHost.install(RuntimeEnvironment.getApplication());
        ActivityController<TestScreen> screen = Robolectric.buildActivity(TestScreen.class).setup();
        List<String> seen = new ArrayList<>();
        // The layout is never added to a view tree, so anything it records has to reach it through
        // the screen passed to its constructor.
        new LifecycleFrameLayout(screen.get()) {
            @Override
            public void onCreate() {
                seen.add("create");
            }

            @Override
            public void onResume() {
                seen.add("resume");
            }

            @Override
            public void onPause() {
                seen.add("pause");
            }

            @Override
            public void onStop() {
                seen.add("stop");
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                seen.add("destroy");
            }
        };
        // setup() has already resumed the screen before the layout exists, so the expected list
        // holds "create" but no "resume".
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("create", "pause", "stop", "destroy"), seen);
    }
}
