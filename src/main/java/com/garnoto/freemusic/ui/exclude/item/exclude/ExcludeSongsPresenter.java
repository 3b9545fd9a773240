package com.garnoto.freemusic.ui.exclude.item.exclude;

import a.b.d.d;
import a.b.g_2;
import a.b.i_2;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loads excluded songs and includes chosen ones again. It reloads whenever the song list changes.
 */
public class ExcludeSongsPresenter extends BasePresenter<ExcludeSongsView> {
    private Context context;
    private GreenDAOHelper dataHelper;

    public ExcludeSongsPresenter(Context context) {
        this.context = context;
        this.dataHelper = DatabaseManager.getInstance().getHelper();
        // Registering here means every instance must be detached once, or it stays subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sorting follows the current preferences, which are reread on every load. The query runs on
     * the calling thread.
     */
    public void loadExcludeSongs() {
        if (this.getView() != null) {
            List<Song> songList = this.dataHelper.getExcludeSongList(AppPreferences.getSongSort(this.context), AppPreferences.isPlaylistSortAscending(context));
            this.getView().showSongs(songList);
        }
    }

    public void includeSongs(final List<Song> selectedSongs) {
        // A null list is ignored.
        if (selectedSongs != null) {
            // Database work runs in the background, the result is delivered on the main thread
            g_2.a((i_2<Object>) emitter -> {
                dataHelper.includeSongs(selectedSongs);
            }).b(a.b.i.a_2.b()).a(a.b.a.b.a_2.a()).a((d<Boolean>) result -> {
                // The view may have been detached while the work ran. In that case the selection
                // is left alone.
                if (ExcludeSongsPresenter.this.getView() != null) {
                    ExcludeSongsPresenter.this.getView().clearSelection();
                }

            }, (d<Throwable>) throwable -> DebugLog.loge(throwable.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Any other event type is ignored.
        if (event.getType() == MediaEventType.SONG_LIST_CHANGED) {
            this.loadExcludeSongs();
        }

    }
}
