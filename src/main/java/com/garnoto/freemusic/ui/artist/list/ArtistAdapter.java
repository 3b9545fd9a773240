/*
 * Fills a RecyclerView with one row per Artist from a list that the caller owns.
 * onCreateViewHolder inflates the item_artist layout into a ViewHolder, and ButterKnife binds its
 * views. onBindViewHolder only passes the position to setPosition, which reads the artist there,
 * loads its art, writes the name and the album and track counts, and sends clicks to the listener.
 * The constructor keeps the list by reference, so the owner changes it in place and then notifies
 * the adapter.
 */
package com.garnoto.freemusic.ui.artist.list;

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
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.ui.base.BindableViewHolder;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * getItemCount and setPosition read this list on every call, so edits the owner makes show up
     * once it calls a notify method.
     */
    private List<Artist> artists;
    /**
     * May be null; both click handlers check it before each call.
     */
    private ArtistActionListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createArtistViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createArtistViewHolder returns only BindableViewHolder instances.
        bindViewHolder((BindableViewHolder) viewHolder, i);
    }

    public ArtistAdapter(Context context, List<Artist> artists, ArtistActionListener listener) {
        this.context = context;
        this.artists = artists;
        this.listener = listener;
    }

    public BindableViewHolder createArtistViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. viewType is ignored, so
        // every row uses the same layout.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false));
    }

    public void bindViewHolder(BindableViewHolder holder, int position) {
        // All binding happens in the holder's setPosition override; the adapter adds nothing.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }


    public class ViewHolder extends BindableViewHolder {

        @BindView(R.id.iv_item_artist_art)
        ImageView ivItemArtistArt;
        @BindView(R.id.tv_item_artist_name)
        TextView tvItemArtistName;
        @BindView(R.id.tv_item_artist_info)
        TextView tvItemArtistInfo;
        @BindView(R.id.ib_item_artist_more)
        ImageButton ibItemArtistMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindView() {
            tvItemArtistName.setText("");
            tvItemArtistInfo.setText("");
        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            // position must be a valid index into artists, or get throws
            // IndexOutOfBoundsException.
            final Artist artist = artists.get(position);

            int noOfAlbums = artist.getNoOfAlbums();
            StringBuilder albumsStr = new StringBuilder();
            albumsStr.append(noOfAlbums).append(" ");
            // Only counts above 1 take the plural string, so 0 and 1 both use the singular word.
            // For example, 3 albums and 1 track give "3 " plus the plural album word, then ", 1 "
            // plus the singular song word.
            if (noOfAlbums > 1) {
                albumsStr.append(context.getResources().getString(R.string.info_album_multi));
            } else {
                albumsStr.append(context.getResources().getString(R.string.info_album_one));
            }

            int noOfTracks = artist.getNoOfTracks();
            StringBuilder trackSr = new StringBuilder();
            trackSr.append(noOfTracks).append(" ");
            if (noOfTracks > 1) {
                trackSr.append(context.getResources().getString(R.string.info_song_multi));
            } else {
                trackSr.append(context.getResources().getString(R.string.info_song_one));
            }

            String info = new StringBuilder()
                    .append(albumsStr)
                    .append(", ")
                    .append(trackSr).toString();

            // The default artist drawable is passed for art that is missing or cannot be loaded.
            CommonUtils.loadImage(context, artist.getAlbumArtUri(), R.drawable.ic_img_artist_default, ivItemArtistArt);

            tvItemArtistName.setText(artist.getArtistName());
            tvItemArtistInfo.setText(info);

            // The listeners are set again on every bind, so a reused row reports the artist and
            // position it shows now, not the ones captured earlier.
            ibItemArtistMore.setOnClickListener(v -> {
                if (listener != null) listener.onArtistMoreClick(v, artist, position);
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onArtistClick(artist);
            });
        }
    }
}
