/*
 * Fills a song-selection row ViewHolder's five view fields by id from its row view, and clears
 * them again on unbind. The constructor looks up each id in the source view with
 * Utils.findRequiredViewAsType, so the row layout must contain all five ids with matching view
 * types. unbind nulls the stored target and every field, so a second unbind throws
 * IllegalStateException.
 */
package com.garnoto.freemusic.ui.exclude.item;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class SongSelectAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SongSelectAdapter.ViewHolder target;

    public SongSelectAdapter$ViewHolder_ViewBinding(SongSelectAdapter.ViewHolder target, View source) {
        this.target = target;
        target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
        target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
        target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
        target.cbItemSongSelected = Utils.findRequiredViewAsType(source, R.id.cb_item_song_selected, "field 'cbItemSongSelected'", AppCompatCheckBox.class);
        target.ivSongSelected = Utils.findRequiredViewAsType(source, R.id.iv_item_add_song_chosen, "field 'ivSongSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        SongSelectAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored target is cleared before the fields are, so any later call takes the
            // "already cleared" branch instead of touching a released holder.
            this.target = null;
            target.ivItemSongAvatar = null;
            target.tvItemSongTitle = null;
            target.tvItemSongArtist = null;
            target.cbItemSongSelected = null;
            target.ivSongSelected = null;
        }
    }
}
