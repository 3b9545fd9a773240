/*
 * Fills the excluded-songs fragment's five view fields by id from its root view, and clears them
 * again on unbind. Each lookup uses Utils.findRequiredViewAsType, so the layout must contain every
 * id with a matching view type. unbind nulls the stored target and every field, so a second unbind
 * throws IllegalStateException.
 */
package com.garnoto.freemusic.ui.exclude.item.exclude;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class ExcludeSongsFragment_ViewBinding implements Unbinder {
    private ExcludeSongsFragment target;

    public ExcludeSongsFragment_ViewBinding(ExcludeSongsFragment target, View source) {
        this.target = target;
        target.tvTitleExInSongs = Utils.findRequiredViewAsType(source, R.id.tv_title_ex_in_songs, "field 'tvTitleExInSongs'", TextView.class);
        target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_song_no_song, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_song_no_song, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_song, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ExcludeSongsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any later unbind take the "already cleared" branch.
            this.target = null;
            target.tvTitleExInSongs = null;
            target.rvExInSongs = null;
            target.ivSongNoSong = null;
            target.tvSongNoSong = null;
            target.llAdsContainerEmptySong = null;
        }
    }
}
