/*
 * Shows a song's overflow menu as a popup anchored to a list view and routes each entry to a
 * playback, playlist, sharing, rename or delete action. showMenu dismisses any popup still open,
 * inflates the menu, places it through showPopupAnchored, then themes each row and wires its click
 * handler, and every handler dismisses the popup before acting. The popupWindow field is shared by
 * showMenu, the placement step and all the handlers. Deletion goes through confirmDelete, which
 * either deletes at once or, when SD card access is needed and the context is a BaseActivity,
 * stores a SongAction as its pending action and prompts for permission.
 */
package com.garnoto.freemusic.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.storage.StorageHelper;
import com.utility.UtilsLib;

import java.util.ArrayList;

public class SongPopupMenu {
    /**
     * Used to inflate, show dialogs and start activities; showPopupAnchored casts it to Activity,
     * so it must be one.
     */
    private final Context context;
    private final RingtoneSetter ringtoneSetter;
    /**
     * The popup last shown; each row handler dismisses it before acting, and showMenu dismisses it
     * before replacing it.
     */
    private PopupWindow popupWindow;
    private String tag = "";

    public SongPopupMenu(Context context) {
        this.context = context;
        this.ringtoneSetter = new RingtoneSetter(context);
    }

    /**
     * Puts the popup above the anchor when there is room, else below it, and shows the matching
     * arrow. Room needed is four times the threshold dimension plus the anchor height: with a 50px
     * dimension and a 60px anchor that is 260px, so an anchor whose top is at 200px gets the popup
     * below it.
     */
    private void showPopupAnchored(View anchor, View popupMenuView) {
        popupWindow = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A background is set so taps outside can dismiss the popup; being transparent, it leaves
        // the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView popupArrowUp = popupMenuView.findViewById(R.id.pw_song_arrow_up);
        ImageView popupArrowDown = popupMenuView.findViewById(R.id.pw_song_arrow_down);

        int[] anchorLoc = new int[2];

        // Screen coordinates, the same space showAtLocation uses for its offsets.
        anchor.getLocationOnScreen(anchorLoc);
        Rect anchorRect = new Rect();//Rect(left, top, right, bottom)
        anchorRect.left = anchorLoc[0];
        anchorRect.top = anchorLoc[1];
        anchorRect.right = anchorRect.left + anchor.getWidth();
        anchorRect.bottom = anchorRect.top + anchor.getHeight();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        // The screen height is needed to turn the anchor's top into an offset from the bottom
        // edge.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float dimensionPixelSize = context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int height = 4 * (int) dimensionPixelSize;
        int dp_arrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        int roomNeeded = height + anchor.getHeight();

        // Not enough room above the anchor: show below it with the arrow pointing up
        if (anchorRect.top < roomNeeded) {
            popupArrowDown.setVisibility(View.GONE);
            popupArrowUp.setVisibility(View.VISIBLE);
            // Below: with TOP gravity the y offset is the anchor's bottom less the arrow size, so
            // the up arrow overlaps the anchor's lower edge; with RIGHT gravity the x offset of
            // half the anchor width counts in from the right edge.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - dp_arrow);
        } else {
            popupArrowDown.setVisibility(View.VISIBLE);
            popupArrowUp.setVisibility(View.GONE);
            // Above: with BOTTOM gravity the y offset counts up from the screen bottom, e.g. 1920
            // - 1000 - 20 = 900 puts the popup's lower edge at 1020, just below an anchor top of
            // 1000, overlapping it by the arrow size.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2, displaymetrics.heightPixels - anchorRect.top - dp_arrow);
        }
    }

