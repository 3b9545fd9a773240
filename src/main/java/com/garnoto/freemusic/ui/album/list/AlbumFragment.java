/*
 * Shows a list of albums in a RecyclerView, with a collapsible search box, a sort menu, an empty
 * state that may carry a banner ad, and an album details screen pushed as a child fragment.
 * onCreateView binds the views and attaches a fresh AlbumListPresenter. setupViews then builds the
 * adapter over the fragment's own albums list and asks the presenter to load. Results arrive
 * through showAlbums, which refills that shared list in place and chooses the empty or filled
 * state. Typing records searchQuery and asks the presenter to search, and onDestroyView unbinds
 * the views and detaches the presenter.
 */
package com.garnoto.freemusic.ui.album.list;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.helper.LibraryPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.ui.album.details.AlbumDetailsFragment;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.custom.RecyclerScrollListener;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.FragmentUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements AlbumView {
    @BindView(R.id.rv_albums)
    RecyclerView rvAlbums;
    @BindView(R.id.swipe_refresh_albums)
    SwipeRefreshLayout swipeRefreshAlbums;
    @BindView(R.id.iv_album_no_album)
    ImageView ivAlbumNoAlbum;
    @BindView(R.id.tv_album_no_album)
    TextView tvAlbumNoAlbum;
    @BindView(R.id.ll_ads_container_empty_album)
    LinearLayout llAdsContainerEmptyAlbum;
    @BindView(R.id.ib_song_search)
    ImageView ibAlbumSearch;
    @BindView(R.id.txt_search_title)
    TextView tvAlbumSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvAlbumSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlAlbumSearch;
    @BindView(R.id.box_search)
    View boxAlbumSearch;
    @BindView(R.id.btn_sort_list)
    View btnSortList;
    private Unbinder unbinder;

    private Context context;
    private AlbumListPresenter presenter;
    private AlbumAdapter adapter;
    /**
     * This list is shared by reference with the adapter. It is only cleared and refilled, never
     * replaced, so the adapter always sees the current albums.
     */
    private List<Album> albums = new ArrayList<>();
    private SortPopupMenu sortDialog;
    /**
     * Set when an album's details are opened and cleared on back press. While it is set, onRefresh
     * hands the refresh to it instead of running the empty-state ad logic.
     */
    private AlbumDetailsFragment detailsFragment;
    private LibraryPopupMenu popupMenu;

    /**
     * Holds the latest text of the search field. showAlbums uses it to tell an empty library apart
     * from an empty search result.
     */
    private String searchQuery = "";

    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is cached once here and reused for the presenter, the adapter, the menus and
        // string lookups.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_albums, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is attached with each new view, and detached in onDestroyView.
        presenter = new AlbumListPresenter(context);
        presenter.attachView(this);
        sortDialog = new SortPopupMenu(context);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvAlbumSearchTitle.setText(R.string.title_search_album);
        actvAlbumSearch.setHint(R.string.title_search_album);
        // The saved preference decides both the layout manager (three columns in grid mode) and
        // which item layout the adapter inflates. The two must agree, so both are set from this
        // one value.
        boolean gridMode = AppPreferences.isGridAlbum(context);
        adapter = new AlbumAdapter(context, albums, this);
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(context, 3) : new LinearLayoutManager(context));
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(gridMode);
        // Loading starts only after the adapter is attached, so showAlbums has an adapter to
        // notify.
        presenter.loadAlbums();
        // Pull-to-refresh reloads through the same path, and showAlbums stops the spinner when the
        // result arrives.
        swipeRefreshAlbums.setOnRefreshListener(() -> {
            presenter.loadAlbums();
        });

        setupSearch();

        // Scrolling one way collapses the search box to zero height, and scrolling back restores
        // it to the toolbar height, each through a resize animation given 200.
        rvAlbums.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(boxAlbumSearch, 200, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(boxAlbumSearch, 200, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });

    }

    private void setupSearch() {
        // The keyboard starts hidden, and the field's background drawable is tinted white.
        CommonUtils.toggleKeyboard(getActivity(), false);
        actvAlbumSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        actvAlbumSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these five keyboard actions runs a search on the current text. Focus is
            // requested again after a 200 ms delay so the field stays active after the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    actionId == EditorInfo.IME_ACTION_SEND
                    ) {
                searchAlbums(actvAlbumSearch.getText().toString());
                new Handler().postDelayed(() -> {
                    actvAlbumSearch.requestFocus();
                }, 200);
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            return false;
        });
    }

    private void searchAlbums(String query) {

        presenter.search(query);
    }

    /**
     * The empty state hides the sort button, shows the no-album text, image and ad container, and
     * then calls onRefresh to fill that container. The filled state reverses each of these
     * visibilities.
     */
    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            btnSortList.setVisibility(GONE);
            tvAlbumNoAlbum.setVisibility(VISIBLE);
            ivAlbumNoAlbum.setVisibility(VISIBLE);
            llAdsContainerEmptyAlbum.setVisibility(VISIBLE);
            onRefresh();
        } else {
            btnSortList.setVisibility(VISIBLE);
            tvAlbumNoAlbum.setVisibility(GONE);
            ivAlbumNoAlbum.setVisibility(GONE);
            llAdsContainerEmptyAlbum.setVisibility(GONE);

        }
    }

    /**
     * This only acts when ads are enabled. With an open details screen the refresh is passed to
     * it; otherwise an empty list gets a banner in the empty container. The no-album image is
     * hidden while the removeAdsPlaceholder view is visible. Any exception is printed and
     * swallowed here instead of leaving the method.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        try {
            if (AppConfig.SHOW_ADS) {
                if (detailsFragment != null) {
                    detailsFragment.onRefresh();
                } else if (albums.isEmpty()) {
                    AdsUtils.showBannerAd(llAdsContainerEmptyAlbum, AdHolder.removeAdsPlaceholder);
                    if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == VISIBLE) {
                        ivAlbumNoAlbum.setVisibility(GONE);
                    } else {
                        ivAlbumNoAlbum.setVisibility(VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The state is derived from the shared list alone and ignores searchQuery.
     */
    private void updateEmptyState() {
        if (albums.isEmpty()) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListAlbum() {
        sortDialog.showMenu(btnSortList, "ALBUM");
    }


    @Override
    public void showAlbums(List<Album> mAlbumList) {
        // Ends a pull-to-refresh spinner if one is running.
        if (swipeRefreshAlbums.isRefreshing()) swipeRefreshAlbums.setRefreshing(false);

        // The list the adapter holds is refilled instead of replaced, and a null result leaves it
        // empty.
        albums.clear();
        if (mAlbumList != null)
            albums.addAll(mAlbumList);
        DebugLog.loge("mAlbumList: " + albums.size());
        adapter.notifyDataSetChanged();
        if (albums.isEmpty()) {
            // With no query, an empty result means there are no albums at all, so the full empty
            // state shows and the title loses its count. With a query, only the no-album text
            // appears and the rest of the layout stays as it was.
            if (TextUtils.isEmpty(searchQuery)) {
                setEmptyState(true);
                tvAlbumSearchTitle.setText(R.string.title_search_album);
                actvAlbumSearch.setHint(R.string.title_search_album);
            } else
                tvAlbumNoAlbum.setVisibility(VISIBLE);
        } else {
            // The count is added only when the list is unfiltered: 12 albums give the search-album
            // string followed by " (12)". During a search the title keeps its last text.
            if(TextUtils.isEmpty(searchQuery)) {
                tvAlbumSearchTitle.setText(context.getString(R.string.title_search_album)+" ("+albums.size()+")");
                actvAlbumSearch.setHint(context.getString(R.string.title_search_album)+" ("+albums.size()+")");
            }
            // The list is non-empty here, so this always selects the filled state.
            updateEmptyState();
        }
    }

    /**
     * Rebuilds the layout manager with the same three-column rule as setupViews and reattaches the
     * same adapter before switching its item layout.
     */
    @Override
    public void setGridMode(boolean gridMode) {
        rvAlbums.setLayoutManager(gridMode ? new GridLayoutManager(getContext(), 3) : new LinearLayoutManager(getContext()));
        rvAlbums.setItemAnimator(new DefaultItemAnimator());
        rvAlbums.setAdapter(adapter);
        adapter.setGridMode(gridMode);
    }

    @Override
    public void onMoreClick(Album album) {
        detailsFragment = AlbumDetailsFragment.newInstance();
        detailsFragment.setAlbum(album);
        FragmentUtils.replaceFragment(detailsFragment, true, "ALBUM_DETAILS", getChildFragmentManager(), R.id.fr_album_details);
    }

    @Override
    public void onItemClick(View view, Album album, int position) {
        // The popup menu is created on first use and then reused for every later album.
        if (popupMenu == null)
            popupMenu = new LibraryPopupMenu(context);
        popupMenu.showMenu(view, album);
    }

    /**
     * When the field has text, the first press clears it, which fires onAlbumTextChanged with an
     * empty query. A press on an already empty field closes the search box and makes the search
     * icon clickable again.
     */
    @OnClick(R.id.btn_clear_search_text)
    void onClearAlbumSearch() {
        if (actvAlbumSearch.getText() != null && !actvAlbumSearch.getText().toString().isEmpty()) {
            actvAlbumSearch.setText(null);
        } else {
            tvAlbumSearchTitle.setVisibility(VISIBLE);
            rlAlbumSearch.setVisibility(GONE);
            ibAlbumSearch.setClickable(true);
            CommonUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onAlbumSearch() {
        // Toggles the search box. Opening it focuses the field, shows the keyboard, hides the
        // title and disables the icon; closing it shows the title and hides the keyboard.
        if (rlAlbumSearch.getVisibility() == GONE) {
            rlAlbumSearch.setVisibility(VISIBLE);
            actvAlbumSearch.requestFocus();
            CommonUtils.toggleKeyboard(getActivity(), true);
            tvAlbumSearchTitle.setVisibility(GONE);
            ibAlbumSearch.setClickable(false);
        } else {
            rlAlbumSearch.setVisibility(GONE);
            tvAlbumSearchTitle.setVisibility(VISIBLE);
            CommonUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged(R.id.actv_song_search_track)
    void onAlbumTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change, typed or set from code, starts a presenter search straight away.
        searchQuery = s.toString();
        searchAlbums(s.toString());
    }

    @Override
    public synchronized boolean handleBackPressed() {
        // The details fragment is destroyed directly and forgotten, so later refreshes return to
        // the list's own ad logic. The base class then handles the back press.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls every bound view, so nothing may touch them after this point. Detaching
        // pairs with the attach made in onCreateView.
        super.onDestroyView();
        unbinder.unbind();
        presenter.detachView();
    }
}
