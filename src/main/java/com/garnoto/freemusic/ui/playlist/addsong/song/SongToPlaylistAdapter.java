/*
 * Shows the playlists as rows with a name and a checkbox, and keeps the checked playlist ids for
 * the activity to read on save. The activity owns the playlist list and shares it by reference, so
 * the adapter only reads it, while selectedIds lives here and survives list refreshes. Each row is
 * drawn in ViewHolder.setPosition, which also installs click handlers that toggle the id and
 * redraw all rows. The playlist the songs came from can be excluded: its checkbox is disabled, and
 * clicks on its row only show a message.
 */
package com.garnoto.freemusic.ui.playlist.addsong.song;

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
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class SongToPlaylistAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Playlist> playlists;
    /**
     * Checked playlist ids in the order they were checked; getSelectedIds returns this same list.
     */
    private List<Long> selectedIds = new ArrayList<>();
    /**
     * -1 means no row is excluded; otherwise the row whose playlist id matches can't be selected.
     */
    private long excludedPlaylistId = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemViewHolder, which returns a BindableViewHolder, so
        // this cast holds.
        bindItemViewHolder((BindableViewHolder) holder, position);
    }

    public SongToPlaylistAdapter(Context context, List<Playlist> playlists, long excludedPlaylistId) {
        this.context = context;
        this.playlists = playlists;
        this.excludedPlaylistId = excludedPlaylistId;
    }

    public BindableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_playlist_add_song, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemViewHolder(BindableViewHolder holder, int position) {
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_item_song_to_pl_avatar)
        ImageView ivItemSongToPlAvatar;
        @BindView(R.id.tv_item_song_to_pl_name)
        TextView tvItemSongToPlName;
        @BindView(R.id.cb_item_playlist_selected)
        AppCompatCheckBox cbItemPlaylistSelected;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
            tvItemSongToPlName.setText("");
        }

        /**
         * Binding happens here rather than in bindView. Each call resets the avatar, name, checked
         * state and enabled state, because recycled holders keep the values of their previous row.
         */
        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            Playlist playlist = playlists.get(position);

            ivItemSongToPlAvatar.setImageResource(R.drawable.ic_img_playlist_default);
            tvItemSongToPlName.setText(playlist.getPlaylistName());
            if (selectedIds.contains(playlist.getId())) {
                cbItemPlaylistSelected.setChecked(true);
            } else {
                cbItemPlaylistSelected.setChecked(false);
            }
            if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                cbItemPlaylistSelected.setEnabled(false);
            } else {
                cbItemPlaylistSelected.setEnabled(true);
            }
            // The checkbox and the whole row toggle selection the same way, so a second tap
            // removes the id. notifyDataSetChanged then redraws every row, so the checkbox shows
            // what selectedIds holds rather than its own toggled state.
            cbItemPlaylistSelected.setOnClickListener(view -> {
                if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                    UtilsLib.showToast(context, context.getString(R.string.msg_add_playlist_to_self));
                } else {
                    if (selectedIds.contains(playlist.getId())) {
                        selectedIds.remove(playlist.getId());
                    } else {
                        selectedIds.add(playlist.getId());
                    }

                    notifyDataSetChanged();
                }
            });

            itemView.setOnClickListener(view -> {
                if (excludedPlaylistId != -1 && excludedPlaylistId == playlist.getId()) {
                    UtilsLib.showToast(context, context.getString(R.string.msg_add_playlist_to_self));
                } else {
                    if (selectedIds.contains(playlist.getId())) {
                        selectedIds.remove(playlist.getId());
                    } else {
                        selectedIds.add(playlist.getId());
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }
}
