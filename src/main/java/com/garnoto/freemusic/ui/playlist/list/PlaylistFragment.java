/*
 * Runs the playlist list screen: a list with pull-to-refresh, a search bar that can collapse, a
 * create button, an empty state with a banner ad, and a child container for one playlist's
 * details. Loading, searching and creating go through a PlaylistListPresenter, which is attached
 * in onCreateView and detached in onDestroyView. Results come back through showPlaylists, which
 * refills the single list instance the adapter reads. Each edit to the search text updates
 * searchQuery and runs a search, and showPlaylists reads that query to choose between the full
 * empty state and a plain no-results message. Opening a playlist hides the create button until
 * back is handled.
 */
package com.garnoto.freemusic.ui.playlist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.helper.LibraryPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.custom.RecyclerScrollListener;
import com.garnoto.freemusic.ui.playlist.details.PlaylistDetailsFragment;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.FragmentUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment implements PlaylistView {
    @BindView(R.id.rv_playlist)
    RecyclerView rvPlaylist;
    @BindView(R.id.swipe_refresh_playlist)
    SwipeRefreshLayout swipeRefreshPlaylist;
    @BindView(R.id.fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;

    // empty playlist view
    @BindView(R.id.iv_playlist_no_playlist)
    ImageView ivPlaylistNoPlaylist;
    @BindView(R.id.tv_playlist_no_playlist)
    TextView tvPlaylistNoPlaylist;
    @BindView(R.id.ll_ads_container_empty_playlist)
    LinearLayout llAdsContainerEmptyPlaylist;

    // search view
    @BindView(R.id.ib_song_search)
    ImageView ibPlayListSearch;
    @BindView(R.id.txt_search_title)
    TextView tvPlayListSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvPlayListSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlPlayListSearch;
    @BindView(R.id.box_search)
    View boxPlayListSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;

    private PlaylistAdapter adapter;
    /**
     * The adapter shares this list by reference, so it must only be changed in place with clear
     * and addAll. Assigning a new list here would leave the adapter reading the old one.
     */
    private List<Playlist> playlists = new ArrayList<>();
    private Unbinder unbinder;
    private LibraryPopupMenu playlistMenu;
    private PlaylistListPresenter presenter;
    private PlaylistDetailsFragment detailsFragment;
    private View rootView;
    /**
     * Holds the latest search text. An empty value means no filter, which lets showPlaylists show
     * the full empty state and put the count in the title.
     */
    private String searchQuery = "";
    private MaterialDialog createDialog;
    /**
     * Set once in onCreate, then used for views, dialogs and resources for the rest of the
     * fragment's life.
     */
    private Context context;
    private SortPopupMenu sortMenu;

    public PlaylistFragment() {
        // Required empty public constructor
    }

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before onCreateView, because the presenter, adapter and menus all take this
        // context.
        context = getContext();
        sortMenu = new SortPopupMenu(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Made and attached with each new view, and detached in onDestroyView.
        presenter = new PlaylistListPresenter(context);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvPlayListSearchTitle.setText(R.string.title_search_playlist);
        actvPlayListSearch.setHint(R.string.title_search_playlist);

        // The fragment is its own listener, so row taps arrive at onPlaylistClick and
        // onPlaylistMoreClick.
        adapter = new PlaylistAdapter(context, playlists, this);
        rvPlaylist.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvPlaylist.setAdapter(adapter);

        // Pull-to-refresh asks the presenter to reload, and showPlaylists stops the spinner when
        // the result arrives.
        swipeRefreshPlaylist.setOnRefreshListener(() -> {
            presenter.loadPlaylists();
        });

        presenter.loadPlaylists();
        fabCreatePlaylist.setVisibility(View.VISIBLE);

        setupSearch();

        // Scrolling away hides the search box by animating its height to 0 over 200 ms. Scrolling
        // back restores it to the toolbar height.
        rvPlaylist.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(boxPlayListSearch, 200L, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(boxPlayListSearch, 200L, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    private void setupSearch() {
        // Starts with the keyboard hidden and tints the field's underline white.
        CommonUtils.toggleKeyboard(getActivity(), false);
        actvPlayListSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);

        // Several IME actions count as submit, so the enter key of different keyboards searches
        // the current text. Returning false leaves the action to the default handling, and the
        // focus request posted 200 ms later puts focus back on the field afterwards.
        actvPlayListSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT
                    || actionId == EditorInfo.IME_ACTION_SEND
                    ) {
                search(actvPlayListSearch.getText().toString());

                new Handler().postDelayed(() -> {
                    actvPlayListSearch.requestFocus();
                }, 200);
            }
            return false;
        });
    }

    private void search(String query) {
        presenter.search(query);
    }

    /**
     * Showing the empty state also hides the sort button and calls onRefresh to fill the ad
     * container. Hiding it brings back the sort button and hides the image, the text and the ad
     * container.
     */
    private void showEmptyState(boolean isShow){
        if(isShow) {
            btnSortList.setVisibility(View.GONE);
            tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyPlaylist.setVisibility(View.VISIBLE);
            onRefresh();
        }else{
            btnSortList.setVisibility(View.VISIBLE);
            tvPlaylistNoPlaylist.setVisibility(View.GONE);
            ivPlaylistNoPlaylist.setVisibility(View.GONE);
            llAdsContainerEmptyPlaylist.setVisibility(View.GONE);
        }
    }
    @Override
    public void onRefresh() {
        // Ads are skipped unless AppConfig.SHOW_ADS is set. If the details fragment is added, it
        // gets the refresh instead; otherwise a banner is placed in the empty-state container only
        // while the list is empty. Exceptions are printed and caught, so ad exceptions do not
        // propagate out of onRefresh.
        super.onRefresh();
        try {
            if (AppConfig.SHOW_ADS) {
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onRefresh();
                } else if(playlists.isEmpty()){
                    AdsUtils.showBannerAd(llAdsContainerEmptyPlaylist, AdHolder.removeAdsPlaceholder);
                    try {
                        // The empty-state image is shown only while the remove-ads placeholder is
                        // null or not visible.
                        if(AdHolder.removeAdsPlaceholder != null
                                && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE){
                            ivPlaylistNoPlaylist.setVisibility(View.GONE);
                        }else {
                            ivPlaylistNoPlaylist.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /********************************** METHOD SUPPORT ***************************************/
    /**
     * method support View
     *
     * @param playlists are playlist
     */

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // Stops the pull-to-refresh spinner, then refills the adapter's list in place. A null
        // argument is treated as an empty result.
        if (swipeRefreshPlaylist.isRefreshing()) swipeRefreshPlaylist.setRefreshing(false);
        this.playlists.clear();
        if (playlists != null) {
            this.playlists.addAll(playlists);
        }
        adapter.notifyDataSetChanged();

        // With no results and no query, the full empty state appears and the title drops its
        // count. With no results for a query, only the no-playlist text is shown.
        if (this.playlists.isEmpty()) {
            if(TextUtils.isEmpty(searchQuery)) {
                showEmptyState(true);
                tvPlayListSearchTitle.setText(R.string.title_search_playlist);
                actvPlayListSearch.setHint(R.string.title_search_playlist);
            }
            else{
                tvPlaylistNoPlaylist.setVisibility(View.VISIBLE);
            }
        } else {
            showEmptyState(false);
            // The count is added only when no query is active. For example, 4 playlists give the
            // title text followed by " (4)".
            if(TextUtils.isEmpty(searchQuery)) {
                tvPlayListSearchTitle.setText(context.getString(R.string.title_search_playlist) +
                        " (" + this.playlists.size() + ")");
                actvPlayListSearch.setHint(context.getString(R.string.title_search_playlist) +
                        " (" + this.playlists.size() + ")");
            }
        }
    }

    @Override
    public void onPlaylistClick(Playlist playlist) {
        // Opens the details screen in the child container under the tag PLAYLIST_DETAILS and hides
        // the create button; handleBackPressed shows the button again.
        detailsFragment = PlaylistDetailsFragment.newInstance(playlist.getId());
        fabCreatePlaylist.setVisibility(View.GONE);

        FragmentUtils.replaceFragment(
                detailsFragment,
                true,
                "PLAYLIST_DETAILS",
                getChildFragmentManager(), R.id.fr_playlist_details
        );
    }

    @Override
    public void onPlaylistMoreClick(View v, Playlist playlist, int position) {
        // One menu is created on first use and reused for every row.
        if(playlistMenu == null) playlistMenu = new LibraryPopupMenu(context);
        playlistMenu.showMenu(v, playlist);
    }

    /********************************** METHOD CALLBACK FOR EVENT CLICK ***************************************/

    @OnClick(R.id.btn_sort_list)
    void sortListPlayList() {
        sortMenu.showMenu(btnSortList, "PLAYLIST");
    }

    @OnClick(R.id.fab_create_playlist)
    void onCreatePlaylist() {
        // Ignores the tap while the dialog is already open, so repeated taps do not stack dialogs.
        if (createDialog != null && createDialog.isShowing()) {
            return;
        }

        // autoDismiss is off so that an invalid name keeps the dialog open. Each button therefore
        // dismisses it explicitly, and cancel also hides the keyboard.
        createDialog = new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .cancelable(false)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, text) -> {
                })
                .negativeText(R.string.msg_cancel)
                .onNegative((dialog, which) -> {
                    UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                    dialog.dismiss();
                })
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onPositive((dialog, which) -> {
                    // The name is trimmed before the checks, so "  Rock " becomes "Rock". An empty
                    // name or one that already exists shows a toast and leaves the dialog open.
                    String playlistName = dialog.getInputEditText().getText().toString().trim();

                    if (playlistName.isEmpty()) {
                        CommonUtils.showToastResId(context, R.string.msg_playlist_name_empty);
                    } else if (presenter.playlistExists(playlistName)) {
                        CommonUtils.showToastResId(context, R.string.msg_playlist_name_exist);
                    } else {
                        presenter.createPlaylist(playlistName);
                        dialog.dismiss();
                    }
                })
                .build();
        createDialog.show();
    }

    @OnClick(R.id.btn_clear_search_text)
    void onClearPlayListSearch() {
        // A tap on clear with text present empties the field, which fires the text watcher and
        // runs the search again with an empty query. A tap on an already empty field closes the
        // search row and hides the keyboard.
        if (actvPlayListSearch.getText() == null || actvPlayListSearch.getText().toString().isEmpty()) {
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            rlPlayListSearch.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(true);
            CommonUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvPlayListSearch.setText(null);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onPlayListSearch() {
        // Toggles the search row. Opening replaces the title with the field, focuses it and shows
        // the keyboard; closing shows the title again and hides the keyboard.
        if (rlPlayListSearch.getVisibility() == View.GONE) {
            rlPlayListSearch.setVisibility(View.VISIBLE);
            actvPlayListSearch.requestFocus();
            CommonUtils.toggleKeyboard(getActivity(), true);
            tvPlayListSearchTitle.setVisibility(View.GONE);
            ibPlayListSearch.setClickable(false);
        } else {
            rlPlayListSearch.setVisibility(View.GONE);
            tvPlayListSearchTitle.setVisibility(View.VISIBLE);
            CommonUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onPlayListTextChanged(CharSequence text, int start, int before, int count) {
        // Each edit updates searchQuery before searching, so showPlaylists reads the current
        // query.
        searchQuery = text.toString();
        search(text.toString());
    }

    /********************************** METHOD HANDLE BACK PRESSED ***************************************/

    @Override
    public synchronized boolean handleBackPressed() {
        // Clearing detailsFragment and showing the create button again undoes onPlaylistClick
        // before the base class handles back.
        if (detailsFragment != null) {
            fabCreatePlaylist.setVisibility(View.VISIBLE);
            detailsFragment.onDestroy();
            detailsFragment = null;
        }

        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null and removes the click and text listeners; after
        // that the presenter is detached from this view.
        unbinder.unbind();
        presenter.detachView();
    }

}
