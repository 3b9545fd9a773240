/*
 * Keeps one process-wide greenDAO session over the database file music.db. open builds the session
 * from a writable connection and wraps it in a GreenDAOHelper, which getHelper hands to callers,
 * so open must run before any getHelper call.
 */
package com.garnoto.freemusic.data;

import android.content.Context;

import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.DaoMaster;

/**
 * Holds the app's one database session; App opens it at start.
 */
public class DatabaseManager {
    private static final DatabaseManager instance = new DatabaseManager();

    /**
     * Stays null until open has run.
     */
    private GreenDAOHelper helper;

    public static DatabaseManager getInstance() {
        return instance;
    }

    public void open(Context context) {
        DaoMaster.OpenHelper openHelper = new DaoMaster.OpenHelper(context, "music.db") {
        };
        helper = new GreenDAOHelper(context, new DaoMaster(openHelper.getWritableDb()).newSession());
    }

    public GreenDAOHelper getHelper() {
        return helper;
    }
}
