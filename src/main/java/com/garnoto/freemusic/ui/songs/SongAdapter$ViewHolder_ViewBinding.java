/*
 * Looks up each of the song row's seven views by id and stores it in the matching holder field;
 * unbind later sets those same fields to null. SongAdapter.ViewHolder starts this through
 * ButterKnife.bind, so this class must match the @BindView fields declared there.
 */
package com.garnoto.freemusic.ui.songs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

/**
 * Binds the song row's views. Every view is required, so item_song must hold each id.
 */
public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null means the bindings have already been cleared.
     */
    private SongAdapter.ViewHolder target;

    public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view has a different
        // type, and the error message names the field.
        target.ivItemSongVisualization = Utils.findRequiredViewAsType(source, R.id.iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
        target.ivItemNormal = Utils.findRequiredViewAsType(source, R.id.iv_item_normal, "field 'ivItemNormal'", ImageView.class);
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
        target.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    }

    @Override
    public void unbind() {
        SongAdapter.ViewHolder target = this.target;
        // A second call to unbind fails at once instead of clearing a holder twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding no longer refers to the holder.
        this.target = null;

        // Setting the fields to null drops the holder's references to the row's views.
        target.ivItemSongVisualization = null;
        target.ivItemNormal = null;
        target.ivItemSongAvatar = null;
        target.tvItemSongTitle = null;
        target.tvItemSongArtist = null;
        target.ibItemSongMore = null;
        target.tvItemSongDuration = null;
    }
}
