/*
 * Shows the current song's artwork in a round image that spins while music plays, and gives way to
 * a banner ad slot. Three sources drive the fragment. PlaybackListener callbacks arrive between
 * onResume and onPause, while it is registered with the host PlayerActivity. EventBus
 * ServiceHolder events arrive between onCreateView and onDestroyView. Layout changes of the root
 * view rebuild the animation. Each start of spinning waits 200 ms and rechecks
 * MusicController.isPlaying, so a stale start request is dropped.
 */
package com.garnoto.freemusic.ui.player.fragments.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.ServiceHolder;
import com.garnoto.freemusic.services.player.PlayerState;
import com.garnoto.freemusic.ui.base.BaseFragment;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garnoto.freemusic.ui.player.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayingPlayerFragment extends BaseFragment implements PlaybackListener {

  @BindView(R.id.iv_song_avatar)
  CircleImageView ivSongAvatar;
  @BindView(R.id.ll_ads_container_empty)
  LinearLayout llAdsContainerEmpty;
  private Unbinder unbinder;

  /**
   * Stays null until the root view's first layout, since only the layout listener builds it.
   */
  private RotateAnimation rotateAnimation;
  private Context context;

  public static PlayingPlayerFragment newInstance() {
    Bundle args = new Bundle();
    PlayingPlayerFragment fragment = new PlayingPlayerFragment();
    fragment.setArguments(args);
    return fragment;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Kept for the PlayerActivity casts in onResume and onPause. A host that is not PlayerActivity throws
    // ClassCastException there.
    context = getContext();


  }

  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_playing_player, container, false);


    unbinder = ButterKnife.bind(this, rootView);

    // EventBus throws if the same subscriber registers twice. Each registration here must be
    // matched by the unregister in onDestroyView().
    EventBus.getDefault().register(this);
    // Every layout pass, the first included, rebuilds the animation and then starts or stops the
    // spin to match the player, so a resize never leaves a stale animation running.
    rootView.addOnLayoutChangeListener((
            View view,
            int l,
            int t,
            int r,
            int b,
            int l2,
            int t2,
            int r2,
            int b2) -> {
      createRotateAnimation();
      syncAnimation();
    });

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    ((PlayerActivity) context).addListener((PlaybackListener) this);
    // Refreshes the artwork on resume, since song changes made while paused were not delivered
    // here.
    displaySong(MusicController.getCurrentSong());
  }

  @Override
  public void onPause() {
    super.onPause();
    ((PlayerActivity) context).removeListener(this);
  }

  @Override
  public void onRefresh() {
    super.onRefresh();

    try {

      // With ads on and not dismissed, the avatar is hidden while the close placeholder is visible
      // and shown again through the banner's callback; otherwise the avatar is shown. Any
      // exception is only logged, leaving visibility as it was.
      if (AppConfig.SHOW_ADS && !AdsUtils.adsDismissed) {
        AdsUtils.showBannerAd(llAdsContainerEmpty, AdHolder.closeAdPlaceholder, view -> {
          ivSongAvatar.setVisibility(View.VISIBLE);
        });

        if (AdHolder.closeAdPlaceholder != null && AdHolder.closeAdPlaceholder.getVisibility() == View.VISIBLE) {
          ivSongAvatar.setVisibility(View.GONE);

        } else {
          ivSongAvatar.setVisibility(View.VISIBLE);
        }


      } else {
        ivSongAvatar.setVisibility(View.VISIBLE);

      }
    } catch (Exception e){
      e.printStackTrace();
    }

  }

  @Override
  public void onConnected() {
    displaySong(MusicController.getCurrentSong());


  }

  @Override
  public void onDisconnected() {
    // Losing the service stops the spin.
    setSpinning(false);
  }

  @Override
  public void onQueueChanged() {


  }

  @Override
  public void onMetaChanged() {
    displaySong(MusicController.getCurrentSong());


  }

  @Override
  public void onPlayStateChanged() {
    // Play and pause both go through syncAnimation, which asks MusicController for the current
    // state.
    syncAnimation();
  }

  @Override
  public void onRepeatModeChanged() {

  }

  @Override
  public void onShuffleModeChanged() {

  }

  @Override
  public void onMediaStoreChanged() {

  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    displaySong(MusicController.getCurrentSong());
    onRefresh();
  }

  /**
   * One full turn every 30000 ms around the image centre, repeated forever at constant speed.
   */
  private void createRotateAnimation() {
    rotateAnimation = new RotateAnimation(
            0,
            360,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f);

    rotateAnimation.setDuration(30000);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    rotateAnimation.setInterpolator(new LinearInterpolator());
  }

  /**
   * Loads the art from the song's data field with the big default image as fallback; a null song
   * shows that default image directly.
   */
  public void displaySong(Song song) {
    if (song != null) {
      String songTitle = song.title;
      String songAlbum = song.data;


      CommonUtils.loadSongArtWithSize(getContext(), songAlbum, R.drawable.ic_img_song_default_big, ivSongAvatar);
    } else {
      CommonUtils.loadImage(getContext(), Integer.valueOf(R.drawable.ic_img_song_default_big), R.drawable.ic_img_song_default_big, ivSongAvatar);
    }
  }

  public void syncAnimation() {
    if (MusicController.isPlaying()) {
      setSpinning(true);
    } else {
      setSpinning(false);
    }
  }

  public void setSpinning(boolean isSpinning) {
    if (ivSongAvatar != null) {
      if (isSpinning) {
        ivSongAvatar.clearAnimation();
        // After the 200 ms delay, a fresh isPlaying check and a view null check run, so a pause or
        // onDestroyView in between cancels the start.
        new Handler().postDelayed(() -> {
          if (MusicController.isPlaying()) {
            if (ivSongAvatar != null) {
              ivSongAvatar.startAnimation(rotateAnimation);
            }
          }
        }, 200);

      } else {
        ivSongAvatar.clearAnimation();

      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ServiceHolder serviceHolder) {
    // Only PlayerState.STARTED asks for spinning, and even then the delayed check in setSpinning
    // decides; every other state stops it.
    if (serviceHolder.getService() == PlayerState.STARTED) {
      setSpinning(true);

    } else {
      setSpinning(false);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this the bound views are null, which is why setSpinning and its delayed start check
    // for null.
    unbinder.unbind();
    EventBus.getDefault().unregister(this);
  }


}
