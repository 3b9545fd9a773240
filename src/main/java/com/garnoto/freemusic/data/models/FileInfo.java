package com.garnoto.freemusic.data.models;

/**
 * One entry of the folder tree: a folder, or an audio file with its song.
 */
public class FileInfo {
    private final String path;
    private final String name;
    private String time;

    public boolean isDirectory;
    public long modifyTime;
    public long sizeFile;
    public Song song;
    /** Scroll position to come back to when the tree returns to this folder. */
    public int currentPosition;
    public int offsetPosition;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public FileInfo(String path, String name, String time) {
        this(path, name);
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
