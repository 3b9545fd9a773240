package com.garnoto.freemusic.pservices.image;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

import java.util.Collections;
import java.util.Comparator;

public class PaletteHelper {


    /**
     * A null bitmap gives a null palette, so getPaletteColor then returns its backup.
     */
    public static Palette generatePalette(Bitmap bitmap) {
        return bitmap == null ? null : Palette.a(bitmap).a();
    }

    /**
     * The first non-null swatch in this fixed order wins. If there is none, the swatch with the
     * largest c() is used. The backup is kept for a null palette or an empty swatch list.
     */
    public static int getPaletteColor(Palette p, int backup) {
        int bgColor = backup;
        if (p != null) {
            if (p.b() != null)
                bgColor = p.b().a();
            else if (p.e() != null)
                bgColor = p.e().a();
            else if (p.d() != null)
                bgColor = p.d().a();
            else if (p.g() != null)
                bgColor = p.g().a();
            else if (p.c() != null)
                bgColor = p.c().a();
            else if (p.f() != null)
                bgColor = p.f().a();
            else if (!p.a().isEmpty())
                bgColor = Collections.max(p.a(), SwatchComparator.getInstance()).a();
        }
        return bgColor;
    }

    private static class SwatchComparator implements Comparator<Palette.Swatch> {
        private static SwatchComparator sInstance;

        @Override
        public int compare(Palette.Swatch o1, Palette.Swatch o2) {
			return compareSwatches(o1, o2);
        }

        /**
         * Lazily created shared instance. The comparator holds no state.
         */
        static SwatchComparator getInstance() {
            if (sInstance == null) {
                sInstance = new SwatchComparator();
            }
            return sInstance;
        }

        public int compareSwatches(Palette.Swatch swatch1, Palette.Swatch swatch2) {
            return swatch1.c() - swatch2.c();
        }

    }

}
