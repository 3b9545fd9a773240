/*
 * Supplies album rows to a RecyclerView from a list it shares with its owner, inflating either a
 * grid cell or a list row depending on gridMode. Each holder fills itself from the album at its
 * position and forwards taps to the click listener. The list is held by reference, so the owner
 * changes its contents and then notifies the adapter instead of passing in a new list.
 */
package com.garnoto.freemusic.ui.album.list;

import android.content.Context;
import android.support.annotation.Nullable;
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
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Album> albums;
    private AlbumClickListener listener;
    private boolean gridMode = false;

    public AlbumAdapter(Context context, List<Album> albums, AlbumClickListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    /**
     * This value is only read when a holder is inflated, so rows created earlier keep the layout
     * they were inflated with.
     */
    public void setGridMode(boolean gridMode){
        this.gridMode = gridMode;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAlbumHolder(parent, viewType);
    }

    /**
     * The same ViewHolder class serves both layouts, and any optional field missing from the
     * chosen layout stays null.
     */
    public BindableViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(gridMode ? R.layout.item_album : R.layout.item_album_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAlbumHolder((BindableViewHolder) holder, position);
    }

    /**
     * All filling is delegated to the holder, which looks up albums.get(position) itself.
     */
    public void bindAlbumHolder(BindableViewHolder holder, int position) {
        holder.setPosition(position);
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_item_album_art)
        ImageView ivItemAlbumArt;
        @Nullable @BindView(R.id.tv_song_count)
        TextView tvSongCount;
        @BindView(R.id.tv_item_album_name)
        TextView tvItemAlbumName;
        @BindView(R.id.tv_item_album_info)
        TextView tvItemAlbumInfo;
        @Nullable @BindView(R.id.ib_item_album_more_list)
        ImageButton ibItemAlbumMore;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Blanks both texts and shows a count of "0" when the layout has a count view.
         */
        @Override
        protected void bindView() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            if (tvSongCount!=null)tvSongCount.setText("0");
        }

        @Override
        public void setPosition(final int position) {
            // This throws if position is outside albums, so the list must not shrink without the
            // adapter being notified.
            final Album album = albums.get(position);
            // The default album drawable is passed as the fallback image for the album art URI.
            CommonUtils.loadImage(context, album.getAlbumArtUri(), R.drawable.ic_img_album_default, ivItemAlbumArt);
            // String.valueOf turns a null name or info into the text "null" instead of failing.
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));
            if (tvSongCount!=null)tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            // Tapping the whole row calls onMoreClick, which in AlbumFragment opens the album's
            // details. The listener is checked on every tap, so a null listener makes taps do
            // nothing.
            itemView.setOnClickListener(view -> {
                if (listener != null) listener.onMoreClick(album);
            });

            if(ibItemAlbumMore!=null){
                // The more button, when present, calls onItemClick with the button view and the
                // position, and AlbumFragment anchors its popup menu to that view.
                ibItemAlbumMore.setOnClickListener(view -> {
                    if (listener != null) listener.onItemClick(view, album, position);
                });
            }
        }
    }
}
