/*
 * Turns a bitmap into a Palette and picks one color from it. generatePalette runs the extraction
 * synchronously, and getPaletteColor walks the named swatches in a fixed priority order. If none
 * of those is present, it falls back to the most populous swatch through the private population
 * comparator, and finally to the caller's color.
 */
package com.garnoto.freemusic.pservices.image;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.util.Collections;
import java.util.Comparator;

public class PaletteHelper {


    public static Palette generatePalette(Bitmap bitmap) {
        // Generation runs on the calling thread; a null bitmap gives a null palette, which
        // getPaletteColor answers with its backup color.
        return bitmap == null ? null : Palette.from(bitmap).generate();
    }

    /**
     * The first non-null swatch in this fixed order wins. If there is none, the swatch with the
     * largest getPopulation() is used. The backup is kept for a null palette or an empty swatch list.
     */
    public static int getPaletteColor(Palette p, int backup) {
        int bgColor = backup;
        if (p != null) {
            if (p.getVibrantSwatch() != null)
                bgColor = p.getVibrantSwatch().getRgb();
            else if (p.getMutedSwatch() != null)
                bgColor = p.getMutedSwatch().getRgb();
            else if (p.getDarkVibrantSwatch() != null)
                bgColor = p.getDarkVibrantSwatch().getRgb();
            else if (p.getDarkMutedSwatch() != null)
                bgColor = p.getDarkMutedSwatch().getRgb();
            else if (p.getLightVibrantSwatch() != null)
                bgColor = p.getLightVibrantSwatch().getRgb();
            else if (p.getLightMutedSwatch() != null)
                bgColor = p.getLightMutedSwatch().getRgb();
            else if (!p.getSwatches().isEmpty())
                bgColor = Collections.max(p.getSwatches(), SwatchComparator.getInstance()).getRgb();
        }
        return bgColor;
    }

    private static class SwatchComparator implements Comparator<Palette.Swatch> {
        /**
         * Created lazily on the first getInstance call and shared afterwards; the comparator holds
         * no state, so any instance orders swatches the same way.
         */
        private static SwatchComparator sInstance;

        @Override
        public int compare(Palette.Swatch o1, Palette.Swatch o2) {
			return compareSwatches(o1, o2);
        }

        static SwatchComparator getInstance() {
            if (sInstance == null) {
                sInstance = new SwatchComparator();
            }
            return sInstance;
        }

        public int compareSwatches(Palette.Swatch swatch1, Palette.Swatch swatch2) {
            // Orders by population: for populations 120 and 45 the result is 75, so the first
            // swatch counts as larger and Collections.max picks it.
            return swatch1.getPopulation() - swatch2.getPopulation();
        }

    }

}
