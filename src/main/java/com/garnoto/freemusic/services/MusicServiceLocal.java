/*
 * Bound Android service that owns one StatefulMediaPlayer for its lifetime. The player is built in
 * onCreate, rebuilt in onBind only if absent, and released in onDestroy before the superclass
 * step. Clients that bind receive a LocalBinder that carries no methods of its own.
 */
package com.garnoto.freemusic.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.garnoto.freemusic.services.player.StatefulMediaPlayer;

@Deprecated
public class MusicServiceLocal extends Service  {

    private StatefulMediaPlayer mediaPlayer;

    private IBinder binder;
    private Context context;
    private boolean isBound = false;

    public class LocalBinder extends Binder {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        binder = new LocalBinder();
        mediaPlayer = new StatefulMediaPlayer(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Guards against a missing player at bind time; onCreate normally runs first and has
        // already created it.
        if (mediaPlayer == null) {
            mediaPlayer = new StatefulMediaPlayer(this);
        }
        return binder;
    }

    @Override
    public void onDestroy() {
        // Released before the superclass step so the native player is freed while the service is
        // still alive.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

 }
