/*
 * Connects the views of the AudioFragment layout to the fragment's fields, forwards the switch and
 * click events to its methods, and undoes all of it in unbind. Views are looked up with
 * ButterKnife's required-view helpers, so a missing id or a wrong view type throws instead of
 * leaving a field null. The three views that carry listeners are kept in fields so unbind can
 * remove their listeners. unbind works only once per instance.
 */
package com.garnoto.freemusic.ui.folder.tree;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class AudioFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind call finds it null and throws IllegalStateException.
     */
    private AudioFragment target;

    private View showRootView;

    private View boxSearchView;

    private View rootContainerView;

    public AudioFragment_ViewBinding(AudioFragment target, View source) {
        this.target = target;

        View view;
        target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rvFolder'", RecyclerView.class);
        // One lookup serves both the swShowRoot field and the check-change listener. The
        // description string appears in the exception if the id is missing.
        view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'onCheckedChanged'");
        target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
        showRootView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                target.onCheckedChanged(button, checked);
            }
        });
        target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
        target.tvCurrentPath = Utils.findRequiredViewAsType(source, R.id.tv_current_path, "field 'tvCurrentPath'", TextView.class);
        target.ivSongNoSong = Utils.findRequiredViewAsType(source, R.id.iv_song_no_song, "field 'ivSongNoSong'", ImageView.class);
        target.tvSongNoSong = Utils.findRequiredViewAsType(source, R.id.tv_song_no_song, "field 'tvSongNoSong'", TextView.class);
        target.llAdsContainerEmptySong = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_song, "field 'llAdsContainerEmptySong'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
        target.rootOnAccess = view;
        boxSearchView = view;
        // DebouncingOnClickListener lets one click through and drops further clicks until the main
        // thread has handled it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.fakeClick(clicked);
            }
        });
        // root_container has no field, only the click handler, so its view is kept here just so
        // unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        rootContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.fakeClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        AudioFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail fast.
        this.target = null;

        target.rvFolder = null;
        target.swShowRoot = null;
        target.swipeRefreshFolders = null;
        target.tvCurrentPath = null;
        target.ivSongNoSong = null;
        target.tvSongNoSong = null;
        target.llAdsContainerEmptySong = null;
        target.rootOnAccess = null;

        ((CompoundButton) showRootView).setOnCheckedChangeListener(null);
        showRootView = null;
        boxSearchView.setOnClickListener(null);
        boxSearchView = null;
        rootContainerView.setOnClickListener(null);
        rootContainerView = null;
    }
}
