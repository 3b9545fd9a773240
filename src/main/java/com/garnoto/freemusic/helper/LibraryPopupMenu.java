/*
 * Shows a themed popup beside a library item's view and turns each tapped row into a
 * LibraryAction, which is passed with the item to a LibraryActionHandler built from the same
 * context. showMenu dismisses any earlier popup held in the shared popupWindow field, inflates the
 * menu layout and has showAnchoredPopup create, place and show the new window. Only then are the
 * row listeners wired, and each one dismisses the popup before dispatching its action. The context
 * must be an Activity, because the placement code casts it to read the display size.
 */
package com.garnoto.freemusic.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.theme.ThemeColors;
import com.garnoto.freemusic.ui.theme.ThemeManager;

/**
 * Helper class for showing popup menu for library item actions
 */
public class LibraryPopupMenu {
    private final Context context;
    private final LibraryActionHandler actionHandler;
    /**
     * The popup most recently created by showAnchoredPopup; each showMenu call replaces it, and
     * the click listeners read it when a row is tapped in order to dismiss it.
     */
    private PopupWindow popupWindow;

    public LibraryPopupMenu(Context context) {
        this.context = context;
        this.actionHandler = new LibraryActionHandler(context);
    }

    /**
     * Show popup menu for a library item at the anchor view position
     *
     * @param anchorView The view to anchor the popup to
     * @param item       The Album/Artist/Playlist/Folder to perform actions on
     */
    public void showMenu(View anchorView, Object item) {
        // Closes a popup still open from an earlier call so repeated taps never stack windows.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        // Inflated without a parent because the PopupWindow hosts it and sets its size to
        // WRAP_CONTENT.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_more, null);

        // This must run before the listeners below are used, since it assigns the popupWindow
        // field they dismiss.
        showAnchoredPopup(anchorView, view);

        // Set theme colors
        ThemeColors themeColors = ThemeManager.getInstance().getCurrentTheme();
        view.findViewById(R.id.container).setBackgroundResource(themeColors.backgroundRes);

        // Play
        LinearLayout pwPlay = view.findViewById(R.id.pw_play);
        pwPlay.setBackgroundResource(themeColors.backgroundRes);
        // Dismissal comes before dispatch, so any dialog or screen the handler opens is not
        // covered by the popup.
        pwPlay.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.PLAY);
        });

        // Play next
        LinearLayout pwPlayNext = view.findViewById(R.id.pw_play_next);
        pwPlayNext.setBackgroundResource(themeColors.backgroundRes);
        pwPlayNext.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.PLAY_NEXT);
        });

        // Add to queue
        LinearLayout pwAddToQueue = view.findViewById(R.id.pw_add_to_queue);
        pwAddToQueue.setBackgroundResource(themeColors.backgroundRes);
        pwAddToQueue.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.ADD_TO_QUEUE);
        });

        // Share
        LinearLayout pwShare = view.findViewById(R.id.pw_share);
        pwShare.setBackgroundResource(themeColors.backgroundRes);
        pwShare.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.SHARE);
        });

        // Add to play list
        LinearLayout pwAddPlaylist = view.findViewById(R.id.pw_add_playlist);
        pwAddPlaylist.setBackgroundResource(themeColors.backgroundRes);
        pwAddPlaylist.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.ADD_TO_PLAY_LIST);
        });

        // Exclude song
        LinearLayout pwExclude = view.findViewById(R.id.pw_exclude);
        pwExclude.setBackgroundResource(themeColors.backgroundRes);
        pwExclude.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.EXCLUDE);
        });

        // Add to favorite
        LinearLayout pwAddFavorite = view.findViewById(R.id.pw_add_favorite);
        pwAddFavorite.setBackgroundResource(themeColors.backgroundRes);
        pwAddFavorite.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.ADD_TO_FAVORITES);
        });

        // Rename play list
        LinearLayout pwRename = view.findViewById(R.id.pw_rename);
        pwRename.setBackgroundResource(themeColors.backgroundRes);
        View spRename = view.findViewById(R.id.sp_rename);

        // Hide rename option for the favorites playlist
        if (item instanceof Playlist && ((Playlist) item).getFavorite()) {
            pwRename.setVisibility(View.GONE);
            spRename.setVisibility(View.GONE);
        } else {
            pwRename.setVisibility(View.VISIBLE);
            spRename.setVisibility(View.VISIBLE);
            pwRename.setOnClickListener(v -> {
                popupWindow.dismiss();
                actionHandler.handleAction(item, LibraryAction.RENAME);
            });
        }

        // Delete
        LinearLayout pwDelete = view.findViewById(R.id.pw_delete);
        pwDelete.setBackgroundResource(themeColors.backgroundRes);
        pwDelete.setOnClickListener(v -> {
            popupWindow.dismiss();
            actionHandler.handleAction(item, LibraryAction.DELETE);
        });
    }

    /**
     * Creates a focusable popup, so touches outside it or the back key close it, then shows it
     * below or above the anchor depending on the room above, and shows the matching arrow.
     */
    private void showAnchoredPopup(View anchor, View contentView) {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is set so outside touches can dismiss the window, while the
        // transparent color lets the layout's own background show.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView arrowUp = contentView.findViewById(R.id.pw_arrow_up);
        ImageView arrowDown = contentView.findViewById(R.id.pw_arrow_down);

        // Screen coordinates are used so the anchor's top and bottom can be compared with the full
        // display height.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(
                location[0],
                location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight()
        );

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        // The popup's height is estimated as four row heights rather than measured; for example, a
        // 50 px row dimension gives 200 px.
        int popupHeightSize = (int) context.getResources().getDimension(R.dimen.dp_popup_threshold_one_item) * 4;
        int popupArrow = (int) context.getResources().getDimension(R.dimen.dp_popup_arrow);

        // Show below the anchor when there is not enough room above it
        if (anchorRect.top < (popupHeightSize + anchor.getHeight())) {
            // Example: anchor top 150, height 40, estimate 200; since 150 < 240 the popup opens
            // below with the up arrow.
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.VISIBLE);
            // With TOP gravity, y is measured from the screen top, so y = bottom − arrow raises
            // the popup by the arrow size onto the anchor's lower edge (bottom 190, arrow 20 gives
            // y 170). x is half the anchor's width, measured from the right screen edge.
            popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, anchor.getWidth() / 2, anchorRect.bottom - popupArrow);
        } else {
            arrowUp.setVisibility(View.GONE);
            arrowDown.setVisibility(View.VISIBLE);
            // With BOTTOM gravity, y is the distance from the screen bottom. For a 1920 px screen,
            // anchor top 800 and arrow 20, y = 1100, which puts the popup's lower edge at 820, 20
            // px over the anchor's top.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, anchor.getWidth() / 2, screenHeight - anchorRect.top - popupArrow);
        }
    }
}
