/*
 * Shows a sort-options popup for one library tab, SONG, ALBUM, ARTIST or PLAYLIST, reading and
 * writing the sort key and direction through AppPreferences and asking SortEventPoster for a
 * re-sort. showMenu inflates the layout, places it with the same above-or-below rule as the song
 * menu, shows only the section for the tab, then loads the saved choices into the boolean fields
 * and copies them onto the radio buttons. Each radio handler checks its own button, clears its
 * siblings, saves the new key, posts a request and dismisses the popup. The ascending checkbox
 * instead flips and saves the direction for the current tab. All view fields and flags are
 * refilled on each showMenu call.
 */
package com.garnoto.freemusic.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.sorts.AlbumSort;
import com.garnoto.freemusic.data.models.sorts.ArtistSort;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;

public class SortPopupMenu {
    /**
     * Must be an Activity, since showPopupAnchored casts it to read the display metrics.
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Section and button views are reassigned from a fresh inflation on each showMenu call, so
     * handlers act on the current popup only.
     */
    private LinearLayout songMenuLayout;
    private LinearLayout albumMenuLayout;
    private LinearLayout artistMenuLayout;
    private LinearLayout playlistMenuLayout;
    private RadioButton titleSortButton, albumSortButton, artistSortButton, durationSortButton;
    private RadioButton albumNameButton, albumTracksButton;
    private RadioButton artistNameButton, artistAlbumsButton, artistTracksButton;
    private RadioButton playlistNameButton, dateAddedButton, dateModifiedButton;
    /**
     * Sends the sort requests; each handler calls it after saving the preference and before
     * dismissing.
     */
    private SortEventPoster sortActions;

    /**
     * Direction for the tab the menu was opened for, set by loadAscending and flipped by the
     * checkbox handler; it keeps its previous value when the tab matches none of the four names.
     */
    private boolean ascending = false;
    /**
     * Snapshot of the stored sort keys, one flag per radio button, filled by loadCheckedStates and
     * copied onto the buttons by restoreCheckedStates. Within each group at most one flag is true,
     * since each compares the single stored key with a different constant.
     */
    private boolean songNameChecked = false;
    private boolean songArtistChecked = false;
    private boolean songAlbumChecked = false;
    private boolean songDurationChecked = false;
    private boolean albumNameChecked = false;
    private boolean albumTracksChecked = false;
    private boolean artistNameChecked = false;
    private boolean artistAlbumsChecked = false;
    private boolean artistTracksChecked = false;
    private boolean playlistNameChecked = false;
    private boolean playlistDateAddedChecked = false;
    private boolean playlistDateModifiedChecked = false;

    public SortPopupMenu(Context context) {
        this.context = context;
        sortActions = new SortEventPoster(this.context);
    }

