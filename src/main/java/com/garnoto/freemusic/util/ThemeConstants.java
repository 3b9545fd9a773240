/*
 * Fixed lookup tables. Fields in an interface are implicitly public, static and final.
 */
package com.garnoto.freemusic.util;

import com.garnoto.freemusic.R;

public interface ThemeConstants {
    /**
     * Thirteen backgrounds, where position i holds bg(i+1): index 0 is bg1 and index 12 is bg13.
     */
    Integer[] backgroundResIds = new Integer[]{
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
            R.drawable.bg5,
            R.drawable.bg6,
            R.drawable.bg7,
            R.drawable.bg8,
            R.drawable.bg9,
            R.drawable.bg10,
            R.drawable.bg11,
            R.drawable.bg12,
            R.drawable.bg13,
    };

    /**
     * Punctuation and digits come first, then letters in alphabet order. Each letter with tone
     * marks is followed by its acute, grave, hook, dot-below and tilde forms, with the lowercase
     * group before the uppercase one; other letters appear as lowercase and uppercase pairs.
     */
    String[] vietnameseLetterVariants = new String[]{
            "!", "#", "$", "%", "&", "(", ")", "*", "~", "+", ",", "-", ",", ".", "0", "1", "2", "3", "4","5","6", "7", "8", "9", "/",":",";","<","=",">","?","@","[","\\","]","^","_","`",
            "a", "á", "à", "ả", "ạ", "ã",
            "A", "Á", "À", "Ả", "Ạ", "Ã",
            "â", "ấ", "ầ", "ẩ", "ậ", "ẫ",
            "Â", "Ấ", "Ầ", "Ẩ", "Ậ", "Ẫ",
            "ă", "ắ", "ằ", "ẳ", "ặ", "ẵ",
            "Ă", "Ắ", "Ằ", "Ẳ", "Ặ", "Ẵ",
            "b", "B",
            "c", "C",
            "d", "D",
            "đ", "Đ",
            "e", "é", "è", "ẻ", "ẹ", "ẽ",
            "E", "É", "È", "Ẻ", "Ẹ", "Ẽ",
            "ê", "ế", "ề", "ể", "ệ", "ễ",
            "Ê", "Ế", "Ề", "Ể", "Ệ", "Ễ",
            "f", "F",
            "g", "G",
            "h", "H",
            "i", "í", "ì", "ỉ", "ị", "ĩ",
            "I", "Í", "Ì", "Ỉ", "Ị", "Ĩ",
            "j", "J",
            "k", "K",
            "l", "L",
            "m", "M",
            "n", "N",
            "o", "ó", "ò", "ỏ", "ọ", "õ",
            "O", "Ó", "Ò", "Ỏ", "Ọ", "Õ",
            "ô", "ố", "ồ", "ổ", "ộ", "ỗ",
            "Ô", "Ố", "Ồ", "Ổ", "Ộ", "Ỗ",
            "ơ", "ớ", "ờ", "ở", "ợ", "ỡ",
            "Ơ", "Ớ", "Ờ", "Ở", "Ợ", "Ỡ",
            "p", "P",
            "q", "Q",
            "r", "R",
            "s", "S",
            "t", "T",
            "u", "ú", "ù", "ủ", "ụ", "ũ",
            "U", "Ú", "Ù", "Ủ", "Ụ", "Ũ",
            "ư", "ứ", "ừ", "ử", "ự", "ữ",
            "Ư", "Ứ", "Ừ", "Ử", "Ự", "Ữ",
            "v", "V",
            "w", "W",
            "x", "X",
            "y", "ý", "ỳ", "ỷ", "ỵ", "ỹ",
            "Y", "Ý", "Ỳ", "Ỷ", "Ỵ", "Ỹ",
            "z", "Z"
    };
}
