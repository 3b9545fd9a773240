/*
 * Loads the excluded songs for the attached view, moves chosen songs back into the library, and
 * reloads when a song-list change arrives on the EventBus. Each instance registers with the
 * default EventBus when constructed and unregisters in detachView. Loading uses the sort field and
 * direction from AppPreferences and runs on the caller's thread. Inclusion runs on the io
 * scheduler and clears the view's selection on the main thread.
 */
package com.garnoto.freemusic.ui.exclude.item.exclude;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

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

public class ExcludeSongsPresenter extends BasePresenter<ExcludeSongsView> {
    private Context context;
    private GreenDAOHelper dataHelper;

    public ExcludeSongsPresenter(Context context) {
        this.context = context;
        this.dataHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadExcludeSongs() {
        // With no view attached, the query is not run at all.
        if (this.getView() != null) {
            List<Song> songList = this.dataHelper.getExcludeSongList(AppPreferences.getSongSort(this.context), AppPreferences.isSongSortAscending(context));
            this.getView().showSongs(songList);
        }
    }

    public void includeSongs(final List<Song> selectedSongs) {
        if (selectedSongs != null) {
            // Database work runs in the background, the result is delivered on the main thread
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                // The database write runs on the io thread chosen by subscribeOn, and the single
                // emitted value only signals that it finished.
                dataHelper.includeSongs(selectedSongs);
                emitter.onNext(true);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) result -> {
                // The view may have been detached while the write ran, so it is checked again
                // before use.
                if (ExcludeSongsPresenter.this.getView() != null) {
                    ExcludeSongsPresenter.this.getView().clearSelection();
                }

            }, (Consumer<Throwable>) throwable -> DebugLog.loge(throwable.getMessage()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Other event types are ignored; a song-list change reloads the list so it matches the
        // database.
        if (event.getType() == MediaEventType.SONG_LIST_CHANGED) {
            this.loadExcludeSongs();
        }

    }
}
