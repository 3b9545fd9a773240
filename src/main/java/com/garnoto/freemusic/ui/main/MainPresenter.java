/*
 * Asks for storage read and write permission, starts a media scan once it is granted, and
 * announces loaded songs on the EventBus. requestStoragePermission leads to startScan, which hands
 * this presenter to a MediaScanner as its listener. onSongsLoaded then posts a song-list-changed
 * event. View calls are skipped whenever no view is attached.
 */
package com.garnoto.freemusic.ui.main;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.helper.MediaScanner;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import java.util.List;

public class MainPresenter extends BasePresenter<MainView> implements MediaScanner.ScanListener {
    private final Context context;
    private final GreenDAOHelper daoHelper;
    private MediaScanner mediaScanner;

    public MainPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
    }

    public void requestStoragePermission() {
        // The context is cast to Activity, so this presenter must be constructed with an Activity
        // for this call to work.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                        startScan();
                    } else {
                        if (getView() != null) {
                            getView().showPermissionDenied();
                        }
                    }
                }, (Consumer<Throwable>) throwable -> DebugLog.loge(throwable.getMessage()));
    }

    private void startScan() {
        if (getView() != null) {
            getView().showScanning();
        }
        // A new scanner is made only when none exists or the last one has stopped scanning, so
        // repeated calls during a scan don't start a second one; the scanning UI is still shown on
        // every call.
        if (mediaScanner == null || !mediaScanner.isScanning()) {
            mediaScanner = new MediaScanner(context, this);
            mediaScanner.startScan();
        }
    }

    @Override
    public void onScanStart() {

    }

    @Override
    public void onSongsLoaded(List<Song> songs) {
        // The event goes out only while a view is attached, and the loaded list itself is not
        // passed on.
        if (getView() != null) {
            EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
        }
    }
}
