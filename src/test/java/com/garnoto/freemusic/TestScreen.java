package com.garnoto.freemusic;

import com.garnoto.freemusic.ui.base.MusicServiceActivity;

/** A screen that binds the music service as every MusicServiceActivity of the app does. */
public class TestScreen extends MusicServiceActivity {
}