    /**
     * Builds and shows the menu for one song. songs and position feed Play, which queues the whole
     * list from that index; view is both the anchor and, through its tag, the playlist context.
     */
    public void showMenu(final View view, final Song song, final int position, final ArrayList<Song> songs) {
        // Only one menu stays open at a time.
        if (popupWindow != null)
            popupWindow.dismiss();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View menuView = inflater.inflate(R.layout.popup_more_song, null);

        // Rows are themed and wired after the popup is shown; they are views of the inflated
        // layout, so the changes still apply.
        showPopupAnchored(view, menuView);
        ThemeColors c = ThemeManager.getInstance().getCurrentTheme();
        menuView.findViewById(R.id.container).setBackgroundResource(c.backgroundRes);
        LinearLayout song_play = menuView.findViewById(R.id.pw_song_play);
        song_play.setBackgroundResource(c.backgroundRes);
        song_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MusicController.playQueue(songs, position, true);
            }
        });

        LinearLayout song_play_next = menuView.findViewById(R.id.pw_song_play_next);
        song_play_next.setBackgroundResource(c.backgroundRes);
        song_play_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Playing next is refused for the song already current, matched by cursorId, and a
                // toast says so instead.
                if (MusicController.getCurrentSong().cursorId != song.cursorId)
                    MusicController.enqueueNext(song);
                else
                    UtilsLib.showToast(context, context.getString(R.string.msg_cannot_playnext_playing_song));
            }
        });

        LinearLayout addToQueue = menuView.findViewById(R.id.pw_add_song_to_queue);
        addToQueue.setBackgroundResource(c.backgroundRes);
        addToQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MusicController.enqueue(song);
            }
        });

        LinearLayout ringtone = menuView.findViewById(R.id.pw_set_as_ringtone);
        ringtone.setBackgroundResource(c.backgroundRes);
        ringtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ringtoneSetter.setRingtone(song);
            }
        });

        LinearLayout share = menuView.findViewById(R.id.pw_share_song);
        share.setBackgroundResource(c.backgroundRes);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                CommonUtils.shareSong(context, song);
            }
        });

        //Add to playlist
        LinearLayout add2Playlist = menuView.findViewById(R.id.pw_song_add_playlist);
        // The anchor's tag must be a Long; a null or any other type makes the cast below fail. A
        // value of zero or less keeps the add-to-playlist label and opens the playlist picker
        // activity.
        add2Playlist.setBackgroundResource(c.backgroundRes);
        // The anchor's tag holds the playlist id; a positive id means the song is shown inside a playlist
        boolean inPlaylist = ((Long) view.getTag()) > 0;
        if (inPlaylist) {
            TextView tvPlaylist = menuView.findViewById(R.id.tv_song_add_playlist);
            tvPlaylist.setText(R.string.mi_remove_from_playlist);
            add2Playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // The listener parameter is v, so view here is the anchor, and its tag is read
                    // again at tap time for the playlist id.
                    MusicController.removeFromPlaylist(song, ((Long) view.getTag()));
                }
            });
        } else {
            add2Playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(context, SongToPlaylistActivity.class);
                    // The picker activity receives only the song id, under the SONG_ID extra.
                    intent.putExtra("SONG_ID", song.getId());
                    context.startActivity(intent);
                }
            });
        }

        LinearLayout addFavorite = menuView.findViewById(R.id.pw_song_add_favorite);
        addFavorite.setBackgroundResource(c.backgroundRes);
        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                MusicController.addToFavorites(song);
            }
        });

        LinearLayout rename = menuView.findViewById(R.id.pw_song_rename);
        rename.setBackgroundResource(c.backgroundRes);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Renaming is blocked only while the song is both current and playing; a paused
                // current song can still be renamed.
                if (MusicController.isPlaying() && MusicController.getCurrentSong().cursorId == song.cursorId)
                    CommonUtils.showToastResId(context, R.string.msg_song_playing_song_rename);
                else
                    MusicController.showRenameDialog(context, song);
            }
        });

        LinearLayout deleteSong = menuView.findViewById(R.id.pw_song_delete);
        deleteSong.setBackgroundResource(c.backgroundRes);
        deleteSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                confirmDelete(song);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the song directly or, when StorageHelper reports that SD
     * card permission is needed, defers the delete until access is granted.
     */
    public void confirmDelete(final Song song) {
        new MaterialDialog.Builder(context)
                .content(R.string.confirm_delete_song)
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.mi_delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (StorageHelper.needsSdCardPermission(context, song)) {
                            // If the context is not a BaseActivity, neither the delete nor the
                            // prompt happens.
                            if (context instanceof BaseActivity) {
                                // Remember the delete so it can run once access is granted
                                ((BaseActivity) context).setPendingAction(new SongAction(SongAction.ActionType.DELETE, song));
                                StorageHelper.showSdCardPermissionPrompt(context);
                            }
                        } else {
                            MusicController.deleteSong(context, song);
                        }
                    }
                })
                .build()
                .show();
    }
}
