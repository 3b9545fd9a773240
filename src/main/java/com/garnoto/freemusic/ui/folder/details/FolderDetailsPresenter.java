/*
 * Loads a Folder by path for FolderDetailsView and reloads it when folder, sort or song-deletion
 * events arrive. It registers on the default EventBus in the constructor and unregisters in
 * detachView. The last loaded path and id are kept so events can reload the same folder or match a
 * deletion.
 */
package com.garnoto.freemusic.ui.folder.details;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderDetailsPresenter extends BasePresenter<FolderDetailsView> {

    private Context context;
    private GreenDAOHelper daoHelper;
    /**
     * Set only by loadFolder; until a folder loads it stays 0 and FOLDER_DELETED events are
     * compared against that.
     */
    private long folderId;
    private String path;

    public FolderDetailsPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadFolder(String path) {
        // A null path does nothing, including when events arrive before any folder was loaded.
        if (path != null) {
            Folder folder = daoHelper.getFolderByPath(path);
            folderId = folder.getId();
            this.path = path;

            if (getView() != null) {
                // resetSongList runs only when a view will receive the folder.
                folder.resetSongList();
                getView().showFolder(folder);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Folder and sort changes reload with the stored path, so the view gets fresh songs in the
        // current order.
        if (event.getType() == MediaEventType.FOLDER_CHANGED
                || event.getType() == MediaEventType.SONG_SORT) {
            loadFolder(path);
        } else if (event.getType() == MediaEventType.FOLDER_DELETED) {
            // Deletions of other folders are ignored; for this folder the view gets null, which
            // empties its list.
            if (event.getId() == folderId) {
                if (getView() != null) {
                    getView().showFolder(null);
                }
            }
        } else if (event.getType() == MediaEventType.SONG_DELETED) {
            // A deleted song reloads the folder the same way as a folder change.
            loadFolder(path);
        }
    }
}
