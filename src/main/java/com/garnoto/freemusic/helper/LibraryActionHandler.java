/*
 * Carries out library menu actions on albums, artists, playlists and folders, entered through
 * handleAction with an item and a LibraryAction. Delete and rename first show a dialog; deleteItem
 * or renameItem then do the storage and database work on an io thread and toast a per-type result
 * on the main thread. When SD card permission is needed, the work is stored on the BaseActivity as
 * a pending SongAction holding the same item and name that the public deleteItem and renameItem
 * take. Other actions gather the item's songs, by database query for albums and artists or from
 * the object for playlists and folders, and handleSongs hands them to MusicController, the
 * favorites playlist, exclusion or sharing. Add-to-playlist instead opens SongToPlaylistActivity
 * with an extra that identifies the source item.
 */
package com.garnoto.freemusic.helper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.storage.FileOperationResult;
import com.garnoto.freemusic.storage.MediaStoreHelper;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import java.util.List;

public class LibraryActionHandler {
    private final Context context;
    private final RingtoneSetter helper;
    /**
     * Used by renameItem only: showProgressDialog builds it, hideProgressDialog dismisses it and
     * sets it back to null.
     */
    MaterialDialog progressDialog;

    public LibraryActionHandler(Context context) {
        this.context = context;
        helper = new RingtoneSetter(context);
    }

    /**
     * DELETE and RENAME are tested before the item type, so they reach the dialogs for any item;
     * every other action is routed by type, and an item of none of the four types is ignored.
     */
    public void handleAction(Object item, LibraryAction action) {
        if (action == LibraryAction.DELETE) {
            showDeleteDialog(item);
        } else if (action == LibraryAction.RENAME) {
            showRenameDialog(item);
        } else if (item instanceof Album) {
            handleAlbumAction((Album) item, action);
        } else if (item instanceof Artist) {
            handleArtistAction((Artist) item, action);
        } else if (item instanceof Playlist) {
            handlePlaylistAction((Playlist) item, action);
        } else if (item instanceof Folder) {
            handleFolderAction((Folder) item, action);
        }
    }

