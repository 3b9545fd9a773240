/*
 * Loads playlists from the database helper in the user's chosen sort order, caches them, and
 * filters that cached copy for search without querying the database again. Search text passes
 * through a PublishSubject that waits for 300 ms of quiet, then filters on the io scheduler and
 * delivers to the view on the main thread. A result is dropped if a newer query arrived meanwhile.
 * The constructor registers on the default EventBus and detachView unregisters, so playlist, sort
 * and song-list events trigger reloads while the presenter is attached.
 */
package com.garnoto.freemusic.ui.playlist.list;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistListPresenter extends BasePresenter<PlaylistView> {
  private GreenDAOHelper dbHelper;

  private Context context;
  /**
   * Source list for every filter run; stays null until loadPlaylists runs with a view attached.
   */
  private List<Playlist> playlists;
  private PublishSubject<String> searchSubject;
  /**
   * Latest debounced query; filter results computed for any other query are discarded against it.
   */
  private String currentQuery = "";

  public PlaylistListPresenter(Context context) {
    this.context = context;
    this.dbHelper = DatabaseManager.getInstance().getHelper();

    setupSearch();
    EventBus.getDefault().register(this);
  }

  @Override
  public void detachView() {
    super.detachView();

    EventBus.getDefault().unregister(this);
  }

  public void loadPlaylists() {
    // Without a view nothing is read, so the cached list keeps its previous value.
    if (getView() != null) {
      List<Playlist> loadPlaylists =
          dbHelper.getPlaylistList(
              AppPreferences.getPlaylistSort(context),
              AppPreferences.isPlaylistSortAscending(context));

      if (loadPlaylists != null && !loadPlaylists.isEmpty()) {
        for (Playlist playlist : loadPlaylists) {
          playlist.resetSongList();
        }
      }

      // A null result is cached and handed to showPlaylists as is.
      this.playlists = loadPlaylists;

      getView().showPlaylists(loadPlaylists);
    }
  }

  // Search queries are debounced before the playlists get filtered.
  private void setupSearch() {
    searchSubject = PublishSubject.create();
    // Typing "r", "ro", "roc" with under 300 ms between keys emits only "roc", 300 ms after the
    // last key.
    searchSubject
        .debounce(300L, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            query -> {
              currentQuery = query;
              filterPlaylists(query);
            });
  }

  public void search(String query) {
    searchSubject.onNext(query);
  }

  private void filterPlaylists(String query) {
    Observable.create(
            (ObservableOnSubscribe<List<Playlist>>)
                emitter -> {
                  // Returning without onNext leaves the view unchanged, so searching before a load
                  // or on an empty library shows nothing new.
                  if (playlists == null || playlists.isEmpty()) {
                    return;
                  }
                  List<Playlist> filteredPlaylists = new ArrayList<>();
                  for (Playlist playlist : playlists) {
                    // The name is tested twice, once through UtilsLib.removeAccents and once as
                    // is, both lowercased against the lowercased query; matching either form keeps
                    // the playlist. An empty query is contained in every name, so it keeps all
                    // playlists.
                    if (UtilsLib.removeAccents(playlist.getPlaylistName())
                            .toLowerCase()
                            .contains(query.toLowerCase())
                        || playlist
                            .getPlaylistName()
                            .toLowerCase()
                            .contains(query.toLowerCase())) {
                      filteredPlaylists.add(playlist);
                    }
                  }
                  if (emitter.isDisposed()) {
                    return;
                  }
                  emitter.onNext(filteredPlaylists);
                })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            (List<Playlist> data) -> {
              // Stale results are ignored: a filter for "ro" finishing after currentQuery became
              // "roc" never reaches the view.
              if (getView() != null && query.equals(currentQuery)) {
                getView().showPlaylists(data);
              }
            },
            throwable -> {
              // On failure the error is logged and, under the same staleness check, an empty list
              // is shown.
              DebugLog.loge(throwable.getMessage());
              if (getView() != null && query.equals(currentQuery)) {
                getView().showPlaylists(new ArrayList<>());
              }
            });
  }

  /**
   * No duplicate-name check here; playlistExists is the separate lookup by name. Created and
   * modified come from two clock reads and can differ slightly.
   */
  public void createPlaylist(String name) {
    Playlist playlist = new Playlist();
    playlist.setPlaylistName(name);
    playlist.setCreated(System.currentTimeMillis());
    playlist.setModified(System.currentTimeMillis());
    dbHelper.savePlayList(playlist);
  }

  public boolean playlistExists(String name) {
    return dbHelper.getPlaylistByName(name) != null;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MediaEvent event) {
    // All four handled event types reload the full list; any other type is ignored.
    if (event.getType() == MediaEventType.PLAYLIST_LIST_CHANGED
        || event.getType() == MediaEventType.PLAYLIST_SORT
        || event.getType() == MediaEventType.SONG_LIST_CHANGED) {
      loadPlaylists();
    } else if (event.getType() == MediaEventType.PLAYLIST_CHANGED) {
      loadPlaylists();
    }
  }
}
