/*
 * Loads the folder list through the database helper and hands it to the attached view. It reloads
 * whenever a media event reports that folders changed or were re-sorted. The constructor registers
 * it with the default EventBus and detachView unregisters it, so each instance must be detached to
 * stop receiving events.
 */
package com.garnoto.freemusic.ui.folder.list;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderListPresenter extends BasePresenter<FolderListView> {
    private Context context;

    private GreenDAOHelper helper;

    public FolderListPresenter(Context context) {
        this.context = context;
        this.helper = DatabaseManager.getInstance().getHelper();
        // Registration starts here rather than in attachView, so events can arrive before a view
        // is attached; loadFolders then does nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolders() {
        // A no-op without a view; otherwise the query runs on the calling thread.
        if (getView() != null) {
            List<Folder> folders = helper.getFoldersList();
            getView().showFolders(folders);
        }
    }

    /**
     * MAIN thread mode so that showFolders touches views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // All three folder event types trigger a reload; any other type is ignored.
        if (event.getType() == MediaEventType.FOLDER_LIST_CHANGED || event.getType() == MediaEventType.FOLDER_SORT) {
            loadFolders();
        } else if (event.getType() == MediaEventType.FOLDER_CHANGED) {
            loadFolders();
        }
    }
}
