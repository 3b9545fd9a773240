/*
 * Runs the full-screen player: a pager of player pages over a wallpaper image, a playback controls
 * view, a more-options popup and optional banner ads. onCreate binds views, attaches a
 * PlayerPresenter and calls initViews, which sets up the pager and controls and asks the presenter
 * to load data; loadBackground and setPlaylists implement the PlayerView side of that presenter.
 * The controls view gets playback callbacks only between onConnected and onDisconnected. Popup
 * actions all work on MusicController's current song: adding it to a playlist or favorites,
 * setting it as ringtone, sharing it or opening the audio effect panel.
 */
package com.garnoto.freemusic.ui.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.helper.RingtoneSetter;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.MusicServiceActivity;
import com.garnoto.freemusic.ui.wallpaper.WallpaperFragment;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.FragmentUtils;
import com.utility.DebugLog;
import com.utility.KeyboardUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends MusicServiceActivity implements PlayerView {

    @BindView(R.id.ib_player_more)
    ImageButton ibPlayerMore;
    @BindView(R.id.iv_player_background)
    AppCompatImageView ivPlayerBackground;
    @BindView(R.id.pager_player)
    ViewPager pagerPlayer;
    @BindView(R.id.view_pager_indicator)
    ViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;

    /**
     * Attached to this activity in onCreate and detached in onDestroy.
     */
    private PlayerPresenter mainPresenter;
    private PlayerPagerAdapter playerPagerAdapter;
    private PlayingPlayerView playingPlayerView;

    /**
     * The popup last opened by onShowMoreOptions, kept so the next opening and each popup action
     * can dismiss it.
     */
    private PopupWindow moreOptionsPopup;
    private Context context;
    private MaterialDialog playlistDialog;
    /**
     * Starts empty and is replaced by setPlaylists, which turns null into an empty list, so
     * addToPlaylist can always iterate it.
     */
    private List<Playlist> playlists = new ArrayList<>();
    /**
     * Also receives activity results with request code 10 in onActivityResult.
     */
    private RingtoneSetter ringtoneHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // context is this activity itself, which showPopupWindow relies on when it casts it to
        // Activity.
        context = this;
        ButterKnife.bind(this);
        mainPresenter = new PlayerPresenter(context);
        // Attached before initViews calls loadData, so the view is in place before any data is
        // requested.
        mainPresenter.attachView(this);
        ringtoneHelper = new RingtoneSetter(context);

        initViews();
        initLoadingDialog();
    }

    /**
     * When ads are enabled, hides the bottom banner while the soft keyboard is shown and shows it
     * again 250 ms after the keyboard closes; each step acts only if the shared banner ad exists.
     */
    public void initLoadingDialog() {
        if (AppConfig.SHOW_ADS) {
            KeyboardUtils.addKeyboardToggleListener(this, isVisible -> {
                if (isVisible) {
                    if (AdHolder.bannerAd != null) {
                        llBannerBottom.setVisibility(View.GONE);
                    }
                } else {
                    new Handler().postDelayed(() -> {
                        if (AdHolder.bannerAd != null) {
                            llBannerBottom.setVisibility(View.VISIBLE);
                        }
                    }, 250);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
        // The pager is made transparent at once, so the jump to page 1 below happens out of sight;
        // 50 ms later it is moved and faded in over 500 ms.
        android.support.v4.view.ViewCompat.animate(pagerPlayer).alpha(0.0F).setDuration(0L).start();
        playerPagerAdapter = new PlayerPagerAdapter(getSupportFragmentManager());
        pagerPlayer.setAdapter(playerPagerAdapter);
        viewPagerIndicator.setupWithViewPager(pagerPlayer);

        DebugLog.logd("init mPlayingPlayerView");
        playingPlayerView = new PlayingPlayerView(context);
        frPlayerControls.addView(playingPlayerView);

        mainPresenter.loadData();

        new Handler().postDelayed(() -> {
            pagerPlayer.setCurrentItem(1);
            android.support.v4.view.ViewCompat.animate(pagerPlayer).alpha(1.0F).setDuration(500L).start();
        }, 50);

    }

    /**
     * The banner lives in the static AdHolder.bannerAd, so it is created only on the first start
     * that finds it null and reused afterwards. Its listener shows it when an ad loads and hides
     * it when loading fails, and showBannerAd places it in llBannerBottom on every delayed start.
     */
    @Override
    protected void onDelayedStart() {
        if (AppConfig.SHOW_ADS) {
            if (AdHolder.bannerAd == null) {
                AdHolder.bannerAd = AdsUtils.createBannerAd(context, getString(R.string.banner_id), new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        if (AdHolder.bannerAd != null) {
                            AdHolder.bannerAd.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                        if (AdHolder.bannerAd != null) {
                            AdHolder.bannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            }

            AdsUtils.showBannerAd(llBannerBottom, AdHolder.bannerAd);
        }
    }

    /**
     * Opens the system audio effect panel for the player's audio session with request code 0xb,
     * which is 11. If starting it throws, for instance when no app handles the action, a toast is
     * shown instead.
     */
    public void applyTransition() {
        try {
            Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MusicController.getAudioSessionId());
            startActivityForResult(intent, 0xb);
        } catch (Exception e) {
            CommonUtils.showToastResId(context, R.string.msg_no_support_sound_effect);
        }
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
     * autoDismiss is off, so the add button keeps the dialog open on an empty or existing name and
     * closes it only after the playlist is created and the current song added.
     */
    public void showAddPlaylistDialog() {
        if (playlistDialog == null || !playlistDialog.isShowing()) {
            playlistDialog = new MaterialDialog.Builder(context)
                    .title(R.string.add_new_playlist_title)
                    .cancelable(false)
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                    .input(context.getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                    })
                    .negativeText(R.string.msg_cancel)
                    .onNegative((dialog, which) -> {
                        UtilsLib.hideKeyboard(context, dialog.getInputEditText());
                        dialog.dismiss();
                    })
                    .positiveText(R.string.msg_add)
                    .autoDismiss(false)
                    .onPositive((dialog, which) -> {
                        EditText editText = dialog.getInputEditText();
                        // The name is trimmed, so a name of only spaces counts as empty.
                        String actionName = editText.getText().toString().trim();
                        if (actionName.isEmpty()) {
                            CommonUtils.showToastResId(context, R.string.msg_playlist_name_empty);
                        } else {
                            if (mainPresenter.isExistPlaylist(actionName)) {
                                CommonUtils.showToastResId(context, R.string.msg_playlist_name_exist);
                            } else {
                                mainPresenter.createPlaylist(actionName);
                                mainPresenter.addSongToPlaylist(MusicController.getCurrentSong(), actionName);
                                dialog.dismiss();
                            }
                        }
                    }).build();
            playlistDialog.show();
        }
    }

    /**
     * Shows the playlists as a popup menu with a green "+" entry at the end for creating a new
     * one. Every item has id 0, so a click is told apart by menu position and by title.
     */
    public void addToPlaylist(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        Menu menu = popup.getMenu();

        for (int i = 0; i < playlists.size(); i++) {
            Playlist playlist = playlists.get(i);
            // A favorite playlist takes order 0 and sorts first, while the others keep their list
            // order from 1. With three playlists where only the third is a favorite, orders are 1,
            // 2, 0 and "+" gets 4, so the menu reads third, first, second, "+".
            int order = playlist.getFavorite() ? 0 : i + 1;
            menu.add(0, 0, order, playlist.getPlaylistName());
        }

        MenuItem addNewItem = menu.add(0, 0, playlists.size() + 1, "+");

        // The padding spaces widen the colored background around the "+", and the spans center,
        // enlarge and whiten it.
        SpannableString spanString = new SpannableString("        +        ");
        spanString.setSpan(new BackgroundColorSpan(android.support.v4.content.ContextCompat.getColor(this, R.color.green_common)), 0, spanString.length(), 0);
        spanString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, spanString.length(), 0);
        spanString.setSpan(new RelativeSizeSpan(1.4f), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanString.length(), 0);
        addNewItem.setTitle(spanString);

        popup.show();
        popup.setOnMenuItemClickListener(item -> {
            // Items sort by order and "+" has the largest, so it sits at index playlists.size();
            // any other item is matched to a playlist by its title text.
            if (popup.getMenu().getItem(playlists.size()).equals(item)) {
                showAddPlaylistDialog();
            } else {
                String playlistName = item.getTitle().toString();
                mainPresenter.addSongToPlaylist(MusicController.getCurrentSong(), playlistName);
            }

            return true;
        });

    }

    @Override
    public void onMetaChanged() {
        super.onMetaChanged();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
    }

    @Override
    public void onPlayStateChanged() {
        super.onPlayStateChanged();
    }

    @Override
    public void onMediaStoreChanged() {
        super.onMediaStoreChanged();
    }

    @Override
    public void onRepeatModeChanged() {
        super.onRepeatModeChanged();
    }

    @Override
    public void onShuffleModeChanged() {
        super.onShuffleModeChanged();
    }

    @OnClick(R.id.ib_player_back)
    void onBack() {
        onBackPressed();
    }

    /**
     * Shows pContent next to pView, either below or above it depending on the room above the
     * anchor. anchorRect is the anchor's on-screen box, and MIN_SPACE is four times the one-item
     * threshold. With a 40 px threshold and a 48 px anchor at top 100, MIN_SPACE is 160 and 100 <
     * 208, so the popup opens with its top at anchor bottom minus the arrow offset. Otherwise its
     * bottom edge is placed the arrow offset above the anchor's top, measured from the screen
     * bottom. In both cases the x offset is half the anchor width from the right edge.
     */
    private void showPopupWindow(View pView, View pContent) {
        moreOptionsPopup = new PopupWindow(pContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        moreOptionsPopup.setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets taps outside the popup
        // dismiss it.
        moreOptionsPopup.setBackgroundDrawable(new ColorDrawable(0));

        int[] location = new int[2];
        pView.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0] + pView.getWidth(), location[1] + pView
                .getHeight());
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int MIN_SPACE = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int adjustPos = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < MIN_SPACE + pView.getHeight()) {
            moreOptionsPopup.showAtLocation(pView, Gravity.TOP | Gravity.RIGHT, pView.getWidth() / 2, anchorRect.bottom - adjustPos);
        } else {
            moreOptionsPopup.showAtLocation(pView, Gravity.BOTTOM | Gravity.RIGHT, pView.getWidth() / 2, dm.heightPixels - anchorRect.top - adjustPos);
        }
    }

    @SuppressLint("RestrictedApi")
    @OnClick(R.id.ib_player_more)
    void onShowMoreOptions() {
        // Any popup still open is dismissed before a new one replaces the field.
        if (moreOptionsPopup != null)
            moreOptionsPopup.dismiss();

        View layout = LayoutInflater.from(context).inflate(R.layout.popup_player, null);
        showPopupWindow(ibPlayerMore, layout);
        // Each action dismisses the popup first and then reads the current song at tap time, not
        // at the moment the popup opened.
        layout.findViewById(R.id.mi_add_to_playlist).setOnClickListener(view -> {
            moreOptionsPopup.dismiss();
            addToPlaylist(ibPlayerMore);
        });

        layout.findViewById(R.id.mi_add_to_favorite).setOnClickListener(view -> {
            moreOptionsPopup.dismiss();
            MusicController.addToFavorites(MusicController.getCurrentSong());
        });

        layout.findViewById(R.id.mi_ringtone).setOnClickListener(view -> {
            moreOptionsPopup.dismiss();
            ringtoneHelper.setRingtone(MusicController.getCurrentSong());
        });

        layout.findViewById(R.id.mi_effect).setOnClickListener(view -> {
            moreOptionsPopup.dismiss();
            applyTransition();
        });

        layout.findViewById(R.id.mi_song_share).setOnClickListener(view -> {
            moreOptionsPopup.dismiss();
            CommonUtils.shareSong(context, MusicController.getCurrentSong());
        });

        // The favorite entry and its separator are made visible only when the current song isn't
        // in favorites yet; otherwise they keep the visibility set in the popup layout.
        boolean isExist = DatabaseManager.getInstance().getHelper()
                .isExistSongInFavorites(MusicController.getCurrentSong().getId());
        if (!isExist) {
            layout.findViewById(R.id.mi_add_to_favorite).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.sp_favorite).setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.ib_player_timer)
    void onSetTimer() {
        // The dialog keeps no deadline of its own; it reads and writes the one stored in
        // AppPreferences.
        SleepTimerDialog dialog = new SleepTimerDialog();
        dialog.setListener(new SleepTimerDialog.TimerListener() {
            @Override
            public long getDeadline() {
                return AppPreferences.getTimerSong(PlayerActivity.this);
            }

            @Override
            public void setDeadline(long time) {
                AppPreferences.setTimerSong(PlayerActivity.this, time);
            }
        });
        dialog.show(getFragmentManager(), "Timer Dialog");
    }

    @OnClick(R.id.ib_player_setting_background)
    void onSetBackground() {
        FragmentUtils.replaceFragment(WallpaperFragment.newInstance(), true,
                "CHOOSE_WALLPAPER", getSupportFragmentManager(), R.id.fr_fragment_choose_wallpaper);
    }

    @Override
    public void loadBackground(int backgroundRes) {
        CommonUtils.loadImage(this, backgroundRes, R.drawable.bg5, ivPlayerBackground);
    }

    @Override
    public void setPlaylists(List<Playlist> playlists) {
        this.playlists = playlists;
        if (this.playlists == null) {
            this.playlists = new ArrayList<>();
        }
    }

    @Override
    public void onConnected() {
        DebugLog.logd("onServiceConnected");
        // The controls view is registered for playback callbacks on connect and removed on
        // disconnect, so it only hears events while the service is connected.
        addListener((PlaybackListener) playingPlayerView);
        super.onConnected();
    }

    @Override
    public void onDisconnected() {
        DebugLog.logd("onServiceDisconnected");
        super.onDisconnected();
        removeListener(playingPlayerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is forwarded to ringtoneHelper; the 0xb effect-panel result goes
        // only to super.
        if (requestCode == 10) {
            if (ringtoneHelper != null) {
                ringtoneHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the presenter stops calling into this view once it
        // is being destroyed.
        mainPresenter.detachView();
        super.onDestroy();
    }

}