    /**
     * Add-to-playlist passes only the album name to SongToPlaylistActivity; every other action
     * loads the album's songs in the background and passes them to handleSongs.
     */
    private void handleAlbumAction(Album album, LibraryAction action) {
        if (action == LibraryAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("ALBUM_NAME", album.getAlbumName());
            context.startActivity(intent);
        } else {
            // The query runs on an io thread and is sorted by the user's song sort preferences;
            // the result is delivered on the main thread, where handleSongs may touch the UI.
            Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
                try {
                    List<Song> songList = DatabaseManager.getInstance().getHelper()
                            .getSongListInAlbum(album.getAlbumName(),
                                    AppPreferences.getSongSort(context),
                                    AppPreferences.isSongSortAscending(context));
                    // A null query result becomes an empty list, so handleSongs still runs and
                    // PLAY can show its "no song" toast.
                    emitter.onNext(songList == null ? new ArrayList<>() : songList);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                // After onError the emitter is already terminated, so this onComplete has no
                // further effect in that case.
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe((Consumer<List<Song>>) songs -> {
                  if (songs != null) handleSongs(songs, action, "");
              }, (Consumer<Throwable>) e -> DebugLog.loge(e.getMessage()));
        }
    }

    /**
     * Same flow as handleAlbumAction, keyed by artist name.
     */
    private void handleArtistAction(Artist artist, LibraryAction action) {
        if (action == LibraryAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("ARTIST_NAME", artist.getArtistName());
            context.startActivity(intent);
        } else {
            Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {
                try {
                    List<Song> songList = DatabaseManager.getInstance().getHelper()
                            .getSongListOfArtist(artist.getArtistName(),
                                    AppPreferences.getSongSort(context),
                                    AppPreferences.isSongSortAscending(context));
                    emitter.onNext(songList == null ? new ArrayList<>() : songList);
                } catch (Exception e) {
                    emitter.onError(e);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe((Consumer<List<Song>>) songs -> {
                  if (songs != null) handleSongs(songs, action, "");
              }, (Consumer<Throwable>) e -> DebugLog.loge(e.getMessage()));
        }
    }

    /**
     * Unlike albums and artists, no query is made here: the songs come from the playlist object on
     * the calling thread, and the playlist name is passed as the source.
     */
    private void handlePlaylistAction(Playlist playlist, LibraryAction action) {
        if (action == LibraryAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("PLAYLIST_ID", playlist.getId());
            context.startActivity(intent);
        } else {
            // The list is read only after resetSongList; if getSongList then returns null, the
            // action does nothing.
            playlist.resetSongList();
            if (playlist.getSongList() != null) {
                handleSongs(playlist.getSongList(), action, playlist.getPlaylistName());
            }
        }
    }

    /**
     * Folder songs are taken straight from the folder object; a null list means the action does
     * nothing.
     */
    private void handleFolderAction(Folder folder, LibraryAction action) {
        if (action == LibraryAction.ADD_TO_PLAY_LIST) {
            Intent intent = new Intent(context, SongToPlaylistActivity.class);
            intent.putExtra("FOLDER_ID", folder.getId());
            context.startActivity(intent);
        } else if (folder.getSongList() != null) {
            handleSongs(folder.getSongList(), action, "");
        }
    }

    // UI Actions
    private void showRenameDialog(Object item) {
        // For an item of none of the four types, title and name stay empty and the dialog still
        // opens.
        String title = "";
        String name = "";
        if (item instanceof Album) {
            title = context.getString(R.string.lbl_rename_album);
            name = ((Album) item).getAlbumName();
        } else if (item instanceof Artist) {
            title = context.getString(R.string.lbl_rename_artist);
            name = ((Artist) item).getArtistName();
        } else if (item instanceof Playlist) {
            title = context.getString(R.string.rename_playlist);
            name = ((Playlist) item).getPlaylistName();
        } else if (item instanceof Folder) {
            title = context.getString(R.string.lbl_rename_folder);
            name = ((Folder) item).getName();
        }

        // Copied into a final local so the positive-button callback can compare the input against
        // the name shown at open.
        final String originalName = name;
        // With autoDismiss(false), buttons do not close the dialog by themselves; each path below
        // calls dismiss explicitly, which lets an empty name keep the dialog open.
        new MaterialDialog.Builder(context)
                .title(title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.lbl_name), name, new MaterialDialog.InputCallback() {
                    // The input callback does nothing; the text is read from the input field when
                    // the positive button is clicked.
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                })
                .negativeText(R.string.msg_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    }
                })
                .autoDismiss(false)
                .positiveText(R.string.lbl_change)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Surrounding spaces are trimmed first, so "  Rock " counts as "Rock" when
                        // compared with the old name.
                        String newName = dialog.getInputEditText().getText().toString().trim();
                        // An empty name only shows a toast, and the dialog stays open for another
                        // try.
                        if (newName.isEmpty()) {
                            CommonUtils.showToastResId(context, R.string.msg_playlist_name_empty);
                        } else if (newName.equals(originalName)) {
                            dialog.dismiss();
                        } else {
                            // When SD card permission is needed, the rename is stored on the
                            // activity as a pending RENAME SongAction carrying the new name, and
                            // the prompt is shown instead of renaming now.
                            if (StorageHelper.needsSdCardPermission(context, item)) {
                                if (context instanceof BaseActivity) {
                                    ((BaseActivity) context).setPendingAction(
                                            new SongAction(SongAction.ActionType.RENAME, item,newName));
                                    StorageHelper.showSdCardPermissionPrompt(context);
                                }
                            } else {
                                renameItem(item, newName);
                            }
                            // Reached for both the pending path and the direct rename, so the
                            // dialog closes either way.
                            UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                            dialog.dismiss();
                        }
                    }
                }).build().show();
    }

    /**
     * Runs on the calling thread only up to showProgressDialog; the per-type rename runs on an io
     * thread, and the result toast and hiding of the progress dialog happen on the main thread.
     */
    public void renameItem(Object item, String newName) {

        showProgressDialog();
        Observable.create((ObservableOnSubscribe<Boolean>) (subscriber) -> {
            // Starts true, so an item of none of the four types is reported as a success, though
            // no toast matches it.
            boolean renameSuccess = true;
            if (item instanceof Album) {
                renameSuccess = renameAlbum((Album) item, newName);
            } else if (item instanceof Artist) {
                renameSuccess = renameArtist((Artist) item, newName);
            } else if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
                // The name is set on the object before the database update, and put back if the
                // update returns false.
                String oldName = playlist.getPlaylistName();
                // The object holds the new name during the update so updatePlayList saves it; on
                // false the old name is restored so the in-memory playlist matches the database.
                playlist.setPlaylistName(newName);
                renameSuccess = DatabaseManager.getInstance().getHelper().updatePlayList(playlist);;
                if (!renameSuccess) playlist.setPlaylistName(oldName);
            } else if (item instanceof Folder) {
                renameSuccess = renameFolder((Folder) item, newName);
            }
            subscriber.onNext(renameSuccess);
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io())
                // A thrown error counts as a failed rename.
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) renameSuccess -> {
                    // Hidden before the toast on both success and failure; errors reach here as
                    // false through onErrorReturnItem.
                    hideProgressDialog();
                    if (renameSuccess) {
                        if (item instanceof Album) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_album_ok);
                        } else if (item instanceof Artist) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_artist_ok);
                        } else if (item instanceof Playlist) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_playlist_success);
                        } else if (item instanceof Folder) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_folder_success);
                        }
                    } else {
                        if (item instanceof Album) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_album_failure);
                        } else if (item instanceof Artist) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_artist_failure);
                        } else if (item instanceof Playlist) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_playlist_failure);
                        } else if (item instanceof Folder) {
                            CommonUtils.showToastResId(context, R.string.msg_rename_folder_failure);
                        }
                    }
                });
    }

    /**
     * Sets the new album name on each song. Only songs whose MediaStore update returns true are
     * saved to the database. Returns false only when every song's MediaStore update fails, so a
     * null album or an album with no songs gives true.
     */
    private boolean renameAlbum(Album album, String newName) {
        if (album != null) {
            // Songs are looked up by the current album name with a fixed name sort, regardless of
            // the user's sort preference.
            List<Song> in = DatabaseManager.getInstance().getHelper().getSongListInAlbum(album.getAlbumName(), SongSort.NAME, true);
            if (in == null || in.isEmpty()) {
                // do nothing
            } else {
                List<Song> changed = new ArrayList<>();
                for (Song so : in) {
                    // The new name is set on every song before the MediaStore call; songs whose
                    // MediaStore update fails keep the new name in memory but are left out of the
                    // database update.
                    so.setAlbumName(newName);
                    if (MediaStoreHelper.replaceSongInMediaStore(context, so)) {
                        changed.add(so);
                    }
                }
                // Called even when no song succeeded, in which case the list passed is empty; for
                // example, 3 songs with 2 MediaStore successes saves those 2 and returns true.
                DatabaseManager.getInstance().getHelper().updateSongs(changed);
                if (changed.isEmpty()) return false;
            }
        }
        return true;
    }

    /**
     * Same as renameAlbum but rewrites the artist name, with the same result.
     */
    private boolean renameArtist(Artist artist, String newName) {
        if (artist != null) {
            List<Song> in = DatabaseManager.getInstance().getHelper().getSongListOfArtist(artist.getArtistName(), SongSort.NAME, true);
            if (in == null || in.isEmpty()) {
                // do nothing
            } else {
                List<Song> changed = new ArrayList<>();
                for (Song so : in) {
                    // As in renameAlbum, the artist name is changed on all songs in memory, and
                    // only MediaStore successes are saved.
                    so.setArtistName(newName);
                    if (MediaStoreHelper.replaceSongInMediaStore(context, so)) {
                        changed.add(so);
                    }
                }
                DatabaseManager.getInstance().getHelper().updateSongs(changed);
                if (changed.isEmpty()) return false;
            }
        }
        return true;
    }

    /**
     * Renames the folder on storage first; the folder record and song paths change only if that
     * rename succeeds, and the storage result is what is returned. A null folder returns false.
     */
    private boolean renameFolder(Folder folder, String newName) {
        if (folder != null) {
            // Keeps the old path up to and including its last slash and appends the new name:
            // "/sdcard/Music/Old" with "New" gives "/sdcard/Music/New". With no slash, lastIndexOf
            // gives -1, so the new path is just the new name.
            String newPath = folder.getPath().substring(0, folder.getPath().lastIndexOf("/") + 1) + newName;
            final FileOperationResult result = StorageHelper.renameFile(context, newName, folder.getPath());
            if (result.isSuccess()) {
                folder.setName(newName);
                folder.setPath(newPath);
                // The song list is the one held by the folder object, not read again from the
                // database.
                List<Song> in = folder.getSongList();
                if (in == null || in.isEmpty()) {
                    DatabaseManager.getInstance().getHelper().updateFolder(folder);
                } else {
                    for (Song s : in) {
                        // Each song's data path is rebuilt from the new folder path and the song's
                        // file name; the MediaStore result is not checked, unlike in renameAlbum.
                        s.setData(newPath + File.separator + s.getNameFile());
                        MediaStoreHelper.replaceSongInMediaStore(context, s);
                    }
                    // The folder record is saved whether or not the folder holds songs.
                    DatabaseManager.getInstance().getHelper().updateFolder(folder);
                    // All folder songs are saved with their new paths, then the same list is
                    // passed to MusicController.setQueue.
                    DatabaseManager.getInstance().getHelper().updateSongs(in);
                    MusicController.setQueue(in);
                }
            }
            return result.isSuccess();
        }
        return false;
    }

    /**
     * The confirmation text depends on the item type; for another type the dialog opens with empty
     * content.
     */
    private void showDeleteDialog(Object item) {
        String confirmMsg = "";
        if (item instanceof Album) {
            confirmMsg = context.getString(R.string.confirm_delete_album);
        } else if (item instanceof Artist) {
            confirmMsg = context.getString(R.string.confirm_delete_artist);
        } else if (item instanceof Playlist) {
            confirmMsg = context.getString(R.string.confirm_delete_playlist);
        } else if (item instanceof Folder) {
            confirmMsg = context.getString(R.string.confirm_delete_folder);
        }

        new MaterialDialog.Builder(context)
                .content(confirmMsg)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive((dialog, which) -> {
                    // As in rename, when SD card permission is needed, a pending DELETE SongAction
                    // is stored and the prompt is shown instead of deleting now.
                    if (StorageHelper.needsSdCardPermission(context, item)) {
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).setPendingAction(
                                    new SongAction(SongAction.ActionType.DELETE, item));
                            StorageHelper.showSdCardPermissionPrompt(context);
                        }
                    } else {
                        deleteItem(item);
                    }
                })
                .build().show();
    }

    /**
     * Uses the BaseActivity's own progress display, not the progressDialog field. The delete runs
     * on an io thread and the result is reported on the main thread.
     */
    public void deleteItem(Object item) {
        if (context != null && context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress(context.getString(R.string.lbl_please_wait));
        }

        Observable.create((ObservableOnSubscribe<Boolean>) (subscriber) -> {
            // Starts true, so an item of none of the four types counts as deleted, with no toast.
            boolean deleteSuccess = true;
            if (item instanceof Album) {
                Album album = (Album) item;
                // Albums and artists are deleted from the database by name only; no files are
                // touched for them here.
                deleteSuccess = DatabaseManager.getInstance().getHelper().deleteAlbum(album.getAlbumName());
            } else if (item instanceof Artist) {
                Artist artist = (Artist) item;
                deleteSuccess = DatabaseManager.getInstance().getHelper().deleteArtist(artist.getArtistName());
            } else if (item instanceof Playlist) {
                Playlist playlist = (Playlist) item;
               deleteSuccess= DatabaseManager.getInstance().getHelper().deletePlayList(playlist);
            } else if (item instanceof Folder) {
                Folder folder = (Folder) item;
                // The folder is removed from storage first, and its database record is removed
                // only if that succeeds, so a failed file delete leaves the record in place.
                FileOperationResult deleteResult = new StorageHelper().deleteFile(context, new File(folder.getPath()));
                if (deleteResult.isSuccess()) {
                    DatabaseManager.getInstance().getHelper().deleteFolder(folder);
                }
                deleteSuccess =  deleteResult.isSuccess();
            }
            subscriber.onNext(deleteSuccess);
            subscriber.onComplete();
        }).subscribeOn(Schedulers.io())
                // A thrown error counts as a failed delete.
                .onErrorReturnItem(false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) deleteSuccess -> {
                    // The progress is dismissed on both outcomes, and a thrown error arrives here
                    // as false.
                    if (context != null && context instanceof BaseActivity) {
                        ((BaseActivity) context).dismissDialog();
                    }
                    if (deleteSuccess) {
                        if (item instanceof Album) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_album_ok);
                        } else if (item instanceof Artist) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_artist_ok);
                        } else if (item instanceof Playlist) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_playlist_ok);
                        } else if (item instanceof Folder) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_folder_success);
                        }
                    } else {
                        if (item instanceof Album) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_album_failed);
                        } else if (item instanceof Artist) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_artist_failed);
                        } else if (item instanceof Playlist) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_playlist_failed);
                        } else if (item instanceof Folder) {
                            CommonUtils.showToastResId(context, R.string.msg_delete_folder_failed);
                        }
                    }
                });
    }

    // Common method to handle playable items
    private void handleSongs(List<Song> songs, LibraryAction what, String from) {
        if (!songs.isEmpty()) {
            Song song = songs.get(0);
        }
        // DELETE and RENAME never get here, since handleAction sends them to the dialogs first.
        if (what == LibraryAction.PLAY) {
            // Only PLAY checks for an empty list; the other actions pass the list on as it is.
            if (songs.isEmpty()) {
                UtilsLib.showToast(context, context.getString(R.string.s_no_song_to_play));
            } else {
                // Playback starts from the first song of the list, in the order the list was
                // loaded.
                MusicController.playQueue(songs, 0, true);
            }
        } else if (what == LibraryAction.PLAY_NEXT) {
            MusicController.enqueueAllNext(songs);
        } else if (what == LibraryAction.ADD_TO_QUEUE) {
            MusicController.enqueueAll(songs);
        } else if (what == LibraryAction.ADD_TO_FAVORITES) {
            addToFavorites(songs);
        } else if (what == LibraryAction.EXCLUDE) {
            DatabaseManager.getInstance().getHelper().excludeSongs(songs, false);
        } else if (what == LibraryAction.SHARE) {
            CommonUtils.shareSongs(context, songs);
        }
    }

    /**
     * Saves the songs into the favorites playlist on an io thread, then shows a toast on the main
     * thread.
     */
    private void addToFavorites(List<Song> songs) {
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            try {
                Playlist playlist;
                // The favorites playlist is created on first use and then read again, so the later
                // joins have an id to use.
                playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
                if (playlist == null) {
                    DatabaseManager.getInstance().getHelper().saveFavoritesPlaylist();
                    playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();

                }
                // A null or empty list saves nothing and posts no event, yet still emits true, so
                // the success toast is shown.
                if (songs != null && !songs.isEmpty()) {
                    for (Song song : songs) {
                        // Songs already in the playlist are skipped, so repeats add no duplicate
                        // rows; for example, 5 songs with 2 already present save 3 joins.
                        if (!DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), playlist.getId())) {
                            JoinSongWithPlayList obj = new JoinSongWithPlayList();
                            obj.setPlaylistId(playlist.getId());
                            obj.setSongId(song.getId());
                            DatabaseManager.getInstance().getHelper().saveJoin(obj);
                        }
                    }
                    // One PLAYLIST_CHANGED event is posted for the whole batch, carrying the
                    // favorites playlist id.
                    MediaEvent event = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
                    event.setId(playlist.getId());
                    EventBus.getDefault().post(event);
                }
                emitter.onNext(true);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is logged by the error consumer instead of showing the success
                // toast.
                emitter.onError(e);
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) success -> CommonUtils.showToastResId(context, R.string.msg_add_song_to_playlist_ok), (Consumer<Throwable>) e -> DebugLog.loge(e.getMessage()));
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls while one is up do not
     * stack dialogs.
     */
    private void showProgressDialog() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new MaterialDialog.Builder(context)
                .content(R.string.lbl_please_wait)
                                    .widgetColor(android.support.v4.content.ContextCompat.getColor(context, R.color.green_common))
                .progress(true, 100)
                    .build();
                        progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared after dismiss so the next showProgressDialog builds a fresh dialog.
            progressDialog = null;
        }
    }


}
