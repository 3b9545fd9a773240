/*
 * Shows the artist library as a vertical list with pull-to-refresh, a collapsing search box, sort
 * and per-artist menus, and an empty state that can hold a banner ad. An ArtistPresenter is
 * created in onCreateView and detached in onDestroyView; it loads or filters artists and returns
 * them through showArtists. showArtists refills the same list the adapter reads. Every change to
 * the search text goes straight to the presenter, and searchQuery decides whether an empty result
 * means an empty library or just no matches. Clicking an artist opens an ArtistDetailsFragment in
 * a child container, and while it is added it receives this fragment's refreshes.
 */
package com.garnoto.freemusic.ui.artist.list;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.garnoto.freemusic.helper.LibraryPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.FragmentUtils;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.artist.details.ArtistDetailsFragment;
import com.garnoto.freemusic.ui.custom.RecyclerScrollListener;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class ArtistFragment extends BaseFragment implements ArtistListView {

    private Unbinder unbinder;
    /**
     * Captured in onCreate and used later by the presenter, the adapter and both popups.
     */
    private Context context;

    @BindView(R.id.rv_artists)
    RecyclerView rvArtists;
    @BindView(R.id.swipe_refresh_artists)
    SwipeRefreshLayout swipeRefreshArtists;
    @BindView(R.id.iv_artist_no_artist)
    ImageView ivArtistNoArtist;
    @BindView(R.id.tv_artist_no_artist)
    TextView tvArtistNoArtist;
    @BindView(R.id.ll_ads_container_empty_artist)
    LinearLayout llAdsContainerEmptyArtist;

    // SEARCH QUERY SECTION
    @BindView(R.id.ib_song_search)
    ImageView ibArtistSearch;
    @BindView(R.id.txt_search_title)
    TextView tvArtistSearchTitle;
    @BindView(R.id.actv_song_search_track)
    AutoCompleteTextView actvArtistSearch;
    @BindView(R.id.rl_song_search)
    RelativeLayout rlArtistSearch;
    @BindView(R.id.box_search)
    View boxArtistSearch;

    @BindView(R.id.btn_sort_list)
    View btnSortList;

    private LibraryPopupMenu artistPopup;
    private SortPopupMenu sortPopup;
    private ArtistPresenter presenter;
    /**
     * The adapter holds this same object, so it is cleared and refilled in place, never replaced.
     */
    private List<Artist> artists = new ArrayList<>();
    private ArtistAdapter adapter;
    /**
     * Set each time an artist is opened and cleared in handleBackPressed. While it is added,
     * onRefresh forwards refreshes to it.
     */
    private ArtistDetailsFragment detailsFragment;

    /**
     * The last text typed in the search box. When empty, results count as the full library for the
     * title count and the empty state.
     */
    private String searchQuery = "";

    public static ArtistFragment newInstance() {
        Bundle bundle = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        sortPopup = new SortPopupMenu(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_artists, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter comes with each view, because onDestroyView detaches the old one.
        presenter = new ArtistPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        tvArtistSearchTitle.setText(R.string.title_search_artists);
        actvArtistSearch.setHint(R.string.title_search_artists);

        // The adapter is created before loadArtists because showArtists calls notifyDataSetChanged
        // on it.
        adapter = new ArtistAdapter(context, artists, this);
        rvArtists.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rvArtists.setAdapter(adapter);

        presenter.loadArtists();

        // Pull-to-refresh reloads everything, and showArtists stops the spinner.
        swipeRefreshArtists.setOnRefreshListener(() -> {
            presenter.loadArtists();
        });

        setupSearch();

        // Scrolling animates the search box height over 200 ms, to 0 to hide it or to the toolbar
        // height to show it.
        rvArtists.addOnScrollListener(new RecyclerScrollListener() {
            @Override
            public void onHide() {
                UtilsLib.startResizeHeightViewAnimation(boxArtistSearch, 200L, 0);
            }

            @Override
            public void onShow() {
                UtilsLib.startResizeHeightViewAnimation(boxArtistSearch, 200L, getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
            }
        });
    }

    private void setupSearch() {
        CommonUtils.toggleKeyboard(getActivity(), false);
        actvArtistSearch.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.white), PorterDuff.Mode.SRC_IN);
        actvArtistSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Any of these five IME actions runs a search with the current text. Returning false
            // still lets the default handling of the action run.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch(actvArtistSearch.getText().toString());
                // Focus is asked for again 200 ms later so the box stays focused after the action.
                new Handler().postDelayed(() -> actvArtistSearch.requestFocus(), 200L);
            }
            return false;
        });
    }

    private void performSearch(String query) {
        presenter.searchArtists(query);
    }

    /**
     * Switches between list mode and empty mode: sort button versus placeholder text, image and ad
     * container.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            btnSortList.setVisibility(View.GONE);
            tvArtistNoArtist.setVisibility(View.VISIBLE);
            ivArtistNoArtist.setVisibility(View.VISIBLE);
            llAdsContainerEmptyArtist.setVisibility(View.VISIBLE);
            // onRefresh may hide the placeholder image again if the ad placeholder turns out to be
            // visible.
            onRefresh();
        } else {
            btnSortList.setVisibility(View.VISIBLE);
            tvArtistNoArtist.setVisibility(View.GONE);
            ivArtistNoArtist.setVisibility(View.GONE);
            llAdsContainerEmptyArtist.setVisibility(View.GONE);
        }
    }

    private void refreshEmptyState() {
        if (artists.isEmpty()) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Any exception from the ad code is caught and printed, so a refresh never fails because
        // of ads.
        try {
            if (AppConfig.SHOW_ADS) {
                // While a details fragment is held and added, the refresh goes to it and the
                // empty-list ad is left alone.
                if (detailsFragment != null && detailsFragment.isAdded()) {
                    detailsFragment.onRefresh();
                } else {
                    // Empty list: show the banner ad and hide the placeholder image while the ad is visible
                    if (artists.isEmpty()) {
                        AdsUtils.showBannerAd(llAdsContainerEmptyArtist, AdHolder.removeAdsPlaceholder);
                        // The image is hidden only when the placeholder exists and is visible; in
                        // every other case the image shows.
                        if ((AdHolder.removeAdsPlaceholder != null)
                                && (AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE)) {
                            ivArtistNoArtist.setVisibility(View.GONE);
                        } else {
                            ivArtistNoArtist.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArtists(List<Artist> artistList) {
        // Stops the pull-to-refresh spinner if a refresh started this load.
        if (swipeRefreshArtists.isRefreshing()) {
            swipeRefreshArtists.setRefreshing(false);
        }

        artists.clear();
        // A null result is treated as an empty list.
        if ((artistList != null)) {
            artists.addAll(artistList);
        }
        adapter.notifyDataSetChanged();

        if (artists.isEmpty()) {
            // With no query, an empty list is an empty library, so the full empty state shows and
            // the title loses its count. With a query, only the no-artist text shows, and the sort
            // button and ad container stay as they were.
            if (TextUtils.isEmpty(searchQuery)) {
                updateEmptyState(true);
                tvArtistSearchTitle.setText(R.string.title_search_artists);
                actvArtistSearch.setHint(R.string.title_search_artists);
            } else {
                tvArtistNoArtist.setVisibility(View.VISIBLE);
            }
        } else {
            if (TextUtils.isEmpty(searchQuery)) {
                // The count is added only when unfiltered, so the title shows the library size,
                // for example "<title> (12)", not the number of matches.
                tvArtistSearchTitle.setText(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
                actvArtistSearch.setHint(context.getString(R.string.title_search_artists) + " (" + artists.size() + ")");
            }
            // artists is non-empty here, so this hides the empty-state views and shows the sort
            // button.
            refreshEmptyState();
        }
    }

    @OnClick(R.id.btn_sort_list)
    void sortListArtist() {
        // The "ARTIST" key tells the shared sort menu which list it is sorting.
        sortPopup.showMenu(btnSortList, "ARTIST");
    }

    @Override
    public void onArtistClick(final Artist artist) {
        // Each click makes a new details fragment and shows it in the fr_artist_details container
        // through the child fragment manager, tagged ARTIST_DETAILS.
        detailsFragment = ArtistDetailsFragment.newInstance();
        detailsFragment.setArtist(artist);
        FragmentUtils.replaceFragment(detailsFragment, true, "ARTIST_DETAILS", getChildFragmentManager(), R.id.fr_artist_details);
    }

    @Override
    public void onArtistMoreClick(View v, final Artist artist, int position) {
        // The popup is created on first use and then reused for every artist.
        if (artistPopup == null) {
            artistPopup = new LibraryPopupMenu(context);
        }
        artistPopup.showMenu(v, artist);
    }

    /*
     * FILTER SEARCH SECTION
     */
    @OnClick(R.id.btn_clear_search_text)
    void onClearArtistSearch() {
        // When there is text, only the text is cleared. That fires onArtistsTextChanged with an
        // empty query, so the full list comes back. When the box is already empty, the search bar
        // collapses, the title returns, the search icon becomes clickable again and the keyboard
        // hides.
        if (actvArtistSearch.getText() == null || actvArtistSearch.getText().toString().isEmpty()) {
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            rlArtistSearch.setVisibility(View.GONE);
            ibArtistSearch.setClickable(true);
            CommonUtils.toggleKeyboard(getActivity(), false);
        } else {
            actvArtistSearch.setText(null);
        }
    }

    @OnClick({R.id.ib_song_search, R.id.txt_search_title})
    void onArtistsSearch() {
        // Opening search makes the icon unclickable, and this fragment re-enables it only in
        // onClearArtistSearch. Closing through this path only hides the bar and the keyboard.
        if (rlArtistSearch.getVisibility() == View.GONE) {
            rlArtistSearch.setVisibility(View.VISIBLE);
            actvArtistSearch.requestFocus();
            CommonUtils.toggleKeyboard(getActivity(), true);
            tvArtistSearchTitle.setVisibility(View.GONE);
            ibArtistSearch.setClickable(false);
        } else {
            rlArtistSearch.setVisibility(View.GONE);
            tvArtistSearchTitle.setVisibility(View.VISIBLE);
            CommonUtils.toggleKeyboard(getActivity(), false);
        }
    }

    @OnTextChanged({R.id.actv_song_search_track})
    void onArtistsTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The query is stored before searching, so showArtists can tell filtered results from the
        // full library.
        searchQuery = charSequence.toString();
        performSearch(charSequence.toString());
    }

    @Override
    public synchronized boolean handleBackPressed() {
        // The details fragment's onDestroy is called directly and the reference dropped, so
        // onRefresh stops forwarding to it. super then decides whether the back press was handled.
        if (detailsFragment != null) {
            detailsFragment.onDestroy();
            detailsFragment = null;
        }
        return super.handleBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and listeners, then detaches the presenter that onCreateView
        // attached.
        unbinder.unbind();
        presenter.detachView();
    }
}
