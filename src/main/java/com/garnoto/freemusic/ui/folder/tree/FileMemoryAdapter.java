/*
 * Lists a folder's entries in a RecyclerView with two row kinds. Entries that carry a Song get a
 * song row with cover, title, artist, duration and a playback indicator; all other entries get a
 * folder or file row. View type 1 means song and 0 means anything else. createHolder picks the
 * layout from the type, and bindHolder hands the position to the holder, whose setPosition fills
 * the row and sets its click listeners. Song rows report to the SongItemListener and other rows to
 * the FileItemClickListener. updateFiles swaps in a new list and redraws every row.
 */
package com.garnoto.freemusic.ui.folder.tree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.FileInfo;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.garnoto.freemusic.ui.songs.SongItemListener;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.DebugLog;

import java.io.File;
import java.util.List;

public class FileMemoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference. AudioFragment passes the presenter's listing here, and passes it again on
     * every updateFiles call.
     */
    private List<FileInfo> files;
    private SongItemListener songListener;
    private FileItemClickListener folderListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder and is a BindableViewHolder, so the cast holds.
        bindHolder((BindableViewHolder) holder, position);
    }

    public FileMemoryAdapter(Context context, List<FileInfo> files, FileItemClickListener folderListener, SongItemListener songListener) {
        this.context = context;
        this.files = files;
        this.songListener = songListener;
        this.folderListener = folderListener;
    }

    public void updateFiles(List<FileInfo> files) {
        this.files = files;
        // notifyDataSetChanged rebinds every visible row without item animations. AudioFragment
        // calls this after every folder load.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the entry has a Song. A song row is used even if the
        // path is also a directory.
        if(files.get(position).song != null) {
            return 1;// if is song
        }
        return 0;
    }

    public BindableViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song, parent, false));
        } else {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_list, parent, false));
        }
    }

    public void bindHolder(final BindableViewHolder holder, int position) {
        // Both holder classes override setPosition, and that override does the actual filling of
        // the row.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class SongViewHolder extends BindableViewHolder {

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

        @BindView(R.id.rl_song)
        RelativeLayout rlSong;


        public SongViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
            // Resets the row to blank text and the idle wave icon.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
            ivItemNormal.setImageResource(R.drawable.music_wave);
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);

            // Only entries with a non-null song reach this holder, because getItemViewType sends
            // the others to ViewHolder.
            final Song song = files.get(position).song;
            String songAbsolutePath = song.getData();

            CommonUtils.loadSongArt(context, songAbsolutePath, ivItemSongAvatar);

            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(String.valueOf(CommonUtils.formatDuration(song.getDuration())));
            ivItemNormal.setImageResource(R.drawable.music_wave);




            // The indicator has three states, chosen by comparing cursorId with the current song.
            // If that song is playing, the animated wave from R.raw.wave is shown. If it is
            // current but not playing, the static active wave is shown. Any other song shows the
            // plain icon. Rows change only when rebound, so the indicator reflects playback as of
            // the last bind.
            if (MusicController.isPlaying() && MusicController.getCurrentSong().cursorId == song.cursorId) {
                DebugLog.loge("Playing : " + song.getTitle() );
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                Glide.with(context).load(R.raw.wave).into(ivItemSongVisualization);
            } else if (MusicController.getCurrentSong().cursorId == song.cursorId) {
                DebugLog.loge("Pause : " + song.getTitle() );
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setImageResource(R.drawable.music_wave_active);
            } else {
                ivItemSongVisualization.setVisibility(View.GONE);
                ivItemNormal.setVisibility(View.VISIBLE);
            }

            ibItemSongMore.setOnClickListener(v -> {
                if (songListener != null) {
                    v.setTag(-1L);
                    songListener.showItemMenu(v, song, position);
                }

            });
            // Listeners are replaced on every bind and capture that bind's song and position.
            // Since updateFiles rebinds every row, they match the current list.
            itemView.setOnClickListener(v -> {
                if (songListener != null) {
                    songListener.onSongClick(song, position);
                }
            });
        }
    }

    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.item_thumbnail_image)
        ImageView thumbnail;

        @BindView(R.id.item_name_folder)
        TextView title;

        @BindView(R.id.item_create_time)
        TextView timeCreate;

        @BindView(R.id.item_size)
        TextView itemSizeCount;

        @BindView(R.id.item_more_option)
        ImageView moreOption;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        protected void bindView() {
            title.setText("");
            // These two views are optional in the binding and may be null.
            if (timeCreate != null) timeCreate.setText("");
            if (itemSizeCount != null) itemSizeCount.setText("");

        }

        @Override
        public void setPosition(final int position) {
            super.setPosition(position);
            final FileInfo file = files.get(position);
            String path = file.getPath();
            title.setText(file.getName());

            // A folder icon is used when the entry is flagged as a directory or its path is a
            // directory on disk. Other files get the music icon when StorageHelper recognises the
            // name as supported audio.
            if (file.isDirectory || new File(file.getPath()).isDirectory()) {
                Glide.with(context).load(R.drawable.ic_folder).into(thumbnail);
            } else {
                if (StorageHelper.isSupportedAudioName(path)) {
                    Glide.with(context).load(R.drawable.ic_music_default).into(thumbnail);
                }
            }

            if (timeCreate != null) {
                // Shows the last-modified time, formatted with the pattern StorageHelper returns
                // for this context.
                String timeStamp = StorageHelper.formatLastModified(path, StorageHelper.getDateTimePattern(context));
                timeCreate.setText(timeStamp);
            }
            // The more-options button reports through onItemLongClick, not onItemClick.
            moreOption.setOnClickListener(v -> {
                if (folderListener != null) {
                    folderListener.onItemLongClick(v, file, position);
                }
            });

            // The row view is passed along, and AudioFragment stores its getTop() as the offset to
            // restore when the user comes back to this folder.
            itemView.setOnClickListener(v -> {
                if (folderListener != null) {
                    folderListener.onItemClick(v, file, position);
                }
            });
        }
    }
}
