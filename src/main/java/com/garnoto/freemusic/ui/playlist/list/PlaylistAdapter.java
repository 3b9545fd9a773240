/*
 * Shows playlists as rows in a RecyclerView, fills each row from the list it was given, and passes
 * row taps to a PlaylistListener. The adapter holds the list by reference, so the owner changes
 * its contents and then notifies the adapter. Binding runs through setPosition on the holder,
 * which reads the playlist at that index, writes its name and song count, and sets new click
 * handlers.
 */
package com.garnoto.freemusic.ui.playlist.list;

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

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    private Context context;
    private List<Playlist> playlists;
    private PlaylistListener listener;

    public PlaylistAdapter(Context context, List<Playlist> playlists, PlaylistListener listener) {
        this.context = context;
        this.playlists = playlists;
        this.listener = listener;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false uses the parent for layout params without adding the row to it, because
        // the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_playlist, parent, false));
    }

    @Override
    public  void onBindViewHolder(BindableViewHolder holder,  int position) {
        // All row content is set inside setPosition, so rebinding a recycled holder replaces the
        // previous playlist's text and listeners.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_playlist_art)
        ImageView ivPlaylistArt;
        @BindView(R.id.tv_playlist_name)
        TextView tvPlaylistName;
        @BindView(R.id.tv_playlist_info)
        TextView tvPlaylistInfo;
        @BindView(R.id.ib_item_playlist_more)
        ImageButton ibItemPlaylistMore;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
            tvPlaylistName.setText("");
            tvPlaylistInfo.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            Playlist playlist = playlists.get(position);
            // Counts of 0 or 1 use the singular string. For example, 3 songs give "3 " followed by
            // the info_song_multi text.
            int songCount = playlist.getSongShowInPlaylist().size();
            String countInfo = songCount + " ";

            // count
            if(songCount <= 1) {
                countInfo += context.getResources().getString(R.string.info_song_one);
            } else {
                countInfo += context.getResources().getString(R.string.info_song_multi);
            }

            CommonUtils.loadImage(context, (Object) "", R.drawable.ic_img_playlist_default, ivPlaylistArt);
            tvPlaylistName.setText(playlist.getPlaylistName());
            tvPlaylistInfo.setText(countInfo);
            // The listeners capture this row's playlist and position and are replaced on each
            // bind, so a recycled row reports its current item. If the listener is null, taps do
            // nothing.
            ibItemPlaylistMore.setOnClickListener(view -> {
                if(listener != null) listener.onPlaylistMoreClick(view, playlist, position);
            });
            itemView.setOnClickListener(view -> {
                if(listener != null) listener.onPlaylistClick(playlist);
            });
        }
    }
}
