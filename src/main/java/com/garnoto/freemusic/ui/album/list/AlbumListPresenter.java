/*
 * Loads every song from the database helper, groups them into albums off the main thread, sorts
 * them by the saved album sort preferences and passes them to the attached view. The sorted list
 * is cached in albums, and search queries filter that cache by name. Search text goes through a
 * subject debounced by 300 ms, and the latest query is kept in searchQuery. A filter result
 * reaches the view only while its query still equals searchQuery, so a slow, older filter cannot
 * overwrite a newer one. The presenter registers on the EventBus when it is built and unregisters
 * in detachView; media events either reload albums or switch grid mode.
 */
package com.garnoto.freemusic.ui.album.list;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.ObservableEmitter;

import android.content.Context;

import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.AlbumSort;
import com.garnoto.freemusic.helper.SongGrouper;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumListPresenter extends BasePresenter<AlbumView> {
    private final Context context;
    private PublishSubject<String> searchSubject;
    private String searchQuery = "";
    /**
     * Set just before grouping starts and cleared in both the success and error callbacks. While
     * it is true, loadAlbums returns at once, so only one load runs at a time.
     */
    private volatile boolean loading = false;


    private final GreenDAOHelper dao;
    /**
     * The last list given to setAlbums, already sorted. It is null until the first load, and
     * filterAlbums does nothing while it is null or empty.
     */
    private List<Album> albums;

    public AlbumListPresenter(Context context) {
        this.context = context;
        this.dao = DatabaseManager.getInstance().getHelper();
        setupSearch();
        // The bus keeps this presenter as a subscriber until detachView unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    private void setupSearch() {
        searchSubject = PublishSubject.create();
        // A query is passed on only after 300 ms without a newer one. For example, if "a" and then
        // "ab" are typed quickly, only "ab" is filtered. Results arrive on the main thread, so
        // searchQuery is written there.
        searchSubject
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((query) -> {
                    // Stored before filtering, so each filter result is compared against the
                    // newest query.
                    this.searchQuery = query;
                    filterAlbums(query);
                });
    }

    public void search(String query) {
        searchSubject.onNext(query);
    }

    /**
     * An empty query matches every album, because contains("") is true, so clearing the search
     * shows the full list.
     */
    private void filterAlbums(String query) {
        if (albums == null || albums.isEmpty())
            return;

        Observable
                .create((ObservableEmitter<List<Album>> emitter) -> {
                    // Checked again because this body runs later on an io thread. If the cache is
                    // empty it returns without emitting, and the view keeps what it already shows.
                    if (albums == null || albums.isEmpty())
                        return;
                    List<Album> filteredAlbums = new ArrayList<>();
                    for (Album album : albums) {
                        // An album is kept when either its removeAccents form or its raw name,
                        // lowercased, contains the lowercased query. For example, query "TRAIN"
                        // keeps "Blue Train" through the raw-name test.
                        if (!UtilsLib.removeAccents(album.getAlbumName())
                                .toLowerCase()
                                .contains(query.toLowerCase())
                                && !album.getAlbumName()
                                .toLowerCase()
                                .contains(query.toLowerCase())) {
                            continue;
                        }
                        filteredAlbums.add(album);
                    }
                    if (!emitter.isDisposed())
                        emitter.onNext(filteredAlbums);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((List<Album> albumsModels) -> {
                    // Result arrived, now check if current search matches
                    if (getView() != null && query.equals(searchQuery)) {
                        getView().showAlbums(albumsModels);
                    }
                }, (t) -> {
                    DebugLog.loge(t.getMessage());
                    // Show empty results for this specific query
                    if (getView() != null && query.equals(searchQuery)) {
                        getView().showAlbums(new ArrayList<>());
                    }
                });
    }

    public void loadAlbums() {
        if (getView() == null || loading)
            return;

        // The song list is read on the calling thread; only the grouping is subscribed on io.
        List<Song> songList = dao.getSongList();
        loading = true;
        SongGrouper.groupSongsByAlbum(songList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((albums) -> {
                    loading = false;
                    setAlbums(albums);
                }, (error) -> {
                    loading = false;
                    DebugLog.loge(error.getMessage());
                    if (getView() != null) {
                        getView().showAlbums(new ArrayList<>());
                    }
                });
    }

    /**
     * The given list is sorted in place and then stored as the cache, so the caller's list is
     * changed. The NAME sort uses the default-locale Collator. The NO_OF_TRACKS sort compares
     * track counts. Any other sort returns 0 for every pair, so the stable sort keeps the input
     * order and only the reversal below applies.
     */
    public synchronized void setAlbums(final List<Album> albums) {
        if (albums == null)
            return;

        final AlbumSort sort = AppPreferences.getAlbumSort(context);
        final boolean ascending = AppPreferences.isAlbumSortAscending(context);

        Collections.sort(albums, (m1, m2) -> {
            int ret = 0;
            if (sort == AlbumSort.NAME) {
                ret = Collator
                        .getInstance()
                        .compare(m1.getAlbumName(), m2.getAlbumName());
            } else if (sort == AlbumSort.NO_OF_TRACKS) {
                // Example: counts 3, 1, 2 sort to 1, 2, 3, and become 3, 2, 1 when the order is
                // descending.
                if (m1.getNoOfTracks() < m2.getNoOfTracks()) {
                    ret = -1;
                } else if (m1.getNoOfTracks() != m2.getNoOfTracks()) {
                    ret = 1;
                }
            }
            return ret;
        });
        // Descending order is the reversed ascending list, so albums that compare equal also end
        // up in reversed order.
        if (!ascending) {
            Collections.reverse(albums);
        }

        this.albums = albums;
        if (getView() != null) {
            getView().showAlbums(this.albums);
        }
    }

    // Receiver
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Any change to albums or songs, or to the album sort, triggers a full reload and re-sort.
        if (event.getType() == MediaEventType.ALBUM_LIST_CHANGED
                || event.getType() == MediaEventType.ALBUM_CHANGED
                || event.getType() == MediaEventType.ALBUM_SORT
                || event.getType() == MediaEventType.SONG_LIST_CHANGED
                || event.getType() == MediaEventType.SONG_DELETED) {
            loadAlbums();
        } else if (event.getType() == MediaEventType.GRID_VIEWS) {
            // The grid choice is read from preferences, not from the event.
            boolean isAlbumGrid = AppPreferences.isGridAlbum(context);
            getView().setGridMode(isAlbumGrid);
        }
    }
}
