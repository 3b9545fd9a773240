/*
 * Assigns the fragment's three view fields and wires three click targets to fragment methods
 * through DebouncingOnClickListener. The clicked views are kept in fields so unbind can remove
 * their listeners, and unbind clears the fragment's view fields, so it may run only once. The root
 * container is wired to the empty fakeClick so taps on it are consumed.
 */
package com.garnoto.freemusic.ui.folder.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class FolderDetailsFragment_ViewBinding implements Unbinder {
    private FolderDetailsFragment target;

    /**
     * Kept only so unbind can detach the click listeners it set.
     */
    private View sortListView;
    private View backView;
    private View rootContainerView;

    public FolderDetailsFragment_ViewBinding(final FolderDetailsFragment target, View source) {
        this.target = target;

        // Reused temporary for each clickable view in turn.
        View view;
        target.tvFolderDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_folder_detail_title, "field 'tvFolderDetailTitle'", TextView.class);
        target.rvFolderDetail = Utils.findRequiredViewAsType(source, R.id.rv_folder_detail, "field 'rvFolderDetail'", RecyclerView.class);
        target.swipeRefreshFolderDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folder_detail, "field 'swipeRefreshFolderDetail'", SwipeRefreshLayout.class);
        // findRequiredView throws if the id is missing, so the layout must contain all three
        // clickable views.
        view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
        sortListView = view;
        // The debouncing listener collapses rapid repeated taps into one call on the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sortListSong(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_folder_detail_back, "method 'onBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });
        // Clicks on the root container go to the empty fakeClick, so they are handled here and do
        // nothing.
        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        rootContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.fakeClick();
            }
        });
    }

    @Override
    public void unbind() {
        FolderDetailsFragment target = this.target;
        // A second unbind throws; target is nulled first so that check catches any repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvFolderDetailTitle = null;
        target.rvFolderDetail = null;
        target.swipeRefreshFolderDetail = null;

        // Removing the listeners stops these views from keeping a reference to the fragment
        // through the click callbacks.
        sortListView.setOnClickListener(null);
        sortListView = null;
        backView.setOnClickListener(null);
        backView = null;
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
    }
}
