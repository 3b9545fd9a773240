/*
 * Loads the contents of one folder off the main thread and hands them to the attached
 * FolderTreeView. loadFolder records the requested path first, lists it with StorageHelper on the
 * io scheduler and delivers on the main thread. There a result is kept in fileList only if its
 * path is still the current one. getFiles serves that cached list, or two storage-root entries
 * when the current path is "/", and EventBus media events rerun the load while a view is attached.
 */
package com.garnoto.freemusic.ui.folder.tree;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import com.garnoto.freemusic.data.models.FileInfo;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.garnoto.freemusic.storage.StorageHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderTreePresenter extends BasePresenter<FolderTreeView> {

    /**
     * Null until loadFolder runs; getFiles dereferences it, so loadFolder must be called before
     * getFiles.
     */
    private String currentPath = null;
    /**
     * Last listing accepted for currentPath; null before the first one arrives.
     */
    private List<FileInfo> fileList;
    private Context context;

    public FolderTreePresenter(Context context) {
        this.context = context;
        // Paired with EventBus.getDefault().unregister(this) in detachView; onMessageEvent is only reached between the two
        // calls.
        EventBus.getDefault().register(this);
    }

    public void loadFolder(final String path) {
        // Recorded before the async work starts, so a later call supersedes an earlier one. For
        // example, with loadFolder("/a") then loadFolder("/b"), the "/a" result arrives with
        // currentPath "/b" and is dropped. A null path clears currentPath and loads nothing.
        this.currentPath = path;
        if (path != null) {
            Observable.create((ObservableOnSubscribe<List<FileInfo>>) emitter -> {
                ArrayList<FileInfo> list = StorageHelper.listFolderContents(context, path);
                // Skips delivery if the subscription was disposed while listing, but still
                // completes the stream.
                if (!emitter.isDisposed()) {
                    emitter.onNext(list);
                }
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Consumer<List<FileInfo>>) files -> {
                        // A listing for a folder that is no longer the current one is dropped.
                        if (!path.equals(currentPath)) return;
                        fileList = files;
                        // The list is cached even when no view is attached, so a later getFiles
                        // still sees it.
                        if (getView() != null)
                            getView().onFilesLoaded(path, files);
                    });

        }
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For "/", two fresh entries are built from the external storage and SD card paths, each using
     * its path as both constructor arguments, and fileList is ignored. Otherwise the cached list,
     * or a new empty list if none has loaded.
     */
    public List<FileInfo> getFiles() {
        return currentPath.equals("/") ?
                Arrays.asList(new FileInfo(StorageHelper.getExternalStoragePath(), StorageHelper.getExternalStoragePath()),
                        new FileInfo(StorageHelper.getSdCardPath(context), StorageHelper.getSdCardPath(context))) :
                fileList == null ? new ArrayList<FileInfo>() : fileList;
    }

    /**
     * Does nothing without a view. If currentPath is null, loadFolder loads nothing.
     */
    public void reload() {
        if (getView() != null) {
            loadFolder(currentPath);
        }
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, the same thread that writes fileList and
     * currentPath.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Only these five event types trigger a reload; every other MediaEvent is ignored.
        if (event.getType() == MediaEventType.FOLDER_LIST_CHANGED
                || event.getType() == MediaEventType.SONG_DELETED
                || event.getType() == MediaEventType.FOLDER_SORT
                || event.getType() == MediaEventType.SONG_LIST_CHANGED
                || event.getType() == MediaEventType.FOLDER_CHANGED) {
            reload();
        }
    }

}
