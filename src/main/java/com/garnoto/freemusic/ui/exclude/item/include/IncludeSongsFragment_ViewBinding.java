/*
 * Looks up each of the fragment's five bound views in the inflated layout and assigns them to its
 * fields, then nulls those fields again in unbind. The fragment keeps this object as the Unbinder
 * it gets from ButterKnife.bind, and unbind may run only once per binding.
 */
package com.garnoto.freemusic.ui.exclude.item.include;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class IncludeSongsFragment_ViewBinding implements Unbinder {
    private IncludeSongsFragment target;

    public IncludeSongsFragment_ViewBinding(IncludeSongsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type, so the
        // layout must contain all five views.
        target.tvTitleExInSongs = Utils.findRequiredViewAsType(source, R.id.tv_title_ex_in_songs, "field 'tvTitleExInSongs'", TextView.class);
        target.rvExInSongs = Utils.findRequiredViewAsType(source, R.id.rv_ex_in_songs, "field 'rvExInSongs'", RecyclerView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_song_no_song, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_song_no_song, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_song, "field 'llAdsContainerEmptySong'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        IncludeSongsFragment target = this.target;
        // A second unbind throws; target is nulled first so that check catches any repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's view fields are null until the next bind, so code touching
        // them after onDestroyView will see null.
        target.tvTitleExInSongs = null;
        target.rvExInSongs = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
    }
}
