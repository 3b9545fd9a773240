/*
 * Holds a delete or rename request and its arguments so it can run later; confirmDelete stores one
 * on a BaseActivity as a pending action before asking for SD card access. execute picks the
 * operation from the action type and from whether the first argument is a Song.
 */
package com.garnoto.freemusic.helper;

import android.content.Context;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;

public class SongAction {

    public enum ActionType {DELETE, RENAME}



    public ActionType action;

    public Object[] args;



    public SongAction(ActionType action, Object ... args) {

        this.action = action;

        this.args = args;

    }



    public void execute(Context context) {

        switch (action) {

            case DELETE:

                if (args[0] instanceof Song) {

                    MusicController.deleteSong(context, (Song) args[0]);

                } else {

                    new LibraryActionHandler(context).deleteItem(args[0]);

                }

                break;

            case RENAME:

                // A Song rename reads args[1] and args[2] as Strings; any other item reads only
                // args[1].
                if (args[0] instanceof Song) {

                    MusicController.renameSong(context,(Song) args[0],(String) args[1],(String) args[2]);
                } else {
                    new LibraryActionHandler(context).renameItem(args[0], (String) args[1]);

                }

                break;

            default:

                break;

        }

    }
}
