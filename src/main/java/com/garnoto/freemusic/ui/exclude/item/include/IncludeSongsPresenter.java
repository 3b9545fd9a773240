/*
 * Loads the sorted song list for IncludeSongsView and writes include or exclude changes for
 * selected songs. It registers on the default EventBus when constructed and unregisters in
 * detachView, so each instance needs one detachView call. loadSongs queries and delivers on the
 * caller's thread, while excludeSongs moves the database write to an io thread and reports back on
 * the main thread. SONG_LIST_CHANGED events trigger a reload.
 */
package com.garnoto.freemusic.ui.exclude.item.include;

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

public class IncludeSongsPresenter extends BasePresenter<IncludeSongsView> {

    private Context context;
    private GreenDAOHelper daoHelper;

    public IncludeSongsPresenter(Context context) {
        this.context = context;
        // The helper is fetched once and reused for reads and writes.
        daoHelper = DatabaseManager.getInstance().getHelper();
        // Registration happens in the constructor, before attachView, so loadSongs guards on
        // getView in case an event arrives with no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadSongs() {
        if (getView() != null) {
            // Sort key and direction are read from preferences on every call, so a changed sort
            // shows up on the next reload.
            List<Song> songs = daoHelper.getSongList(AppPreferences.getSongSort(context),
                    AppPreferences.isSongSortAscending(context));
            getView().showSongs(songs);
        }
    }

    /**
     * include is passed straight to daoHelper.excludeSongs; a null list does nothing at all.
     */
    public void excludeSongs(List<Song> songs, boolean include) {
        if (songs != null) {
            Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
                daoHelper.excludeSongs(songs, include);
                // Exactly one value is emitted and no completion is sent; the subscriber only
                // reacts to that one value.
                emitter.onNext(true);
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<Boolean>) aBoolean -> {
                        // The view may have been detached while the io work ran, so the callback
                        // is dropped in that case.
                        if (getView() != null) {
                            getView().onSongsExcluded();
                        }
                    }, (Consumer<Throwable>) throwable -> {
                        // Failures are only logged; the view is not told and its selection stays
                        // as it was.
                        DebugLog.loge(throwable.getMessage());
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // All other event types are ignored.
        if (event.getType() == MediaEventType.SONG_LIST_CHANGED) {
            loadSongs();
        }
    }
}
