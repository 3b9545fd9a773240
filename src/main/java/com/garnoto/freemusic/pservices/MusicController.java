/*
 * Routes the app's playback requests to a single bound MusicService, which is kept in the static
 * musicService field. bindService starts and binds the service, and ForwardingServiceConnection
 * fills in that field when the connection arrives. Most calls forward to the service and do
 * nothing, or return a default, while it is unbound. The queue helpers decide between reusing the
 * current queue and replacing it. The rest handles song deletion, favorites, playlist removal and
 * renaming, updating storage and the database and then patching the live queue.
 */
package com.garnoto.freemusic.pservices;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.InputType;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.helper.SongAction;
import com.garnoto.freemusic.storage.MediaStoreHelper;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

public class MusicController {

	public final static String TAG = MusicController.class.getSimpleName();

	/**
	 * Set on connect and cleared on disconnect or on the last unbind. Callers must expect null
	 * until the first onServiceConnected arrives.
	 */
	public static MusicService musicService;

	/**
	 * Maps each bound wrapper to its connection so unbindService can find it. Weak keys let an
	 * entry drop once nothing else holds the wrapper.
	 */
	private static final WeakHashMap<Context, ForwardingServiceConnection> bindings = new WeakHashMap<>();

	public static final class ForwardingServiceConnection implements ServiceConnection {

		private final ServiceConnection delegate;

		public ForwardingServiceConnection(final ServiceConnection delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onServiceConnected(final ComponentName className, final IBinder service) {
			// Sets the shared field before the delegate runs, so the callback can already use the
			// controller's methods.
			musicService = ((MusicService.LocalBinder) service).getService();
			if (delegate != null) {
				delegate.onServiceConnected(className, service);
			}
		}

		@Override
		public void onServiceDisconnected(final ComponentName className) {
			// The delegate is told first, while musicService still points at the service, and only
			// then is the field cleared.
			if (delegate != null) {
				delegate.onServiceDisconnected(className);
			}
			musicService = null;
		}

	}

	public static final class ServiceBinding {

		public ContextWrapper context;

		public ServiceBinding(final ContextWrapper context) {
			this.context = context;
		}

	}

