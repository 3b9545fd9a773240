/*
 * Shows the user's playlists as a checkable list so the songs chosen by the launching screen can
 * be added to them. onCreate binds the views and attaches a presenter. It then has the presenter
 * read the intent extras, which sets the toolbar title and delivers the playlists through
 * showPlaylists. The adapter shares the playlist list and keeps the checked ids; the Save menu
 * item passes them to the presenter, which writes the links and calls applyTransition to close the
 * screen. A floating button creates new playlists, and when ads are enabled a bottom banner is
 * hidden while the keyboard is open.
 */
package com.garnoto.freemusic.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistActivity extends BaseActivity implements SongToPlaylistView {

    @BindView(R.id.toolbar)
    Toolbar toolbarSongToPl;
    @BindView(R.id.app_bar_song_to_pl)
    AppBarLayout appBarSongToPl;
    @BindView(R.id.rv_song_to_pl_data)
    RecyclerView rvSongToPlData;
    @BindView(R.id.fab_create_playlist)
    FloatingActionButton fabCreatePlaylist;
    @BindView(R.id.rl_no_playlist)
    RelativeLayout rlNoPlaylist;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.container)
    View container;

    private Context context;
    private SongToPlaylistPresenter presenter;
    private SongToPlaylistAdapter adapter;

    private MaterialDialog createPlaylistDialog;
    /**
     * Same list instance the adapter reads; showPlaylists fills it in place, so it must not be
     * reassigned.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Last keyboard state seen by the toggle listener, used to ignore repeated reports of the same
     * state.
     */
    private boolean keyboardVisible = false;
    /**
     * Kept so setupToolbar can read PLAYLIST_ID for the adapter; it must be non-null because it is
     * read without a check.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        ButterKnife.bind(this);

        context = this;
        presenter = new SongToPlaylistPresenter(context);
        // The view must be attached before loadSongsFromArgs, because the presenter skips all
        // loading while it has no view.
        presenter.attachView(this);

        extras = getIntent().getExtras();
        // setupToolbar creates the adapter, so it must run before the presenter delivers
        // playlists, since showPlaylists calls the adapter.
        setupToolbar();
        presenter.loadSongsFromArgs(extras);
        initLoadingDialog();
    }

    /**
     * Only when ads are enabled, registers a keyboard listener that hides the bottom banner while
     * the keyboard is open.
     */
    public void initLoadingDialog() {
        if (AppConfig.SHOW_ADS) {
            KeyboardUtils.addKeyboardToggleListener(this, visible -> {

                if (visible == keyboardVisible) {
                    return;
                }

                if (visible) {
                    if (AdHolder.bannerAd != null) {
                        llBannerBottom.setVisibility(View.GONE);
                    }
                } else {

                    // The banner comes back 250 ms after the keyboard closes, and the ad is
                    // checked when the delay ends, not when it was scheduled.
                    new Handler().postDelayed(() -> {
                        if (AdHolder.bannerAd != null) {
                            llBannerBottom.setVisibility(View.VISIBLE);
                        }

                    }, 250);
                }

                keyboardVisible = visible;
            });
        }
    }

    /**
     * The banner lives in the static AdHolder, so it is built once and then reused. Its listener
     * shows the ad view on load and hides it on failure. New or reused, it is then placed in the
     * bottom container.
     */
    @Override
    protected void onDelayedStart() {
        if (!AppConfig.SHOW_ADS) {
            return;
        }

        if (AdHolder.bannerAd == null) {
            AdHolder.bannerAd = AdsUtils.createBannerAd(context, getString(R.string.banner_id), new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    if (AdHolder.bannerAd != null) {
                        AdHolder.bannerAd.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    if (AdHolder.bannerAd != null) {
                        AdHolder.bannerAd.setVisibility(View.GONE);
                    }
                }
            });
        }

        AdsUtils.showBannerAd(llBannerBottom, AdHolder.bannerAd);
    }

    /**
     * Reads the Toolbar's private title view by reflection so that a long title scrolls as a
     * marquee; if that field can't be found or read, the title keeps its default look. Also builds
     * the adapter, passing PLAYLIST_ID, or -1 when it is absent, as the playlist that can't be
     * picked.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbarSongToPl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyTheme(container);

        try {
            Field titleField = toolbarSongToPl.getClass().getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            TextView tvTitleToolbar = (TextView) titleField.get(toolbarSongToPl);
            tvTitleToolbar.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitleToolbar.setFocusable(true);
            tvTitleToolbar.setFocusableInTouchMode(true);
            tvTitleToolbar.requestFocus();
            tvTitleToolbar.setSingleLine(true);
            tvTitleToolbar.setSelected(true);
            // -1 makes the marquee repeat without limit.
            tvTitleToolbar.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignore
        }

        adapter = new SongToPlaylistAdapter(context, playlists, extras.getLong("PLAYLIST_ID", -1));
        rvSongToPlData.setLayoutManager(new LinearLayoutManager(context));
        rvSongToPlData.setAdapter(adapter);
    }

    private void setNoPlaylistVisible(boolean visible) {
        if (visible) {
            rlNoPlaylist.setVisibility(View.VISIBLE);
        } else {
            rlNoPlaylist.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the empty-state panel exactly when the list has no entries; it runs after every
     * refresh.
     */
    private void updateEmptyState() {
        if (playlists.isEmpty()) {
            setNoPlaylistVisible(true);
        } else {
            setNoPlaylistVisible(false);
        }
    }

    @Override
    public void setTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * A null list from the presenter counts as empty and shows the empty-state panel. Entries are
     * copied into the shared list instead of replacing it, because the adapter holds that same
     * reference.
     */
    @Override
    public void showPlaylists(List<Playlist> list) {

        if (list == null) {
            list = new ArrayList<>();
        }

        this.playlists.clear();
        this.playlists.addAll(list);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Called by the presenter after the links are saved: confirms with a toast, then leaves the
     * screen.
     */
    @Override
    public void applyTransition() {
        CommonUtils.showToastResId(context, R.string.msg_add_song_to_playlist_ok);
        SongToPlaylistActivity.this.onBackPressed();
    }

    @OnClick(R.id.fab_create_playlist)
    void onCreatePlaylist() {
        // A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
        if (createPlaylistDialog == null || !createPlaylistDialog.isShowing()) {
            createPlaylistDialog = new MaterialDialog.Builder(context)
                    .title(R.string.add_new_playlist_title)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {

                    })
                    .negativeText(R.string.msg_cancel)
                    .onNegative((dialog, which) -> {
                        // Cancel hides the keyboard explicitly before dismissing.
                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    })
                    .positiveText(R.string.msg_add)
                    .autoDismiss(false)
                    .onPositive((dialog, which) -> {
                        // Because of autoDismiss(false), an empty or duplicate name only shows a
                        // toast and the dialog stays open for correction; it is dismissed only
                        // after a create. The name is trimmed, so " Rock " is checked and stored
                        // as "Rock".
                        String playlistName = dialog.getInputEditText().getText().toString().trim();
                        if (playlistName.isEmpty()) {
                            CommonUtils.showToastResId(context, R.string.msg_playlist_name_empty);
                        } else if (presenter.playlistExists(playlistName)) {
                            CommonUtils.showToastResId(context, R.string.msg_playlist_name_exist);
                        } else {
                            // Nothing here reloads the list; the presenter reloads it only when it
                            // receives a playlist change event.
                            presenter.createPlaylist(playlistName);
                            dialog.dismiss();
                        }
                    })
                    .build();
            createPlaylistDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        int id = item.getItemId();

        if (id == R.id.action_save) {
            // Passes the adapter's live selection list; the presenter rejects an empty one with a
            // toast.
            presenter.addSongsToPlaylists(adapter.getSelectedIds());
            isHandled = true;
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes back, the same as the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching also unregisters the presenter from the event bus, so later playlist events
        // don't reach a destroyed screen.
        presenter.detachView();
    }
}
