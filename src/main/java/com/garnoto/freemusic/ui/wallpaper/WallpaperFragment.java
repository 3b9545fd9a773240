/*
 * Shows every drawable of ThemeConstants.backgroundResIds as a three-column grid of cropped tiles,
 * built in code with an inline adapter. A tap saves the tile's position under a preference key,
 * posts the event and pops the back stack. getBackground later turns that saved position back into
 * a drawable id. Positions in the grid and indexes into the array therefore refer to the same
 * entries only because the adapter wraps the array in its own order.
 */
package com.garnoto.freemusic.ui.wallpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.garnoto.freemusic.events.BackgroundEvent;
import com.garnoto.freemusic.events.BackgroundEventType;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.util.ThemeConstants;
import com.utility.SharedPreference;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Picks the player's background from ThemeConstants.backgroundResIds. The choice is kept and
 * announced with BACKGROUND_CHANGED, and the picker closes.
 */
public class WallpaperFragment extends BaseFragment {
    private static final String KEY_BACKGROUND = "com.garnoto.freemusic.mp3.garnotoPLAYER_BACKGROUND";

    public static WallpaperFragment newInstance() {
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /** The chosen background drawable; bg5 until one is picked. */
    public static int getBackground(Context context) {
        // The default index 4 requires the array to have at least five entries; a stored position
        // is used as the index unchanged.
        return ThemeConstants.backgroundResIds[SharedPreference.getInt(context, KEY_BACKGROUND, 4)];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setClickable(true);
        int height = (int) (120 * getResources().getDisplayMetrics().density);
        // Resource id 0 is never inflated because getView is overridden; the list wraps the array,
        // so each item is a boxed drawable id.
        grid.setAdapter(new ArrayAdapter<Integer>(getContext(), 0, Arrays.asList(ThemeConstants.backgroundResIds)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Layout params and scale type are set on every call, so a recycled view gets the
                // same 120 dp height as a new one (240 px at density 2.0).
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(getItem(position));
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            SharedPreference.setInt(getContext(), KEY_BACKGROUND, position);
            EventBus.getDefault().post(new BackgroundEvent(BackgroundEventType.BACKGROUND_CHANGED));
            getFragmentManager().popBackStack();
        });
        return grid;
    }
}
