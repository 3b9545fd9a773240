package com.garnoto.freemusic.pservices.image;

public class InSampleSizeCalculator {

    /**
     * Rounds a ratio built from the two widths and srcHeight to a power of two, never below 1. A
     * srcWidth of 0 with a positive reqWidth, or a reqWidth of 0 with srcWidth >= 0, throws
     * ArithmeticException.
     */
    public static int calculateInSampleSize(int srcWidth, int reqWidth, int srcHeight) {
        int inSampleSize = 1;
        int heightRatio;

        if (srcWidth < reqWidth) {
            heightRatio = (reqWidth / srcWidth) * srcHeight;
        } else {
            heightRatio = (srcWidth / reqWidth) * srcHeight;
        }

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        if (reqWidth > heightRatio || srcWidth > heightRatio) {
            final int halfWidth = reqWidth / 2;
            final int halfHeightRatio = srcWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfWidth / inSampleSize) > heightRatio
                    && (halfHeightRatio / inSampleSize) > heightRatio) {
                // Doubles while both halves still exceed heightRatio. For srcWidth 400, reqWidth
                // 100, srcHeight 1: heightRatio 4, halves 50 and 200, result 16.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
