/*
 * Checks the SD card permission flow from a TestScreen activity. A pending delete action is set,
 * and the prompt view is shown over the content and dismissed through its button. The resulting
 * document-tree request is then answered with a granted tree Uri. The test expects the Uri to be
 * stored in shared preferences, the pending delete to have run on the file and its database row,
 * and no further permission to be asked for.
 */
package com.garnoto.freemusic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.SongAction;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.ui.custom.SdCardPermissionView;
import com.utility.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdCardGrantTest {

    @Test
    public void theGrantedTreeIsKeptAndThePendingActionRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Library.install(app);
        Song song = DatabaseManager.getInstance().getHelper().getSongList().get(0);
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The pending action is set before the prompt, so the result handler has an action to run
        // once the grant arrives.
        screen.setPendingAction(new SongAction(SongAction.ActionType.DELETE, song));
        StorageHelper.showSdCardPermissionPrompt(screen);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The prompt is expected as the content view's last child, and its child 1 is the button
        // that goes on to the request.
        SdCardPermissionView prompt = (SdCardPermissionView) content.getChildAt(content.getChildCount() - 1);
        ((Button) prompt.getChildAt(1)).performClick();
        // indexOfChild returns -1, showing the button click removed the prompt from the content.
        assertEquals(-1, content.indexOfChild(prompt));

        // The request is only recorded, not launched. receiveResult then hands the screen a
        // RESULT_OK with the tree Uri, as a user's choice in the picker would.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1234-ABCD%3A");
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(tree));

        assertEquals(tree.toString(), SharedPreference.getString(app, "com.garnoto.freemusic.mp3.garnotoTREE_URI", ""));
        // The delete queued earlier must have run on receipt of the grant, removing both the file
        // and its song row.
        assertFalse(new File(song.getData()).exists());
        assertNull(DatabaseManager.getInstance().getHelper().getSongByPath(song.getData()));
        // No card is present now, so the stored grant asks for nothing.
        Song next = DatabaseManager.getInstance().getHelper().getSongList().get(0);
        assertFalse(StorageHelper.needsSdCardPermission(screen, next));
    }
}
