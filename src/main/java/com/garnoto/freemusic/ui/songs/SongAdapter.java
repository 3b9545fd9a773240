/*
 * Each bind sets the cover, the texts, the current-song icons and both click listeners, so a
 * recycled row keeps nothing from the song it showed before. Whether a row is current is checked
 * against MusicController only at bind time, so the wave moves only when rows are bound again. The
 * item count and each bind read the shared list directly, so its owner must notify after changing
 * it.
 */
package com.garnoto.freemusic.ui.songs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.List;

/**
 * Song rows: cover, title, artist, duration, and a wave on the current song. The list is shared
 * with the screen, which refills it in place. The more button carries the playlist the list
 * belongs to in its tag, or -1 for none, for the song menu.
 */
public class SongAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    private final Context context;
    private final List<Song> songs;
    private final SongItemListener listener;
    /**
     * Stays -1 until setSelectedId is called, and is read only when the more button is tapped.
     */
    private long selectedId = -1L;

    public SongAdapter(Context context, List<Song> songs, SongItemListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    /**
     * The playlist these songs are shown from.
     */
    public void setSelectedId(long selectedId) {
        // Read at tap time, so a new value also applies to rows that are already bound.
        this.selectedId = selectedId;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        // All binding is done in the holder's setPosition, which this call runs.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_normal)
        ImageView ivItemNormal;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching ViewBinding class; every row is
            // inflated from item_song, so each id it needs is present.
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // The position must be within the current list: if the list shrank without a notify,
            // this call throws.
            Song song = songs.get(position);
            CommonUtils.loadSongArt(context, song.getData(), ivItemSongAvatar);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(CommonUtils.formatDuration(song.getDuration()));

            // Matches the playing song by cursorId rather than by object, so another list's copy
            // of the same track still shows as current.
            boolean current = MusicController.getCurrentSong().cursorId == song.cursorId;
            // Both icons have their visibility set on every bind, so a recycled row loses an old
            // wave.
            ivItemNormal.setVisibility(current ? View.GONE : View.VISIBLE);
            ivItemSongVisualization.setVisibility(current ? View.VISIBLE : View.GONE);
            // A playing current song gets the animated wave through Glide. A paused current song
            // gets a still wave image. In rows that aren't current, the wave view is hidden but
            // its image isn't changed.
            if (current && MusicController.isPlaying()) {
                Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
            } else if (current) {
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            }

            ibItemSongMore.setOnClickListener(v -> {
                // Set at tap time, so the menu receives the adapter's selectedId as it is at that
                // moment.
                v.setTag(selectedId);
                // The position was captured when the row was bound, so if the list changes without
                // a new bind, the listener gets an old index.
                listener.showItemMenu(v, song, position);
            });
            itemView.setOnClickListener(v -> listener.onSongClick(song, position));
        }
    }
}
