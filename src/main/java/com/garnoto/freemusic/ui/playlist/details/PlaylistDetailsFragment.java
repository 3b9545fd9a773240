/*
 * Shows the songs of one playlist, chosen by the id passed to newInstance, as a sortable list with
 * actions to play, shuffle, copy and add songs. The presenter loads the Playlist and passes it to
 * showPlaylist. showPlaylist then reads that playlist's songs from the database in the saved sort
 * order and puts them into the shared songs list. The adapter, the playback calls and the song
 * menu all read that list. onCreateView must bind the views and create the presenter before
 * onViewCreated calls refreshAdapter, which uses both. When the list ends up empty, the
 * empty-state views are shown and an ad banner may be placed in their container.
 */
package com.garnoto.freemusic.ui.playlist.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.SongListFragment;
import com.garnoto.freemusic.ui.playlist.addsong.playlist.PlaylistAddSongActivity;
import com.garnoto.freemusic.ui.songs.SongAdapter;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDetailsFragment extends SongListFragment implements PlaylistDetailsView {
    @BindView(R.id.tv_pl_detail_title)
    TextView tvPlDetailTitle;
    @BindView(R.id.rv_pl_detail)
    RecyclerView rvPlDetail;
    @BindView(R.id.swipe_refresh_pl_detail)
    SwipeRefreshLayout swipeRefreshPlDetail;
    @BindView(R.id.iv_pl_detail_no_song)
    ImageView ivPlDetailNoSong;
    @BindView(R.id.ib_pl_detail_more)
    ImageView ivPlMore;
    @BindView(R.id.tv_pl_detail_no_song)
    TextView tvPlDetailNoSong;
    @BindView(R.id.ll_ads_container_empty_pl_detail)
    LinearLayout llAdsContainerEmptyPlDetail;

    private Context context;
    private Unbinder unbinder;
    private PlaylistDetailsPresenter presenter;
    /**
     * Single list instance shared with the adapter, MusicController and the song popup menu.
     * showPlaylist clears and refills it in place rather than replacing it, so the adapter keeps
     * seeing the current contents.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private long playlistId;
    private SongPopupMenu songOptionsDialog;
    private SortPopupMenu sortMenu;
    private MaterialDialog dialog;
    private String playlistName;
    private PopupWindow popupWindow;
    private GreenDAOHelper greenDAOHelper;

    /**
     * The id travels in the arguments bundle under "playlistId", so onCreate can read it back,
     * also when the fragment is recreated.
     */
    public static PlaylistDetailsFragment newInstance(long playlistId) {
        Bundle args = new Bundle();
        args.putLong("playlistId", playlistId);
        PlaylistDetailsFragment fragment = new PlaylistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // getArguments is not null-checked here, so the fragment has to be built through
        // newInstance.
        playlistId = getArguments().getLong("playlistId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created and attached with each new view and is detached in
        // onDestroyView. loadPlaylist only reports back while it is attached.
        presenter = new PlaylistDetailsPresenter(context);
        presenter.attachView(this);

        sortMenu = new SortPopupMenu(context);
        greenDAOHelper = DatabaseManager.getInstance().getHelper();
        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        // The "SONG" argument picks which sort the menu edits. showPlaylist reads the song sort
        // field and direction from AppPreferences on every load.
        sortMenu.showMenu(view, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAdapter();
    }

    /**
     * Builds a new adapter over the shared songs list, marks the playlist id as selected and
     * starts the first load. Pull-to-refresh repeats the same loadPlaylist call, and showPlaylist
     * turns the spinner off when the result arrives.
     */
    public void refreshAdapter() {

        songAdapter = new SongAdapter(context, songs, this);
        songAdapter.setSelectedId(playlistId);
        rvPlDetail.setLayoutManager(new LinearLayoutManager(context));
        rvPlDetail.setAdapter(songAdapter);
        presenter.loadPlaylist(playlistId);
        swipeRefreshPlDetail.setOnRefreshListener(() -> presenter.loadPlaylist(playlistId));
    }

    /**
     * The guard stops a second dialog from opening while one is showing. The input is prefilled
     * with the lbl_copy_of string, a space and the current playlist name. The input callback is
     * empty because the name is read in onPositive. With autoDismiss(false) the dialog stays open
     * on the positive button, so an empty or taken name only shows a toast, and only a successful
     * createPlaylist closes it.
     */
    private void showCopyPlaylistDialog() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new MaterialDialog.Builder(context)
                    .title(R.string.add_new_playlist_title)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(context.getString(R.string.add_new_playlist_hint), context.getString(R.string.lbl_copy_of) + " " + playlistName,
                            (materialDialog, charSequence) -> {

                            })
                    .negativeText(R.string.msg_cancel)
                    .onNegative((materialDialog, dialogAction) -> {
                        UtilsLib.hideKeyboard(context, materialDialog.getInputEditText());
                        materialDialog.dismiss();
                    })
                    .positiveText(R.string.msg_add)
                    .autoDismiss(false)
                    .onPositive((materialDialog, dialogAction) -> {
                        // Trimming makes a name of only spaces count as empty, and stores names
                        // without outer whitespace.
                        String name = materialDialog.getInputEditText().getText().toString().trim();
                        if (name.isEmpty()) {
                            CommonUtils.showToastResId(context, R.string.msg_playlist_name_empty);
                        } else {
                            if (presenter.playlistExists(name)) {
                                CommonUtils.showToastResId(context, R.string.msg_playlist_name_exist);
                            } else {
                                // createPlaylist saves the new playlist and copies this playlist's
                                // songs in the background. onPlaylistCopied then shows a toast and
                                // leaves the screen.
                                presenter.createPlaylist(name);
                                materialDialog.dismiss();
                            }
                        }
                    }).build();
            dialog.show();
        }
    }

    @SuppressLint("RestrictedApi")
    private void showPlaylistMenu() {

        // Closes any popup still open before showPopup replaces the popupWindow field with a new
        // one.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_playlist, null);
        // showPopup assigns popupWindow. The item listeners below read that field when clicked to
        // dismiss the popup.
        showPopup(ivPlMore, popupView);
        ThemeColors colors = ThemeManager.getInstance().getCurrentTheme();

        popupView.findViewById(R.id.menu_shuffle_all).setBackgroundResource(colors.itemBackground);
        popupView.findViewById(R.id.menu_shuffle_all).setOnClickListener(v -> {
            popupWindow.dismiss();
            // Shuffles exactly the songs currently loaded in this fragment, in their shown order
            // before shuffling.
            MusicController.playShuffled(songs, true);
        });

        popupView.findViewById(R.id.menu_save_as).setBackgroundResource(colors.itemBackground);
        popupView.findViewById(R.id.menu_save_as).setOnClickListener(v -> {
            popupWindow.dismiss();
            showCopyPlaylistDialog();
        });
    }

    /**
     * Places the popup below the anchor when the anchor is close to the top of the screen,
     * otherwise above it. Example: with a one-item dimension of 48px the threshold is 192px, and
     * an anchor 40px tall at top 100px gives 100 < 232. The popup then uses top gravity at y = 140
     * minus the arrow margin. Otherwise bottom gravity is used with y = screen height minus anchor
     * top minus the arrow margin, so the popup's bottom edge sits just over the anchor. The x
     * offset is half the anchor width from the right edge.
     */
    private void showPopup(View anchorView, View contentView) {
        // Focusable together with a non-null transparent background lets touches outside the popup
        // dismiss it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());

        // The cast requires the fragment's context to be an Activity. The screen height is used
        // only by the branch that places the popup above the anchor.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int dimen = (int) this.context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int threshold_height = dimen * 4;
        int arrow_margin = (int) this.context.getResources().getDimension(R.dimen.dp_popup_arrow);

        if (anchorRect.top < (anchorView.getHeight() + threshold_height)) {
            int yPoint = anchorRect.bottom - arrow_margin;
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, anchorView.getWidth() / 2, yPoint);
        } else {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, anchorView.getWidth() / 2, metrics.heightPixels - anchorRect.top - arrow_margin);
        }

    }


    /**
     * For an empty list this also calls onRefresh, which may fill the empty-state container with a
     * banner ad.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            tvPlDetailNoSong.setVisibility(View.VISIBLE);
            ivPlDetailNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlDetail.setVisibility(View.VISIBLE);
            onRefresh();

        } else {
            tvPlDetailNoSong.setVisibility(View.GONE);
            ivPlDetailNoSong.setVisibility(View.GONE);
            llAdsContainerEmptyPlDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            if (AppConfig.SHOW_ADS && songs.isEmpty()) {
                AdsUtils.showBannerAd(llAdsContainerEmptyPlDetail, AdHolder.removeAdsPlaceholder);
                if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE) {
                    ivPlDetailNoSong.setVisibility(View.GONE);
                } else {
                    ivPlDetailNoSong.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPlaylist(Playlist playlist) {
        if (swipeRefreshPlDetail.isRefreshing()) swipeRefreshPlDetail.setRefreshing(false);
        if (playlist != null) {
            playlistName = playlist.getPlaylistName();
            tvPlDetailTitle.setText(playlist.getPlaylistName());
            songs.clear();
            List list = greenDAOHelper.getSongListOfPlaylist(playlist.getId(), AppPreferences.getSongSort(context), AppPreferences.isSongSortAscending(context));

            // A null query result is treated as an empty playlist, so addAll never receives null.
            if(list==null){
                list = new ArrayList();
            }
            songs.addAll(list);

            songAdapter.notifyDataSetChanged();
        }

        if (songs.isEmpty()) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
        }
    }

    @Override
    public void onPlaylistCopied() {
        CommonUtils.showToastResId(context, R.string.msg_playlist_copy_ok);
        onBack();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // position indexes the shared songs list that the adapter displays, so the queue starts at
        // the tapped song.
        MusicController.playQueue(songs, position, true);
    }


    @Override
    public void showItemMenu(View view, Song song, int position) {
        // One SongPopupMenu is created on first use and reused for every item. It is given the
        // whole songs list along with the chosen song and position.
        if (songOptionsDialog == null) {
            songOptionsDialog = new SongPopupMenu(context);
        }
        songOptionsDialog.showMenu(view, song, position, songs);
    }

    @OnClick(R.id.ib_pl_detail_back)
    void onBack() {
        this.getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.ib_pl_detail_add)
    void onAddSongToPlaylist() {
        Intent intent = new Intent(context, PlaylistAddSongActivity.class);
        // The add-song activity reads the target playlist id from the PLAYLIST_ID extra.
        intent.putExtra("PLAYLIST_ID", playlistId);
        context.startActivity(intent);
    }

    @OnClick(R.id.ib_pl_detail_more)
    void onShowAlbumContextMenu() {
        showPlaylistMenu();
    }

    // Consumes clicks on the root container without doing anything
    @OnClick(R.id.root_container)
    void fakeClick() {

    }

    /**
     * unbind nulls the bound view fields and removes their click listeners. Detaching the
     * presenter also unregisters it from EventBus, so events that arrive later no longer reach
     * showPlaylist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }
}