    /**
     * Same placement rule as the song menu: above the anchor when its top leaves room for four
     * times the threshold dimension plus the anchor height, else below it with the up arrow
     * showing.
     */
    private void showPopupAnchored(View anchor, View popupMenuView) {
        popupWindow = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ImageView popupArrowUp = popupMenuView.findViewById(R.id.pw_song_arrow_up);
        ImageView popupArrowDown = popupMenuView.findViewById(R.id.pw_song_arrow_down);

        int[] anchorLoc = new int[2];

        anchor.getLocationOnScreen(anchorLoc);
        Rect anchorRect = new Rect();//Rect(left, top, right, bottom)
        anchorRect.left = anchorLoc[0];
        anchorRect.top = anchorLoc[1];
        anchorRect.right = anchorRect.left + anchor.getWidth();
        anchorRect.bottom = anchorRect.top + anchor.getHeight();

        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        float dimensionPixelSize = context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item);
        int height = 4 * (int) dimensionPixelSize;
        int dp_arrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);
        // E.g. a 50px dimension and an 80px anchor need 280px, so an anchor at top 300 gets the
        // popup above and one at top 250 gets it below.
        int roomNeeded = height + anchor.getHeight();

        // Not enough room above the anchor: show below it with the arrow pointing up
        if (anchorRect.top < roomNeeded) {
            popupArrowDown.setVisibility(View.GONE);
            popupArrowUp.setVisibility(View.VISIBLE);
            // Below: the y offset from the top is the anchor's bottom less the arrow size, so the
            // up arrow overlaps the anchor's lower edge.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - dp_arrow);
        } else {
            popupArrowDown.setVisibility(View.VISIBLE);
            popupArrowUp.setVisibility(View.GONE);
            // With BOTTOM gravity the y offset is measured up from the screen bottom, so
            // heightPixels minus the anchor top minus the arrow size puts the popup's lower edge
            // just below the anchor's top.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2, displaymetrics.heightPixels - anchorRect.top - dp_arrow);
        }
    }

    /**
     * Opens the menu for tab, which should be SONG, ALBUM, ARTIST or PLAYLIST; any other value
     * leaves section visibility as inflated, saves no direction, and still posts a request for
     * that tag when the checkbox is tapped.
     */
    public void showMenu(final View view, final String tab) {
        if (popupWindow != null)
            popupWindow.dismiss();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View menuView = inflater.inflate(R.layout.popup_more_sort, null);
        showPopupAnchored(view, menuView);
        // These fields must be set from the new layout before showLayoutForTab and
        // restoreCheckedStates use them.
        songMenuLayout = menuView.findViewById(R.id.ll_layout_menu_song);
        albumMenuLayout = menuView.findViewById(R.id.ll_layout_menu_album);
        artistMenuLayout = menuView.findViewById(R.id.ll_layout_menu_artists);
        playlistMenuLayout = menuView.findViewById(R.id.ll_layout_menu_playlist);
        titleSortButton = menuView.findViewById(R.id.rb_sort_title);
        albumSortButton = menuView.findViewById(R.id.rb_sort_album);
        artistSortButton = menuView.findViewById(R.id.rb_sort_artists);
        durationSortButton = menuView.findViewById(R.id.rb_sort_duration);
        albumNameButton = menuView.findViewById(R.id.rb_sort_album_albums);
        albumTracksButton = menuView.findViewById(R.id.rb_sort_no_tracks_albums);
        artistNameButton = menuView.findViewById(R.id.rb_sort_artist_artists);
        artistAlbumsButton = menuView.findViewById(R.id.rb_no_of_album_artist);
        artistTracksButton = menuView.findViewById(R.id.rb_no_of_tracks_artist);
        playlistNameButton = menuView.findViewById(R.id.rb_sort_playlist);
        dateAddedButton = menuView.findViewById(R.id.rb_sort_date_added);
        dateModifiedButton = menuView.findViewById(R.id.rb_sort_date_modified);
        final CheckBox checkBoxAscending = menuView.findViewById(R.id.chk_ascending);

        // Order matters: loadCheckedStates fills the flags that restoreCheckedStates copies, and
        // loadAscending must run before the checkbox is set from ascending.
        showLayoutForTab(tab);
        loadCheckedStates();
        loadAscending(tab);
        checkBoxAscending.setChecked(ascending);
        restoreCheckedStates();

// check/uncheck in runtime
        titleSortButton.setOnClickListener(new View.OnClickListener() {
            // Each song handler checks its own button and clears the other three by hand, saves
            // the key, posts a song sort request, then closes the popup. These checked states last
            // only until dismissal, since the next showMenu inflates fresh views and reloads them
            // from preferences.
            public void onClick(View v) {
                titleSortButton.setChecked(true);
                albumSortButton.setChecked(false);
                artistSortButton.setChecked(false);
                durationSortButton.setChecked(false);
                AppPreferences.setSongSort(context, SongSort.NAME);
                sortActions.requestSongSort();
                popupWindow.dismiss();
            }
        });

        artistSortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleSortButton.setChecked(false);
                artistSortButton.setChecked(true);
                albumSortButton.setChecked(false);
                durationSortButton.setChecked(false);
                AppPreferences.setSongSort(context, SongSort.ARTIST);
                sortActions.requestSongSort();
                popupWindow.dismiss();
            }
        });

        albumSortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleSortButton.setChecked(false);
                albumSortButton.setChecked(true);
                artistSortButton.setChecked(false);
                durationSortButton.setChecked(false);
                AppPreferences.setSongSort(context, SongSort.ALBUM);
                sortActions.requestSongSort();
                popupWindow.dismiss();
            }
        });

        durationSortButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                titleSortButton.setChecked(false);
                albumSortButton.setChecked(false);
                artistSortButton.setChecked(false);
                durationSortButton.setChecked(true);
                AppPreferences.setSongSort(context, SongSort.DURATION);
                sortActions.requestSongSort();
                popupWindow.dismiss();
            }
        });

        albumNameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Album group: two buttons, so each handler checks one and clears the other before
                // storing an AlbumSort.
                albumNameButton.setChecked(true);
                albumTracksButton.setChecked(false);
                AppPreferences.setAlbumSort(context, AlbumSort.NAME);
                sortActions.requestAlbumSort();
                popupWindow.dismiss();
            }
        });

        albumTracksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                albumNameButton.setChecked(false);
                albumTracksButton.setChecked(true);
                AppPreferences.setAlbumSort(context, AlbumSort.NO_OF_TRACKS);
                sortActions.requestAlbumSort();
                popupWindow.dismiss();
            }
        });

        artistNameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Artist handlers follow the song ones over three buttons, store an ArtistSort and
                // post an artist sort request.
                artistNameButton.setChecked(true);
                artistAlbumsButton.setChecked(false);
                artistTracksButton.setChecked(false);
                AppPreferences.setArtistSort(context, ArtistSort.NAME);
                sortActions.requestArtistSort();
                popupWindow.dismiss();
            }
        });

        artistAlbumsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                artistNameButton.setChecked(false);
                artistAlbumsButton.setChecked(true);
                artistTracksButton.setChecked(false);
                AppPreferences.setArtistSort(context, ArtistSort.NO_OF_ALBUMS);
                sortActions.requestArtistSort();
                popupWindow.dismiss();
            }
        });

        artistTracksButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                artistNameButton.setChecked(false);
                artistAlbumsButton.setChecked(false);
                artistTracksButton.setChecked(true);
                AppPreferences.setArtistSort(context, ArtistSort.NO_OF_TRACKS);
                sortActions.requestArtistSort();
                popupWindow.dismiss();
            }
        });

        playlistNameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Playlist group: the tapped button is checked, the other two cleared, and the key
                // stored as a PlaylistSort.
                playlistNameButton.setChecked(true);
                dateAddedButton.setChecked(false);
                dateModifiedButton.setChecked(false);
                AppPreferences.setPlaylistSort(context, PlaylistSort.NAME);
                // Playlist options post the playlist sort request, which the playlist list reloads
                // on.
                sortActions.requestSortByTag("PLAYLIST");
                popupWindow.dismiss();
            }
        });

        dateAddedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playlistNameButton.setChecked(false);
                dateAddedButton.setChecked(true);
                dateModifiedButton.setChecked(false);
                AppPreferences.setPlaylistSort(context, PlaylistSort.DATE_ADDED);
                sortActions.requestSortByTag("PLAYLIST");
                popupWindow.dismiss();
            }
        });

        dateModifiedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playlistNameButton.setChecked(false);
                dateAddedButton.setChecked(false);
                dateModifiedButton.setChecked(true);
                AppPreferences.setPlaylistSort(context, PlaylistSort.DATE_MODIFIED);
                sortActions.requestSortByTag("PLAYLIST");
                popupWindow.dismiss();
            }
        });

        checkBoxAscending.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tap has already toggled the box, so flipping ascending and setting the box
                // to it keeps both in step: stored false, box unchecked, the tap checks it,
                // ascending becomes true, and setChecked(true) changes nothing. The new direction
                // is then saved and a request posted for the tab the menu was opened for.
                ascending = !ascending;
                checkBoxAscending.setChecked(ascending);
                saveAscending(tab, ascending);
                sortActions.requestSortByTag(tab);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Stores the direction under the preference for fragmentTAg; the four checks are independent,
     * so exactly one runs for a known tag and none for any other, while the log line runs either
     * way.
     */
    private void saveAscending(String fragmentTAg, boolean ascending) {
        if (fragmentTAg.equals("SONG")) {
            AppPreferences.setSongSortAscending(context, ascending);
        }
        Log.d("sortmenu", "fragmentTAg :: " + fragmentTAg);
        if (fragmentTAg.equals("ALBUM")) {
            AppPreferences.setAlbumSortAscending(context, ascending);
        }
        if (fragmentTAg.equals("ARTIST")) {
            AppPreferences.setArtistSortAscending(context, ascending);
        }
        if (fragmentTAg.equals("PLAYLIST")) {
            AppPreferences.setPlaylistSortAscending(context, ascending);
        }
    }

    /**
     * Reads the stored direction for fragmentTag into ascending; for an unknown tag ascending
     * keeps its earlier value, false on first use.
     */
    private void loadAscending(String fragmentTag) {
        Log.d("sortmenu", "checkSortAscendingByTab :: " + fragmentTag);
        if (fragmentTag.equals("SONG")) {
            ascending = AppPreferences.isSongSortAscending(context);
        }
        if (fragmentTag.equals("ALBUM")) {
            ascending = AppPreferences.isAlbumSortAscending(context);
        }
        if (fragmentTag.equals("ARTIST")) {
            ascending = AppPreferences.isArtistSortAscending(context);
        }
        if (fragmentTag.equals("PLAYLIST")) {
            ascending = AppPreferences.isPlaylistSortAscending(context);
        }
    }

    /**
     * Copies all twelve flags onto their buttons, including those in hidden sections.
     */
    private void restoreCheckedStates() {
        titleSortButton.setChecked(songNameChecked);
        albumSortButton.setChecked(songAlbumChecked);
        artistSortButton.setChecked(songArtistChecked);
        durationSortButton.setChecked(songDurationChecked);
        albumNameButton.setChecked(albumNameChecked);
        albumTracksButton.setChecked(albumTracksChecked);
        artistNameButton.setChecked(artistNameChecked);
        artistAlbumsButton.setChecked(artistAlbumsChecked);
        artistTracksButton.setChecked(artistTracksChecked);
        playlistNameButton.setChecked(playlistNameChecked);
        dateAddedButton.setChecked(playlistDateAddedChecked);
        dateModifiedButton.setChecked(playlistDateModifiedChecked);
    }

    /**
     * Each known tab sets all four sections, showing only its own; an unknown tab changes nothing.
     */
    private void showLayoutForTab(String tab) {
        if (tab.equals("SONG")) {
            songMenuLayout.setVisibility(View.VISIBLE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
        }
        if (tab.equals("ALBUM")) {
            songMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.VISIBLE);
            artistMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
        }
        if (tab.equals("ARTIST")) {
            songMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.GONE);
            artistMenuLayout.setVisibility(View.VISIBLE);
            albumMenuLayout.setVisibility(View.GONE);
        }
        if (tab.equals("PLAYLIST")) {
            songMenuLayout.setVisibility(View.GONE);
            playlistMenuLayout.setVisibility(View.VISIBLE);
            artistMenuLayout.setVisibility(View.GONE);
            albumMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each flag is true only when the stored key equals its constant, e.g. a stored SongSort.ALBUM
     * sets songAlbumChecked and clears the other three song flags, while a stored key matching
     * none leaves its whole group unchecked. Each getter is called once per flag.
     */
    private void loadCheckedStates() {
        songNameChecked = AppPreferences.getSongSort(context).equals(SongSort.NAME);
        songAlbumChecked = AppPreferences.getSongSort(context).equals(SongSort.ALBUM);
        songArtistChecked = AppPreferences.getSongSort(context).equals(SongSort.ARTIST);
        songDurationChecked = AppPreferences.getSongSort(context).equals(SongSort.DURATION);
        albumNameChecked = AppPreferences.getAlbumSort(context).equals(AlbumSort.NAME);
        albumTracksChecked = AppPreferences.getAlbumSort(context).equals(AlbumSort.NO_OF_TRACKS);
        artistNameChecked = AppPreferences.getArtistSort(context).equals(ArtistSort.NAME);
        artistAlbumsChecked = AppPreferences.getArtistSort(context).equals(ArtistSort.NO_OF_ALBUMS);
        artistTracksChecked = AppPreferences.getArtistSort(context).equals(ArtistSort.NO_OF_TRACKS);
        playlistNameChecked = AppPreferences.getPlaylistSort(context).equals(PlaylistSort.NAME);
        playlistDateAddedChecked = AppPreferences.getPlaylistSort(context).equals(PlaylistSort.DATE_ADDED);
        playlistDateModifiedChecked = AppPreferences.getPlaylistSort(context).equals(PlaylistSort.DATE_MODIFIED);
    }
}
