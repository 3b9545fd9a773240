/*
 * Binds the player bar's progress bars, cover, title and author views into a PlayerSongView, and
 * routes taps on play, previous, next and the bar container to its handler methods. The
 * constructor looks each view up by id in the given source view, and unbind reverses every field
 * assignment and listener. unbind may run once per binding; a second call throws.
 */
package com.garnoto.freemusic.ui.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class PlayerSongView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null state is how a repeated unbind is detected.
   */
  private PlayerSongView target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewHomePlayerContainer;

  private View viewPlayingPlay;

  private View viewPlayingPrev;

  private View viewPlayingNext;

  public PlayerSongView_ViewBinding(PlayerSongView target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent or the view has another type, and the quoted
    // description names the field in that error, so layout and field types must agree.
    target.pbPlayingSong = Utils.findRequiredViewAsType(source, R.id.pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
    target.ivCoverPlayingSong = Utils.findRequiredViewAsType(source, R.id.iv_cover_playing_song, "field 'ivCoverPlayingSong'", CircleImageView.class);
    target.tvPlayingSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
    target.tvPlayingSongAuthor = Utils.findRequiredViewAsType(source, R.id.tv_playing_song_author, "field 'tvPlayingSongAuthor'", TextView.class);
    target.pbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'pbProgressbar'", ProgressBar.class);
    // The play button is both a bound field and a click target, so it is found once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
    target.ivPlayingPlay = Utils.castView(view, R.id.iv_playing_play, "field 'ivPlayingPlay'", AppCompatImageView.class);
    viewPlayingPlay = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap calls onPlay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlay();
      }
    });
    // Previous, next and the container are only click targets, so no field of the target is set
    // for them.
    view = Utils.findRequiredView(source, R.id.iv_playing_next, "method 'onPlayNext'");
    viewPlayingNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playing_prev, "method 'onPlayPrev'");
    viewPlayingPrev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPrev();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_home_player_container, "method 'onOpenPlayerScreen'");
    viewHomePlayerContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenPlayerScreen();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerSongView target = this.target;
    // The local copy keeps the old target reachable while this.target is cleared; a null target
    // means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbPlayingSong = null;
    target.ivCoverPlayingSong = null;
    target.tvPlayingSongTitle = null;
    target.tvPlayingSongAuthor = null;
    target.pbProgressbar = null;
    target.ivPlayingPlay = null;

    // Removing the listeners drops the anonymous classes that reference the target view.
    viewPlayingPlay.setOnClickListener(null);
    viewPlayingPlay = null;
    viewPlayingNext.setOnClickListener(null);
    viewPlayingNext = null;
    viewPlayingPrev.setOnClickListener(null);
    viewPlayingPrev = null;
    viewHomePlayerContainer.setOnClickListener(null);
    viewHomePlayerContainer = null;
  }
}
