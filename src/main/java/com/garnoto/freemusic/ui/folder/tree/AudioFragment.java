/*
 * Browses the device's folders one level at a time and plays the audio files found in them. A
 * stack of FileInfo entries holds the path from the starting root to the folder on screen. Folder
 * clicks push onto it, back presses pop it, and each change asks FolderTreePresenter to load the
 * path of the top entry. The presenter answers through onFilesLoaded, which rebuilds the song
 * queue, hands the listing to FileMemoryAdapter and switches the empty-state views. Each stack
 * entry also keeps the list position and pixel offset from which its child folder was opened, so
 * going back restores the scroll.
 */
package com.garnoto.freemusic.ui.folder.tree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.ui.custom.RecyclerScrollListener;
import com.garnoto.freemusic.ui.songs.SongItemListener;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.data.models.FileInfo;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.folder.list.FolderFragment;
import com.garnoto.freemusic.ui.player.PlayerActivity;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AudioFragment extends FolderTreeFragment implements FolderTreeView, FileItemClickListener, SongItemListener {
    /**
     * Set in onCreateView from getContext(). It is used to build the presenter, the popup menu and
     * the player intents, and it is cast to Activity to start the player.
     */
    private Context context;

    @BindView(R.id.rv_audio)
    RecyclerView rvFolder;

    @BindView(R.id.box_search)
    View rootOnAccess;

    @BindView(R.id.btn_show_root)
    SwitchCompat swShowRoot;

    @BindView(R.id.swipe_refresh_folders)
    SwipeRefreshLayout swipeRefreshFolders;

    @BindView(R.id.tv_current_path)
    TextView tvCurrentPath;

    @BindView(R.id.iv_song_no_song)
    ImageView ivSongNoSong;

    @BindView(R.id.tv_song_no_song)
    TextView tvSongNoSong;

    @BindView(R.id.ll_ads_container_empty_song)
    LinearLayout llAdsContainerEmptySong;

    /**
     * Songs of the folder on screen, in list order, rebuilt by refreshList. This is the queue
     * handed to MusicController, so start indexes are taken from this list and not from adapter
     * positions.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * The bottom entry is the starting root and the top entry is the folder on screen.
     * handleBackPressed never pops it below one entry. currentPosition and offsetPosition on an
     * entry record where to scroll back to.
     */
    private Stack<FileInfo> pathStack = new Stack<>();
    private FolderTreePresenter folderPresenter;
    /**
     * Created on the first menu request and reused after that.
     */
    private SongPopupMenu songMenu;

    public AudioFragment() {
    }

    /**
     * Creates a new fragment and passes it an empty Bundle.
     */
    public static AudioFragment newInstance() {
        Bundle args = new Bundle();
        AudioFragment audioFragment = new AudioFragment();
        audioFragment.setArguments(args);
        return audioFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audios, container, false);
        // Binding has to happen before onActivityCreated runs setupList, which uses the bound
        // views. The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        context = getContext();
        folderPresenter = new FolderTreePresenter(context);
        // Attaching this fragment as the FolderTreeView is how load results reach onFilesLoaded.
        folderPresenter.attachView(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        if (visible) {
            // Each time the page becomes visible the switch is forced back on. onCheckedChanged
            // reacts only when it turns off.
            swShowRoot.setChecked(true);
        }
        super.setUserVisibleHint(visible);
    }

    /**
     * Acts only when ads are on and the folder shows no entries. The empty-state icon is shown only
     * when the placeholder ad is missing or not visible. Exceptions are printed and swallowed.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            // getFiles() is the presenter's current listing. refreshList also calls this method
            // when a folder turns out empty.
            if (AppConfig.SHOW_ADS && folderPresenter.getFiles().isEmpty()) {
                AdsUtils.showBannerAd(llAdsContainerEmptySong, AdHolder.removeAdsPlaceholder);
                if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE) {
                    ivSongNoSong.setVisibility(View.GONE);
                } else {
                    ivSongNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupList() {
        // Only the first call seeds the root. When the view is recreated, the existing stack is
        // kept and the last opened folder is loaded again.
        if (pathStack.size() == 0) {

            // When an SD card path is found, the root is the filesystem root "/" and the path
            // label is hidden. Otherwise the root is the external storage path, shown in the label
            // with a trailing slash.
            if (StorageHelper.getSdCardPath(context) != null) {
                FileInfo root = new FileInfo("/", "/");
                pathStack.add(root);
                tvCurrentPath.setVisibility(View.GONE);
            } else {
                FileInfo root = new FileInfo(StorageHelper.getExternalStoragePath(), "/");
                pathStack.add(root);
                tvCurrentPath.setText(StorageHelper.getExternalStoragePath() + "/");
                tvCurrentPath.setVisibility(View.VISIBLE);
            }
        }


        // Results are applied when the presenter calls onFilesLoaded, which runs refreshList.
        folderPresenter.loadFolder(pathStack.lastElement().getPath());

        // Pull-to-refresh reloads the folder on top of the stack. The spinner is stopped in
        // refreshList.
        swipeRefreshFolders.setOnRefreshListener(() -> {
            folderPresenter.loadFolder(pathStack.lastElement().getPath());
        });


        // adapter is inherited from FolderTreeFragment. This fragment is both listeners: folder
        // rows call onItemClick, and song rows call onSongClick and showItemMenu.
        adapter = new FileMemoryAdapter(getContext(), folderPresenter.getFiles(), this, this);

        // Uses a single-column list unless isGridLayout returns true, in which case it uses a
        // two-column grid.
        rvFolder.setLayoutManager(!isGridLayout() ? new LinearLayoutManager(getContext()) : new GridLayoutManager(getContext(), 2));
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        rvFolder.setAdapter(adapter);
        // Scrolling hides the search box by animating its height to 0 over 200 ms, and the reverse
        // animation restores it to the toolbar height.
        rvFolder.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200L, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(rootOnAccess, 200L, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    /**
     * Public and non-final, so a subclass can override it to get the two-column grid.
     */
    public boolean isGridLayout() {
        return false;
    }

    private void refreshList() {
        if (swipeRefreshFolders.isRefreshing()) {
            swipeRefreshFolders.setRefreshing(false);
        }
        // Only entries that carry a Song go into the queue. For a listing [dir A, song x, dir B,
        // song y], songs becomes [x, y], so y has queue index 1 even though its adapter position
        // is 3.
        songs.clear();
        for (FileInfo fileInfo : folderPresenter.getFiles()) {
            if (fileInfo.song != null) {
                songs.add(fileInfo.song);
            }
        }
        adapter.updateFiles(folderPresenter.getFiles());


        // For an empty folder the list is hidden and the empty-state text, icon and ad container
        // are shown. onRefresh may then place a banner and hide the icon again.
        if (adapter.getItemCount() == 0) {
            rvFolder.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            onRefresh();
        } else {
            rvFolder.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }
        // A saved nonzero position means this folder is being shown again after its child was
        // opened from that row. Scrolling there with the saved top offset puts the row back where
        // it was. The fields are then zeroed so that a later reload of the same folder keeps the
        // default position. The cast also works in grid mode, because GridLayoutManager extends
        // LinearLayoutManager.
        if (pathStack.lastElement().currentPosition != 0) {
            ((LinearLayoutManager) rvFolder.getLayoutManager()).scrollToPositionWithOffset(pathStack.lastElement().currentPosition, pathStack.lastElement().offsetPosition);
            pathStack.lastElement().currentPosition = 0;
            pathStack.lastElement().offsetPosition = 0;
        }
    }

    @OnCheckedChanged(R.id.btn_show_root)
    public void onCheckedChanged(CompoundButton switchCompat, boolean checked) {
        // The switch works as a button: turning it off sets it back on at once and asks a parent
        // FolderFragment to show its folder details. Setting it back on fires this listener again
        // with checked true, and that call does nothing.
        if (!checked) {
            switchCompat.setChecked(true);
            if (getParentFragment() instanceof FolderFragment) {
                ((FolderFragment) getParentFragment()).showFolderDetails();
            }
        }
    }

    @OnClick({R.id.box_search, R.id.root_container})
    public void fakeClick(View view) {

    }

    @Override
    public void onFilesLoaded(String path, List<FileInfo> files) {
        // Both arguments are ignored, because refreshList reads the listing straight from the
        // presenter.
        refreshList();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, so the presenter is detached at the same point.
        // A later callback would otherwise find null views.
        unbinder.unbind();
        folderPresenter.detachView();
    }

    @Override
    protected boolean handleBackPressed() {
        boolean result;
        // Back moves up one folder while the stack holds more than the root and returns true. At
        // the root, the press is left to FolderTreeFragment.
        if (pathStack.size() > 1) {
            pathStack.pop();
            folderPresenter.loadFolder(pathStack.lastElement().getPath());

            tvCurrentPath.setText(pathStack.lastElement().getPath());

            // The label is hidden only for "/". For the external-storage root it shows the path
            // without the trailing slash that setupList added.
            if (pathStack.lastElement().getPath().equals("/")) {
                tvCurrentPath.setVisibility(View.GONE);
            } else {
                tvCurrentPath.setVisibility(View.VISIBLE);
            }

            result = true;
        } else {
            result = super.handleBackPressed();
        }
        return result;
    }

    @Override
    public void onItemClick(View view, FileInfo fileInfo, int position) {
        // Entries without a path are ignored.
        String data = fileInfo.getPath();
        if (data == null || data.isEmpty()) {
            return;
        }
        File file = new File(data);
        // The clicked row's position and its top offset are saved on the current folder before any
        // push, so refreshList can restore that scroll when back returns here.
        pathStack.lastElement().currentPosition = position;
        pathStack.lastElement().offsetPosition = view.getTop();
        // Whether an entry is a folder is decided by the file system, not by the FileInfo flag.
        if (file.isDirectory()) {
            pathStack.push(fileInfo);
            tvCurrentPath.setVisibility(View.VISIBLE);
            tvCurrentPath.setText(fileInfo.getPath());
            // The new folder loads from the top, and scrollToPosition(0) resets the list right
            // away.
            folderPresenter.loadFolder(pathStack.lastElement().getPath());
            rvFolder.scrollToPosition(0);
        } else {
            // The song is looked up in the database by path. If its cursorId matches the current
            // song, the player screen opens with request code 12. Otherwise the folder's songs are
            // queued, starting at this song's index in songs.
            Song song = DatabaseManager.getInstance().getHelper().getSongByPath(fileInfo.getPath());
            if (MusicController.getCurrentSong().cursorId == song.cursorId) {
                Intent intent = new Intent(context, PlayerActivity.class);
                ((Activity) context).startActivityForResult(intent, 12);
            } else {
                MusicController.playQueue(songs, songs.indexOf(song), true);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, FileInfo fileInfo, int position) {

    }

    @Override
    public void onSongClick(Song song, int position) {

        // The current song is matched first by file path, then by cursorId, and either match opens
        // the player. Otherwise playback starts the folder queue at this song's index in songs.
        if (MusicController.getCurrentSong().getData().equals(song.getData())) {
            Intent intent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else if (MusicController.getCurrentSong().cursorId == song.cursorId) {
            Intent intent = new Intent(context, PlayerActivity.class);
            ((Activity) context).startActivityForResult(intent, 12);
        } else {
            MusicController.playQueue(songs, songs.indexOf(song), true);
        }
    }

    @Override
    public void showItemMenu(View view, Song song, int position) {
        if (songMenu == null) {
            songMenu = new SongPopupMenu(context);
        }
        // The menu receives the song's index in songs and the whole folder queue, not the adapter
        // position it was given.
        songMenu.showMenu(view, song, songs.indexOf(song), songs);
    }
}
