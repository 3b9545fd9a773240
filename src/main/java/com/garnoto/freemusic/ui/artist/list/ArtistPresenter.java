/*
 * Loads the library's songs grouped by artist on the io scheduler, then sorts and stores the
 * result on the main thread. The stored list is the base that searchArtists filters, so a search
 * before the first load finishes finds nothing. Both loadArtists and searchArtists push their
 * results to the view only while one is attached.
 */
package com.garnoto.freemusic.ui.artist.list;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.sorts.ArtistSort;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.helper.SongGrouper;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the artist list: groups the library's songs by artist, sorts them by the saved
 * artist sort, filters them by name and reloads on library events. It registers with EventBus
 * when built and unregisters on detach.
 */
public class ArtistPresenter extends BasePresenter<ArtistListView> {
    /**
     * Read on every sort to get the saved sort field and its direction.
     */
    private final Context context;
    /** The full sorted list from the last load; searches filter it. */
    private List<Artist> artists = new ArrayList<>();

    public ArtistPresenter(Context context) {
        this.context = context;
        // Registering in the constructor rather than on attach means an event can start a reload
        // before any view exists; loadArtists allows for this by checking getView before drawing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadArtists() {
        // The song list is read on the calling thread because it is the argument. Only the
        // grouping stream is subscribed on io, and its result is delivered on the main thread.
        SongGrouper.groupSongsByArtist(DatabaseManager.getInstance().getHelper().getSongList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Sorting happens before the list is stored, so every search filters an
                    // already ordered list and its results keep the chosen order.
                    sort(list);
                    artists = list;
                    if (getView() != null) {
                        getView().showArtists(artists);
                    }
                }, error -> DebugLog.loge(error.getMessage()));
    }

    /**
     * An artist matches when its name, with or without accents, contains the query, case ignored.
     */
    public void searchArtists(String query) {
        // Only the names are stripped of accents, never the query. So "cafe" matches "Café Noir"
        // through the stripped name, and "café" matches it through the raw name.
        String q = query.toLowerCase();
        List<Artist> found = new ArrayList<>();
        // An empty query matches every artist, since contains("") is always true.
        for (Artist artist : artists) {
            if (artist.getArtistName().toLowerCase().contains(q)
                    || UtilsLib.removeAccents(artist.getArtistName()).toLowerCase().contains(q)) {
                found.add(artist);
            }
        }
        // With no view attached, the search result is dropped.
        if (getView() != null) {
            getView().showArtists(found);
        }
    }

    private void sort(List<Artist> list) {
        ArtistSort sort = AppPreferences.getArtistSort(context);
        Comparator<Artist> comparator;
        // Album and track counts compare as numbers in ascending order. Any other saved value, the
        // name sort included, falls back to comparing names by collation.
        if (sort == ArtistSort.NO_OF_ALBUMS) {
            comparator = (a1, a2) -> Integer.compare(a1.getNoOfAlbums(), a2.getNoOfAlbums());
        } else if (sort == ArtistSort.NO_OF_TRACKS) {
            comparator = (a1, a2) -> Integer.compare(a1.getNoOfTracks(), a2.getNoOfTracks());
        } else {
            // Collator.getInstance uses the default locale, so names follow that language's
            // ordering rules rather than raw character codes.
            comparator = (a1, a2) -> Collator.getInstance().compare(a1.getArtistName(), a2.getArtistName());
        }
        Collections.sort(list, comparator);
        // Descending order is made by reversing the ascending result. Collections.sort is stable,
        // so artists that tie also appear in reverse of their stable order.
        if (!AppPreferences.isArtistSortAscending(context)) {
            Collections.reverse(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Each of these five events can change the grouping, the counts or the order, so each one
        // triggers a full reload.
        if (event.getType() == MediaEventType.ARTIST_LIST_CHANGED
                || event.getType() == MediaEventType.ARTIST_CHANGED
                || event.getType() == MediaEventType.ARTIST_SORT
                || event.getType() == MediaEventType.SONG_LIST_CHANGED
                || event.getType() == MediaEventType.SONG_DELETED) {
            loadArtists();
        }
    }
}
