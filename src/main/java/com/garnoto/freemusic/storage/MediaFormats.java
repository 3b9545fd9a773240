package com.garnoto.freemusic.storage;

/**
 * File name suffixes, lower case, by media table: images, videos and other files the
 * media store keeps. Audio names are matched by StorageHelper.isSupportedAudioName.
 */
public class MediaFormats {
    public static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    public static final String[] VIDEO_SUFFIXES = {".mp4", ".m4v", ".mkv", ".webm", ".avi", ".mov", ".wmv", ".flv", ".mpg", ".mpeg"};
    public static final String[] OTHER_FILE_SUFFIXES = {".pdf", ".txt", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".zip", ".rar", ".apk"};
}
