/*
 * Loads one artist's songs on an io thread, sorted by the saved song sort preferences, and
 * delivers them to the attached view on the main thread; on error it delivers an empty list. The
 * artist from the last loadSongs call is kept so that EventBus media events can reload it. The
 * presenter registers on the bus when it is built and unregisters in detachView.
 */
package com.garnoto.freemusic.ui.artist.details;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistDetailsPresenter extends BasePresenter<ArtistDetailsView> {
    private Context context;
    private GreenDAOHelper dao;
    private Artist artist;

    public ArtistDetailsPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs(Artist artist) {
        // Stored before the view check, so later events can reload this artist even when this call
        // returns early.
        this.artist = artist;
        if (getView() == null)
            return;

        Observable.create((ObservableEmitter<List<Song>> emitter) -> {
            try {
                List<Song> list = dao.getSongListOfArtist(artist.getArtistName(),
                        AppPreferences.getSongSort(context),
                        AppPreferences.isSongSortAscending(context));
                // A null result becomes an empty list.
                emitter.onNext(list == null ? new ArrayList<>() : list);
            } catch (Exception e) {
                emitter.onError(e);
            }
            // After onError the emitter is already terminated, so this onComplete has no effect in
            // that case.
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<Song> songs) -> {
                    if (getView() != null)
                        getView().showSongs(songs);
                }, (t) -> {
                    DebugLog.loge(t.getMessage());
                    if (getView() != null)
                        getView().showSongs(new ArrayList<>());
                });
    }

    // Receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // These events, like song deletion and song list changes below, reload the same artist
        // with the current sort.
        if (event.getType() == MediaEventType.ARTIST_CHANGED
                || event.getType() == MediaEventType.ALBUM_DELETED
                || event.getType() == MediaEventType.SONG_SORT) {
            loadSongs(artist);
        } else if (event.getType() == MediaEventType.ARTIST_DELETED) {
            // The view is cleared only when the deleted artist's name, carried in the subtitle,
            // matches this artist.
            if (event.getSubtitle().equals(artist.getArtistName())) {
                if (getView() != null)
                    getView().showSongs(new ArrayList<>());
            }
        } else if (event.getType() == MediaEventType.SONG_DELETED
                || event.getType() == MediaEventType.SONG_LIST_CHANGED) {
            loadSongs(artist);
        }
    }
}
