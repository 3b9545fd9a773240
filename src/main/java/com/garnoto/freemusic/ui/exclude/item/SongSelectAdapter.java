/*
 * Shows a list of songs as selectable rows and keeps the user's picks in a list that the owner
 * reads through getSelectedSongs. onCreateViewHolder inflates item_song_select into a ViewHolder,
 * and onBindViewHolder forwards the position to setPosition. setPosition fills the title, artist
 * and art from the shared songs list, sets the chosen marker and wires the click listeners. Each
 * click adds or removes the song in selectedSongs and then redraws every row, so the markers
 * always match the selection.
 */
package com.garnoto.freemusic.ui.exclude.item;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SongSelectAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stored as passed by the constructor, so getItemCount and setPosition read the owner's list
     * directly; the owner changes it in place and then calls notifyDataSetChanged.
     */
    private List<Song> songs;
    /**
     * A click removes a song that is already present and adds it otherwise, so each song appears
     * here at most once; contains and remove match entries through Song.equals.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemHolder((BindableViewHolder) holder, position);
    }

    public SongSelectAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    /**
     * The live list is returned rather than a copy, so changes the caller makes to it change the
     * adapter's selection.
     */
    public List<Song> getSelectedSongs() {
        return this.selectedSongs;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so all chosen markers are hidden once the
     * list is empty.
     */
    public void clearSelection() {
        this.selectedSongs.clear();
        this.notifyDataSetChanged();
    }

    public BindableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_song_select, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemHolder(BindableViewHolder holder, int position) {
        // All row filling happens in the holder's setPosition override, which reads the song at
        // this position.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.cb_item_song_selected)
        AppCompatCheckBox cbItemSongSelected;
        @BindView(R.id.iv_item_add_song_chosen)
        ImageView ivSongSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
            // Blanks both text views.
            this.tvItemSongTitle.setText("");
            this.tvItemSongArtist.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            final Song song = SongSelectAdapter.this.songs.get(position);
            this.tvItemSongTitle.setText(song.getTitle());
            this.tvItemSongArtist.setText(song.getArtistName());
            CommonUtils.loadSongArt(SongSelectAdapter.this.context, song.getData(), this.ivItemSongAvatar);
            // Recycled rows may have shown another song, so the marker is set on every bind. For
            // example, a row that showed a selected song and is rebound to an unselected one gets
            // GONE, which also frees the marker's space.
            if (SongSelectAdapter.this.selectedSongs.contains(song)) {
                this.ivSongSelected.setVisibility(View.VISIBLE);
            } else {
                this.ivSongSelected.setVisibility(View.GONE);
            }

            // Both the checkbox and the whole row toggle the song's selection
            this.cbItemSongSelected.setOnClickListener((v) -> {
                // The listener captures this bind's song, and each bind replaces it, so a recycled
                // row toggles its current song. With the song absent a click adds it and the
                // marker appears; a second click removes it.
                if (SongSelectAdapter.this.selectedSongs.contains(song)) {
                    SongSelectAdapter.this.selectedSongs.remove(song);
                } else {
                    SongSelectAdapter.this.selectedSongs.add(song);
                }

                // The whole set is refreshed, so every visible row rebinds and updates its marker.
                SongSelectAdapter.this.notifyDataSetChanged();
            });
            this.itemView.setOnClickListener((v) -> {
                if (SongSelectAdapter.this.selectedSongs.contains(song)) {
                    SongSelectAdapter.this.selectedSongs.remove(song);
                } else {
                    SongSelectAdapter.this.selectedSongs.add(song);
                }

                // Same toggle and refresh as the checkbox listener.
                SongSelectAdapter.this.notifyDataSetChanged();
            });
        }
    }
}
