package com.garnoto.freemusic.helper;

import android.content.Context;
import android.util.Log;

import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;

import org.greenrobot.eventbus.EventBus;

/**
 * Helper class that posts sort-request events to the event bus.
 *
 * <p>Fragments can call it to trigger sorting of a specific library tab
 * (songs, albums, artists, playlists) or a sort matching a tab tag.</p>
 */
public class SortEventPoster {

    private Context context;

    public SortEventPoster(Context context) {
        this.context = context;
    }

    /**
     * Every request goes to the default EventBus, so only subscribers registered there receive it;
     * the other request methods follow the same pattern.
     */
    public void requestSongSort(){
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_SORT));
    }

    public void requestAlbumSort(){
        EventBus.getDefault().post(new MediaEvent(MediaEventType.ALBUM_SORT));
    }

    public void requestArtistSort(){
        EventBus.getDefault().post(new MediaEvent(MediaEventType.ARTIST_SORT));
    }

    /**
     * The tag must match "SONG", "ALBUM", "ARTIST" or "PLAYLIST" exactly, case included. At most
     * one event is posted, an unknown tag posts nothing, and a null tag throws
     * NullPointerException at the first equals.
     */
    public void requestSortByTag(String fragmentTag){

        if(fragmentTag.equals("SONG"))
            EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_SORT));
        Log.d("devlog", "fragmentTAg :: "+ fragmentTag);
        if(fragmentTag.equals("ALBUM"))
            EventBus.getDefault().post(new MediaEvent(MediaEventType.ALBUM_SORT));
        if(fragmentTag.equals("ARTIST"))
            EventBus.getDefault().post(new MediaEvent(MediaEventType.ARTIST_SORT));
        if(fragmentTag.equals("PLAYLIST"))
            EventBus.getDefault().post(new MediaEvent(MediaEventType.PLAYLIST_SORT));

    }

}
