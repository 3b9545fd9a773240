/*
 * Connects FileMemoryAdapter.ViewHolder's fields to a folder or file row and nulls them in unbind.
 * title, thumbnail and moreOption are required. timeCreate and itemSizeCount are optional, which
 * is why the holder null-checks those two.
 */
package com.garnoto.freemusic.ui.folder.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class FileMemoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FileMemoryAdapter.ViewHolder target;

    public FileMemoryAdapter$ViewHolder_ViewBinding(FileMemoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.item_name_folder, "field 'title'", TextView.class);
        // The optional lookup returns null for an id the layout lacks instead of throwing.
        target.timeCreate = Utils.findOptionalViewAsType(source, R.id.item_create_time, "field 'timeCreate'", TextView.class);
        target.itemSizeCount = Utils.findOptionalViewAsType(source, R.id.item_size, "field 'itemSizeCount'", TextView.class);
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.item_thumbnail_image, "field 'thumbnail'", ImageView.class);
        target.moreOption = Utils.findRequiredViewAsType(source, R.id.item_more_option, "field 'moreOption'", ImageView.class);
    }

    @Override
    public void unbind() {
        FileMemoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.timeCreate = null;
        target.itemSizeCount = null;
        target.thumbnail = null;
        target.moreOption = null;
    }
}
