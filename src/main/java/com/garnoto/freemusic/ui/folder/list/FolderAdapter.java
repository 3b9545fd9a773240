/*
 * Supplies RecyclerView rows for a list of folders, each showing a name, a path and a creation
 * date, and passes row taps and "more" button taps to a listener. The adapter stores the caller's
 * list reference, so the caller changes that list and then notifies the adapter. onBindViewHolder
 * only passes the position on. The inner holder's setPosition reads the folder at that index,
 * fills the text views and installs new click listeners on every bind.
 */
package com.garnoto.freemusic.ui.folder.list;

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

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.ui.base.BindableViewHolder;
import com.utility.UtilsLib;

import java.util.List;

public class FolderAdapter extends RecyclerView.Adapter<BindableViewHolder> {
    private Context context;
    /**
     * Shared with the caller; getItemCount and setPosition read it directly, so its size must
     * match what the RecyclerView was last notified of.
     */
    private List<Folder> folders;
    /**
     * May be null; both click handlers check it before calling.
     */
    private FolderItemListener listener;

    public FolderAdapter(Context context, List<Folder> folders, FolderItemListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public BindableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BindableViewHolder holder, int position) {
        // All binding is delegated to the holder's setPosition, so a holder returned by
        // onCreateViewHolder must override it to show any data.
        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    /**
     * Non-static inner class so it can read the adapter's folders and listener.
     */
    public class ViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_item_folder_avatar) ImageView ivItemFolderAvatar;
        @BindView(R.id.tv_item_folder_title) TextView tvItemFolderTitle;
        @BindView(R.id.tv_item_folder_path) TextView tvItemFolderPath;
        @BindView(R.id.tv_item_folder_created) TextView tvItemFolderCreated;
        @BindView(R.id.ib_item_folder_more) ImageButton ibItemFolderMore;
        @BindView(R.id.rl_folder) RelativeLayout rlFolder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding; this must happen before
            // setPosition touches them.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindView() {
            tvItemFolderTitle.setText("");
            tvItemFolderPath.setText("");
            tvItemFolderCreated.setText("");
        }

        @Override
        public void setPosition(int position) {
            super.setPosition(position);
            // Final so the lambdas below capture the folder of this bind; position is likewise
            // captured as it was at bind time.
            final Folder folder = folders.get(position);
            tvItemFolderTitle.setText(folder.getName());
            tvItemFolderPath.setText(folder.getPath());
            // Formatted as two-digit day, two-digit month and four-digit year, separated by
            // slashes.
            tvItemFolderCreated.setText(UtilsLib.getDateTime(folder.getCreated(), "dd/MM/yyyy"));

            // Listeners are replaced on every bind, so a recycled row reports the folder it now
            // shows, not the one it showed before.
            ibItemFolderMore.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onMoreClick(v, folder, position);
                }
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFolderClick(folder);
                }
            });
        }
    }
}
