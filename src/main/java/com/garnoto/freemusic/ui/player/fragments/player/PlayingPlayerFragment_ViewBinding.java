/*
 * Binds the two views PlayingPlayerFragment needs from its inflated layout, and clears them again
 * on unbind.
 */
package com.garnoto.freemusic.ui.player.fragments.player;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class PlayingPlayerFragment_ViewBinding implements Unbinder {
  private PlayingPlayerFragment target;

  public PlayingPlayerFragment_ViewBinding(PlayingPlayerFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.ivSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_song_avatar, "field 'ivSongAvatar'", CircleImageView.class);
    target.llAdsContainerEmpty = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PlayingPlayerFragment target = this.target;
    // A second unbind throws, because the first one drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSongAvatar = null;
    target.llAdsContainerEmpty = null;
  }
}