	public static ServiceBinding bindService(Context context, ServiceConnection callback) {
		// Binds through the parent when the activity is embedded in another, so the binding
		// follows the hosting activity. The context must be an Activity, or the cast throws
		// ClassCastException.
		Activity realActivity = ((Activity)context).getParent();
		if (realActivity == null) {
			realActivity = (Activity) context;
		}
		final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
		// Starting the service as well as binding it keeps it running after unbind. A service that
		// was only bound would stop when its last client left.
		contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
		final ForwardingServiceConnection connection = new ForwardingServiceConnection(callback);
		// The binding is recorded only if bindService reports success; otherwise null is returned
		// and unbindService later ignores it.
		if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), connection, Context.BIND_AUTO_CREATE)) {
			bindings.put(contextWrapper, connection);
			return new ServiceBinding(contextWrapper);
		}
		return null;
	}

	public static void unbindService(final ServiceBinding binder) {
		if (binder == null) return;

		final ContextWrapper contextWrapper = binder.context;
		// Removing before unbinding makes a second call with the same binding a no-op, because the
		// lookup then returns null.
		final ForwardingServiceConnection connection = bindings.remove(contextWrapper);
		if (connection == null) {
			return;
		}
		contextWrapper.unbindService(connection);
		// The field is cleared only when no other context still holds a binding.
		if (bindings.isEmpty()) {
			musicService = null;
		}
	}

	public static void setQueue(List<Song> queue) {
		if (musicService != null) {
			musicService.setQueue(queue);
		}
	}

	public static void playIndex(int i) {
		if (musicService != null) {
			musicService.playIndex(i);
		}
	}

	public static void removeAt(int i){
		if (musicService != null) {
			musicService.removeAt(i);
		}
	}

	public static void playNext() {
		if (musicService != null) {
			musicService.playNext();
		}
	}

	public static void pausePlayback() {
		if (musicService != null) {
			musicService.pausePlayback(true);
		}
	}

	public static void removeSong(Song song) {
		if (musicService == null || musicService.getQueue() == null) return;

		for (int i = 0; i < musicService.getQueue().size(); i++) {
			// Songs are matched by their data path, not by instance, and only the first match is
			// removed.
			if (musicService.getQueue().get(i).getData().equals(song.getData())) {
				removeAt(i);
				break;
			}
		}
	}

	public static void stopPlayback() {
		if (musicService != null) {
			musicService.stopPlayback(true);
		}
	}

	public static boolean isPlaying() {
		if (musicService != null) {
			return musicService.isPlaying();
		}
		return false;
	}

	public static void resumePlayback() {
		if (musicService != null) {
			musicService.resumePlayback();
		}
	}

	public static void playQueue(final List<Song> queue, int position, boolean shouldPlay) {
		if (playIfSameQueue(queue, position, shouldPlay)) {
			return;
		}
		if (musicService != null) {
			musicService.playQueue(queue, position, shouldPlay);
		}
	}

	public static void playShuffled(final List<Song> queue, boolean shouldPlay) {
		// With a queue of 5, nextInt(5) picks a start from 0 to 4. An empty queue keeps 0.
		int position = 0;
		if (!queue.isEmpty()) {
			position = new Random().nextInt(queue.size());
		}
		// Shuffle mode is set before the queue is handed over, so the service receives the new
		// queue with shuffle already on.
		setShuffleMode(MusicService.SHUFFLE_MODE_SHUFFLE);
		if (playIfSameQueue(queue, position, shouldPlay)) {
			return;
		}
		if (musicService != null) {
			playQueue(queue, position, shouldPlay);
		}
	}

	// Reuses the current queue when it holds the very same song instances in the same order
	private static boolean playIfSameQueue(List<Song> queue, int position, boolean shouldPlay) {
		boolean result = false;
		// When unbound, getQueue returns a fresh empty list. An empty incoming queue then counts
		// as the same, the call returns true, and nothing plays.
		if(getQueue().size() == queue.size()){
			boolean isTheSame = true;
			for (int i = 0; i < getQueue().size(); i++) {
				// This compares references, not equals, so an equal but newly loaded list of songs
				// still replaces the queue.
				if(getQueue().get(i) != queue.get(i)){
					isTheSame = false;
					break;
				}
			}
			if (isTheSame) {
				if (shouldPlay) {
					playIndex(position);
				}else if (musicService != null) {
					musicService.playQueue(queue, position, false);
				}
				result = true;
			}
		}
		return result;
	}

	public static Song getCurrentSong() {
		if (musicService != null) {
			return musicService.getCurrentSong();
		}
		// Returns a shared placeholder song instead of null, so callers can read fields such as
		// cursorId without a null check.
		return Song.EMPTY_SONG;
	}

	public static int getCurrentIndex() {
		if (musicService != null) {
			return musicService.getCurrentIndex();
		}
		// -1 stands for no index, mode or position while the service is unbound.
		return -1;
	}

	public static List<Song> getQueue() {
		if (musicService != null) {
			return musicService.getQueue();
		}
		return new ArrayList<>();
	}

	public static List<Song> getOriginalQueue() {
		if (musicService != null) {
			return musicService.getOriginalQueue();
		}
		return new ArrayList<>();
	}

	public static int getRepeatMode() {
		if (musicService != null) {
			return musicService.getRepeatMode();
		}
		return -1;
	}

	public static int getShuffleMode() {
		if (musicService != null) {
			return musicService.getShuffleMode();
		}
		return -1;
	}

	public static int getSongIndexAt(int i) {
		if (musicService != null) {
			return musicService.getSongIndexAt(i);
		}
		return -1;
	}


	public static int getPlaybackPosition() {
		if (musicService != null) {
			return musicService.getPlaybackPosition();
		}
		return 0;
	}

	public static int getProgress() {
		if (musicService != null) {
			return musicService.getPlaybackPosition();
		}
		return 0;
	}

	public static boolean skipNext() {
		if (musicService != null) {
			musicService.playNext();
			return true;
		}
		return false;
	}

	public static boolean skipPrevious() {
		if (musicService != null) {
			musicService.skipPrevious();
			return true;
		}
		return false;
	}

	public static boolean setShuffleMode(int shuffleMode) {
		DebugLog.loge("shuffleMode: "+shuffleMode);
		if (musicService != null) {
			musicService.setShuffleMode(shuffleMode);
			return true;
		}
		return false;
	}

	public static boolean setRepeatMode(int repeatMode) {
		if (musicService != null) {
			musicService.setRepeatMode(repeatMode);
			return true;
		}
		return false;
	}

	public static int getAudioSessionId() {
		if (musicService != null) {
			return musicService.getAudioSessionId();
		}
		return 0;
	}

	public static boolean enqueueNext(Song song) {
		if (musicService != null) {
			if (getQueue().size() > 0) {
				// Enqueueing the song that is playing now leaves the queue unchanged, but the
				// toast is still shown.
				if (getCurrentSong().cursorId != song.cursorId) {
					musicService.removeFromQueue(song);
					// The index is read after the removal. If a copy sat before the current song,
					// the current index has already shifted, so the song still lands right after
					// the one playing. For example, current index 3 gives insertion at 4.
					int indexSongPlay = getCurrentIndex() + 1;
					musicService.insertAt(indexSongPlay, song);
				}
			}
			else {
				ArrayList<Song> songs = new ArrayList<>();
				songs.add(song);
				// With an empty queue the song becomes a one-item queue at position 0, selected
				// but not played.
				playQueue(songs, 0, false);
			}
			Toast.makeText(musicService, musicService.getResources().getString(R.string.added_title_to_playing_queue), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	public static boolean enqueueAllNext(List<Song> songs) {
		if (musicService != null) {
			if (getQueue().size() > 0) {
				// This changes the caller's list, so the current song is neither re-added nor
				// counted in the toast.
				songs.remove(getCurrentSong());
				musicService.removeAllFromQueue(songs);
				int indexSongPlay = getCurrentIndex() + 1;
				musicService.insertAllAt(indexSongPlay, songs);
			}
			else {
				playQueue(songs, 0, false);
			}
			// The count message is built first and replaced with the single-title text when
			// exactly one song remains.
			String message = musicService.getResources().getString(R.string.added) + " " + songs.size()
							 + " " + musicService.getResources().getString(R.string.added_x_titles_to_playing_queue);
			if (songs.size() == 1) {
				message = musicService.getResources().getString(R.string.added_title_to_playing_queue);
			}
			Toast.makeText(musicService, message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	public static boolean enqueue (Song song) {
		// A song with the same cursorId as the current one is refused with a message.
		if (song.cursorId == getCurrentSong().cursorId) {
			UtilsLib.showToast(musicService,musicService.getString(R.string.msg_cannot_enqueue_the_playing_song));
			return false;
		}
		if (musicService != null) {
			if (getQueue().size() > 0) {
				// Any earlier copy is removed first, so the song ends up only once, at the end of
				// the queue.
				musicService.removeFromQueue(song);
				musicService.addToQueue(song);
			}
			else {
				ArrayList<Song> songs = new ArrayList<>();
				songs.add(song);
				playQueue(songs, 0, false);
			}
			Toast.makeText(musicService, musicService.getResources().getString(R.string.added_title_to_playing_queue), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
		
	}

	public static boolean enqueueAll(List<Song> songs) {
		// The current song is dropped from the caller's list. If that leaves it empty, nothing is
		// queued and false is returned.
		if (songs.contains(getCurrentSong())) {
			songs.remove(getCurrentSong());
		}
		if (songs.size() > 0 && musicService != null) {
			if (getQueue().size() > 0) {
				musicService.removeAllFromQueue(songs);
				musicService.addAllToQueue(songs);
			}
			else {
				playQueue(songs, 0, false);
			}
			String message = musicService.getResources().getString(R.string.added) + " " + songs.size()
							 + " " + musicService.getResources().getString(R.string.added_x_titles_to_playing_queue);
			if (songs.size() == 1) {
				message = musicService.getResources().getString(R.string.added_title_to_playing_queue);
			}
			Toast.makeText(musicService, message, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	public static boolean playSongNow(Song song) {
		if(musicService != null){
			// Removes the song from the queue and then resumes playback.
			musicService.removeFromQueue(song);
			musicService.resumePlayback();
			return true;
		}
		return false;
	}

	public static boolean pause() {
		if(musicService != null){
			musicService.pausePlayback(true);
			return true;
		}
		return false;
	}

	public static int getDuration() {
		if(musicService != null){
			return musicService.getDuration();
		}
		// -1 means the duration is unknown because the service is unbound.
		return -1;
	}

	public static void deleteSong(Context context, Song song) {
		// The song is taken out of the queue before its file is deleted. The database row is
		// removed only when the file deletion succeeds.
		playSongNow(song);
		if (MediaStoreHelper.deleteAudioFile(context, song.getData())) {
			DatabaseManager.getInstance().getHelper().deleteSong(song);
			CommonUtils.showToastResId(context, R.string.msg_delete_song_ok);
		} else{
			CommonUtils.showToastResId(context, R.string.msg_delete_song_failed);
		}
	}

	public static void addToFavorites(Song song) {
		if (song == null) return;

		Playlist playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
		// The favorites playlist is created on first use and then read again to obtain its id.
		if (playlist == null) {
			DatabaseManager.getInstance().getHelper().saveFavoritesPlaylist();
			playlist = DatabaseManager.getInstance().getHelper().getFavoritesPlaylist();
		}
		boolean isExistSongInFavoritePlaylist = DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), playlist.getId());
		// Adding a song already in favorites creates no duplicate join and shows a message saying
		// the song is already there.
		if (!isExistSongInFavoritePlaylist){
			JoinSongWithPlayList join = new JoinSongWithPlayList();
			join.setPlaylistId(playlist.getId());
			join.setSongId(song.getId());
			DatabaseManager.getInstance().getHelper().saveJoin(join);
			CommonUtils.showToastResId(musicService, R.string.msg_added_song_to_favorite);
		} else {
			CommonUtils.showToastResId(musicService, R.string.msg_song_exist_in_playlist);
		}
	}

	public static void removeFromPlaylist(Song song, long playlistId) {
		if (song == null) return;

		DatabaseManager.getInstance().getHelper().removeSongOutPlaylist(song.getId(), playlistId);
		CommonUtils.showToastResId(musicService, R.string.msg_remove_song_from_playlist);
	}

	public static void showRenameDialog(final Context context, final Song song) {
		// With autoDismiss off, the dialog stays open after a rejected name so the text can be
		// corrected.
		new MaterialDialog.Builder(context).title(R.string.rename_song)
						.cancelable(false)
						.inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
						.input(context.getString(R.string.lbl_name), song.getTitle(), (dialog, input) -> {
							// The entered name is read when the positive button is pressed
						})
						.negativeText(R.string.msg_cancel)
						.autoDismiss(false)
						.onNegative((dialog, which) -> {
							UtilsLib.hideKeyboard(context, dialog.getInputEditText());
							dialog.dismiss();
						})
						.positiveText(R.string.lbl_change)
						.onPositive((dialog, which) -> {
							// oldName holds the trimmed text from the field. Empty text or text
							// longer than 50 characters is rejected and the dialog stays open.
							String oldName = dialog.getInputEditText().getText().toString().trim();
							if (oldName.isEmpty()) {
								CommonUtils.showToastResId(context, R.string.msg_song_name_empty);
							} else if (oldName.length() > 50) {
								CommonUtils.showToast(context, context.getString(R.string.lbl_alert_name_too_long));
							} else if (oldName.equals(song.getTitle())) {
								// An unchanged title closes the dialog without touching the file.
								dialog.dismiss();
							} else {
								String parent = new File(song.data).getParent();
								// The clash check uses the typed name with the song's extension in
								// the song's directory.
								String nameFile = song.getNameFile();
								// For a song file "a.mp3" and typed "b", this checks for "b.mp3"
								// in the song's own folder. A file name without a dot adds no
								// extension.
								String typedFile = oldName + (nameFile.contains(".") ? nameFile.substring(nameFile.lastIndexOf(".")) : "");
								File file = new File(parent + File.separator + typedFile);

								if (!file.exists()) {
									try {
										// With no dot in the file name, lastIndexOf returns -1 and
										// substring throws. The catch below then shows the
										// rename-failed message.
										String extension = song.getNameFile().substring(song.getNameFile().lastIndexOf("."));
										// When SD card permission is needed and the context is a
										// BaseActivity, the rename is stored as a pending action
										// and the permission prompt is shown instead of renaming
										// now.
										if (StorageHelper.needsSdCardPermission(context, song) && context instanceof BaseActivity) {
											((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.RENAME, song, oldName, extension));
											StorageHelper.showSdCardPermissionPrompt(context);
										} else {
											renameSong(context, song, oldName, extension);
										}
									} catch (Exception e) {
										e.printStackTrace();
										CommonUtils.showToastResId(context, R.string.msg_rename_song_failed);
									}
								} else {
									// An existing file with the target name blocks the rename, and
									// the dialog still closes.
									CommonUtils.showToastResId(context, R.string.msg_song_name_exist);
								}
								UtilsLib.hideKeyboard(context, dialog.getInputEditText());
								dialog.dismiss();
							}
						})
						.build().show();
	}

	public static void renameSong(Context context, Song song, String oldName, String extension) {
		// The database and queue are updated only after the storage rename succeeds.
		if (MediaStoreHelper.renameSong(context, song, oldName, extension)) {
			// Update the song in DB
			DatabaseManager.getInstance().getHelper().updateSong(song);
			// The queue keeps its songs, with the renamed one in its place
			List<Song> newListSongs = new ArrayList<>(getQueue());
			// Works on a copy of the queue, swapping every entry with the same cursorId for the
			// renamed song and then handing the copy to the service.
			for (int i = 0; i < newListSongs.size(); i++) {
				if (newListSongs.get(i).cursorId == song.cursorId) {
					newListSongs.set(i, song);
				}
			}
			MusicController.setQueue(newListSongs);
			CommonUtils.showToastResId(context, R.string.msg_rename_song_ok);
		} else {
			CommonUtils.showToastResId(context, R.string.msg_rename_song_failed);
		}

	}


}
