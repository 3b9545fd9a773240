/*
 * Shows the songs of one folder, whose id arrives through newInstance. onCreate resolves the
 * folder's path and creates the presenter; refreshAdapter loads by that path at start and on
 * swipe-to-refresh, and the presenter answers with showFolder. showFolder queries the folder's
 * songs by id with the current sort and refills the list shared with the adapter, playback queue
 * and item menu. When the list ends up empty the screen goes back after a short delay.
 */
package com.garnoto.freemusic.ui.folder.details;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.SongListFragment;
import com.garnoto.freemusic.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderDetailsFragment extends SongListFragment implements FolderDetailsView {

    private Context context;
    private FolderDetailsPresenter presenter;

    private SongPopupMenu songOptionsMenu;
    private SortPopupMenu sortMenu;

    /**
     * Shared by reference with the adapter, MusicController.playQueue and the song popup menu, so
     * it is refilled in place.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private String folderPath;
    private long folderId;

    private GreenDAOHelper daoHelper;

    @BindView(R.id.tv_folder_detail_title)
    TextView tvFolderDetailTitle;
    @BindView(R.id.rv_folder_detail)
    RecyclerView rvFolderDetail;
    @BindView(R.id.swipe_refresh_folder_detail)
    SwipeRefreshLayout swipeRefreshFolderDetail;

    private Unbinder unbinder;

    public static FolderDetailsFragment newInstance(long folderId) {
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putLong("folderId", folderId);

        FolderDetailsFragment fragment = new FolderDetailsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        folderId = getArguments().getLong("folderId");

        try {
            // If the lookup throws, folderPath stays null and presenter.loadFolder ignores a null
            // path, so showFolder is never called and the list stays empty.
            folderPath = DatabaseManager.getInstance().getHelper().getFolder(folderId).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }

        daoHelper = DatabaseManager.getInstance().getHelper();
        // Created once per fragment instance in onCreate, unlike the views and sort menu, which
        // are rebuilt in onCreateView.
        presenter = new FolderDetailsPresenter(context);
        presenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_details, container, false);
        unbinder = ButterKnife.bind(this, view);

        sortMenu = new SortPopupMenu(context);

        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        // The "SONG" argument selects which kind of sort options the menu shows.
        sortMenu.showMenu(view, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAdapter();
    }

    public void refreshAdapter() {
        // songAdapter is an inherited field; a new adapter is built on every call over the same
        // songs list.
        songAdapter = new SongAdapter(context, songs, this);
        rvFolderDetail.setLayoutManager(new LinearLayoutManager(context));
        rvFolderDetail.setAdapter(songAdapter);

        presenter.loadFolder(folderPath);

        // Swiping reloads the same path; showFolder turns the spinner off once the result arrives.
        swipeRefreshFolderDetail.setOnRefreshListener(() -> presenter.loadFolder(folderPath));
    }

    @Override
    public void showFolder(Folder folder) {

        // Stops the refresh spinner when this load came from a swipe.
        if (swipeRefreshFolderDetail != null
                && swipeRefreshFolderDetail.isRefreshing()) {
            swipeRefreshFolderDetail.setRefreshing(false);
        }

        songs.clear();

        if (folder != null) {
            tvFolderDetailTitle.setText(folder.getPath());
            // Songs are queried again by the folder id rather than read from the Folder object,
            // using the shared song sort key but the folder-specific direction preference.
            List<Song> songList = daoHelper.getSongListInFolder(folder.getId(),
                    AppPreferences.getSongSort(context),
                    AppPreferences.isFolderSongSortAscending(context));

            // A null result is treated as an empty folder.
            if (songList == null) {
                songList = new ArrayList<>();
            }

            songs.addAll(songList);
        }

        songAdapter.notifyDataSetChanged();

        // Leave the screen once the folder has no songs
        if (songs.isEmpty()) {
            // The back navigation is posted with a 250 ms delay rather than run directly;
            // showFolder(null) sent after a FOLDER_DELETED event also reaches this path.
            new Handler().postDelayed(() -> onBack(), 250);
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // The whole shown list becomes the queue, starting at the tapped position.
        MusicController.playQueue(songs, position, true);
    }

    @Override
    public void showItemMenu(View anchor, Song song, int position) {
        // Created lazily on first use and reused for later item menus.
        if (songOptionsMenu == null)
            songOptionsMenu = new SongPopupMenu(context);

        songOptionsMenu.showMenu(anchor, song, position, songs);
    }

    @OnClick(R.id.ib_folder_detail_back)
    void onBack() {
        // Used both by the back button and by the delayed close when the folder has no songs.
        getBaseActivity().onBackPressed();
    }

    // Swallows clicks on the root container
    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released here; the presenter created in onCreate keeps its
        // attachment.
        unbinder.unbind();
    }
}
