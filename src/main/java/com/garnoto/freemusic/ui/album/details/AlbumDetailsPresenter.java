/*
 * Loads an album's songs for AlbumDetailsView and reloads them when library events arrive. The
 * constructor registers on the default EventBus and detachView unregisters, so each presenter must
 * be detached once its view goes away. loadSongs remembers the album for later event-driven
 * reloads. It runs the query on the io scheduler and delivers on the main thread, ending in
 * showSongs with a non-null list (empty on failure) whenever a view is still attached.
 */
package com.garnoto.freemusic.ui.album.details;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class AlbumDetailsPresenter extends BasePresenter<AlbumDetailsView> {
    private Context context;
    private GreenDAOHelper songDao;
    private Album album;

    public AlbumDetailsPresenter(Context context) {
        this.context = context;
        songDao = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing while no view is attached, but the album is still stored so later events reload
     * it.
     */
    public void loadSongs(Album album) {
        this.album = album;
        if (getView() != null) {
            // Query the album's songs off the main thread and deliver them on it
            Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
                try {
                    // The sort key and direction are read from preferences on every call, so a
                    // reload after a sort change picks up the new order.
                    List<Song> result = songDao.getSongListInAlbum(album.getAlbumName(), AppPreferences.getSongSort(context),
                            AppPreferences.isSongSortAscending(context));
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    emitter.onNext(result);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<List<Song>>) songs -> {
                if (getView() != null) {
                    getView().showSongs(songs);
                }
            }, (Consumer<Throwable>) error -> {
                // A failed query is logged and shown as an empty list, which makes the fragment
                // leave the screen.
                DebugLog.loge(error.getMessage());
                if (getView() != null) {
                    getView().showSongs(new ArrayList<>());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Events arrive on the main thread, and types other than the five checked here are
        // ignored.
        if (event.getType() == MediaEventType.ALBUM_CHANGED || event.getType() == MediaEventType.SONG_SORT) {
            loadSongs(album);
        } else if (event.getType() == MediaEventType.ALBUM_DELETED) {
            // For example, deleting album "Rock" while "Rock" is shown pushes an empty list and
            // the fragment goes back; deleting any other album is ignored.
            if (event.getName().equals(album.getAlbumName()) && getView() != null) {
                getView().showSongs(new ArrayList<>());
            }
        } else if (event.getType() == MediaEventType.SONG_DELETED || event.getType() == MediaEventType.SONG_LIST_CHANGED) {
            loadSongs(album);
        }
    }
}
