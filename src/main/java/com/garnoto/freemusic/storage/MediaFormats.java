package com.garnoto.freemusic.storage;

/**
 * File name suffixes, lower case, by media table: images (A), videos (B) and other files the
 * media store keeps (C). Audio names are matched by StorageHelper.isSupportedAudioName.
 */
public class AudioFormats {
    public static final String[] SUFFIX_LIST_A = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] SUFFIX_LIST_B = {".mp4", ".m4v", ".mkv", ".webm", ".avi", ".mov", ".wmv", ".flv", ".mpg", ".mpeg"};
    public static final String[] SUFFIX_LIST_C = {".pdf", ".txt", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".zip", ".rar", ".apk"};
}
