/*
 * Finds where the removable SD card is mounted, decides whether a path lies on it, and deletes or
 * renames files either through java.io.File or, for SD card paths on Lollipop and newer, through
 * the DocumentFile tree the user granted, whose URI string is kept in SharedPreference under
 * KEY_TREE_URI. getSdCardPath drives most of these decisions: isPathOnSdCard, hasSdCardAccess and
 * needsSdCardPermission all call it again on each use. As a side effect it stores the card's last
 * path segment as "SDCARD_NAME", which getRelativePathOnSdCard then uses to turn an absolute path
 * into tree segments. The tree URI's volume id is resolved to a mount path by reflection over
 * StorageManager volumes, so hasSdCardAccess can check that the grant covers the detected card.
 * The rest classifies files by extension, detects .nomedia folders, and builds folder listings
 * whose songs come from the app database or, failing that, from MediaStore.
 */
package com.garnoto.freemusic.storage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.view.ViewGroup;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.FileInfo;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.ui.custom.SdCardPermissionView;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;

/**
 * Holds the storage and file helpers; all are static except deleteFile and its two private delete
 * helpers, which need an instance.
 */
@SuppressLint("DefaultLocale")
public class StorageHelper {

    private long lastScanTime = 0;
    private long lastUpdateTime = 0;
    private long totalScanCount = 0;
    private volatile boolean isCancelled = false;

    /**
     * Looks only in the folder itself for an entry named ".nomedia", whether file or directory;
     * parents are not checked, unlike findNoMediaRootPath. Any exception, such as one from a null
     * folder, is logged and the result is false.
     */
    public static boolean isNoMediaDirectory(Context context, File folder) {
        try {
            File fileNoMedia = new File(folder.getAbsolutePath(), ".nomedia");
            if (fileNoMedia.exists()) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return false;
    }

    /**
     * Returns the SD card mount path, or an empty string when nothing is found. The
     * SECONDARY_STORAGE environment variable wins when it names an existing path; otherwise fixed
     * candidate mount points are probed.
     */
    private static String findExternalSdCardPath(Context context) {
        Map<String, File> externalLocations = new HashMap<>();
        String path = "";
        try {
            String sec = System.getenv("SECONDARY_STORAGE");
            if (sec == null) {
                // A missing variable becomes an empty string so the File constructor below still
                // gets a non-null argument.
                sec = "";
            }
            File dirSetSec = new File(sec);
            if (dirSetSec.exists()) {
                path = dirSetSec.getAbsolutePath();
            } else {
                // Candidates are probed in array order, and the first one that exists is taken.
                String[] possibleExternalSdCardDirs = new String[]{
                        "/storage/sdcard1",
                        "/storage/extsdcard",
                        "/storage/sdcard0/external_sdcard",
                        "/mnt/extsdcard",
                        "/mnt/sdcard/external_sd",
                        "/mnt/external_sd",
                        "/mnt/media_rw/sdcard1",
                        "/removable/microsd",
                        "/mnt/emmc",
                        "/storage/external_SD",
                        "/storage/ext_sd",
                        "/storage/removable/sdcard1",
                        "/data/sdext",
                        "/data/sdext2",
                        "/data/sdext3",
                        "/data/sdext4",
                        "/sdcard1",
                        "/sdcard2",
                        "/storage/microsd"
                };
                for (int i = 0; i < possibleExternalSdCardDirs.length; i++) {
                    try {
                        File dir = new File(possibleExternalSdCardDirs[i]);
                        if (dir.exists()) {
                            // On devices whose info string contains "P01Y", /storage/sdcard1 is
                            // passed over and probing goes on to the next candidate.
                            if (UtilsLib.getInfoDevices(context).contains("P01Y")) {
                                if (dir.getPath().contains("/storage/sdcard1")) {
                                    continue;
                                }
                            }
                            // Only one key is ever stored, and the break stops the loop, so the
                            // map holds at most the first existing candidate.
                            externalLocations.put("EXTERNAL_SD_CARD", dir);
                            break;
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }

                }
                // With no hit the map is empty and path stays "". Any exception in the outer block
                // is swallowed, and whatever path holds at that point is returned.
                if (externalLocations.size() > 0) {
                    path = externalLocations.get("EXTERNAL_SD_CARD").getAbsolutePath();
                }
            }
        } catch (Exception e) {
        }

        return path;
    }

    /**
     * Resolves the SD card root or returns null. It first asks findExternalSdCardPath. When that
     * gives "", it falls back to the app-specific external directories, where index 0 is primary
     * storage, so secondary volumes start at index 1. The chosen root's last segment is saved as
     * SDCARD_NAME for getRelativePathOnSdCard.
     */
    public static String getSdCardPath(Context context) {
        String sdPath = null;
        try {
            sdPath = findExternalSdCardPath(context);
            if (sdPath.isEmpty()) {
                File[] filePaths = ContextCompat.getExternalFilesDirs(context, Environment.MEDIA_MOUNTED);
                for (int i = 0; i < filePaths.length; i++) {
                    DebugLog.logi("path: " + filePaths[i]);
                }
                // Fewer than two entries means there is no secondary volume to report.
                if (filePaths == null || filePaths.length < 2) {
                    return null;
                }
                for (int i = 1; i < filePaths.length; i++) {
                    if (filePaths[i] != null) {
                        try {

                            String tempString = filePaths[i].getPath();
                            // Cuts the app-specific suffix off the directory. For example,
                            // "/storage/extcard/Android/data/pkg/files/mounted" becomes
                            // "/storage/extcard".
                            int endIndex = tempString.indexOf("/Android/data/");
                            tempString = tempString.substring(0, endIndex);
                            DebugLog.logi("SD Card Path: " + tempString);

                            // File.length() returns 0 for a path that does not exist, so such a
                            // candidate is skipped and the next index is tried.
                            if (new File(tempString).length() == 0) {
                                continue;
                            }
                            try {
                                // Splitting "/storage/extcard" on "/" leaves "extcard" as the last
                                // element, and that is stored as the card name.
                                String[] data = tempString.split("\\/");
                                SharedPreference.setString(context, "SDCARD_NAME", data[data.length - 1]);
                                DebugLog.logi("SD Card Name: " + data[data.length - 1]);
                            } catch (Exception e) {
                            }
                            return filePaths[i].getPath().substring(0, endIndex);
                        } catch (Exception e) {
                        }
                        // Reached only when processing a non-null entry threw, for instance when
                        // "/Android/data/" is missing and indexOf gives -1. The search then stops
                        // and null is returned.
                        break;
                    }
                }
                return null;
            }
            DebugLog.logi("SD Card Path: " + sdPath);
            // The same zero-length test applies to the path from findExternalSdCardPath: a card
            // path that does not exist reports null.
            if (new File(sdPath).length() == 0) {
                return null;
            }
            try {
                String[] data = sdPath.split("\\/");
                SharedPreference.setString(context, "SDCARD_NAME", data[data.length - 1]);
                DebugLog.logi("SD Card Name: " + data[data.length - 1]);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // Callers treat null as "no SD card", so every failure here means "not on the SD card"
            // to isPathOnSdCard.
            return null;
        }
        return sdPath;
    }

    public static boolean isImageFile(String filename) {
        boolean matches = false;
        for (int i = 0; i < MediaFormats.IMAGE_SUFFIXES.length; i++) {
            // Matching is a case-insensitive suffix test against the MediaFormats lists.
            if (filename.toLowerCase().endsWith(MediaFormats.IMAGE_SUFFIXES[i])) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * Uses the same test as isImageFile. Only the filename is lowercased, so a suffix entry
     * holding uppercase letters could never match.
     */
    public static boolean isVideoFile(String filename) {
        boolean matches = false;
        for (int i = 0; i < MediaFormats.VIDEO_SUFFIXES.length; i++) {
            if (filename.toLowerCase().endsWith(MediaFormats.VIDEO_SUFFIXES[i])) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * Tests against OTHER_FILE_SUFFIXES with the same lowercase suffix rule; the first match ends
     * the loop.
     */
    public static boolean isSupportedFile(String filename) {
        boolean matches = false;
        for (int i = 0; i < MediaFormats.OTHER_FILE_SUFFIXES.length; i++) {
            if (filename.toLowerCase().endsWith(MediaFormats.OTHER_FILE_SUFFIXES[i])) {
                matches = true;
                break;
            }
        }
        return matches;
    }

    /**
     * Takes the last path element of the card root via File.getName, for example
     * "/storage/extcard" gives "extcard". hasSdCardAccess calls it only after getSdCardPath has
     * returned non-null.
     */
    public static String getSdCardName(Context context) {
        String sdCardPath = getSdCardPath(context);
        return new File(sdCardPath).getName();
    }

    /***
     * Delete file or folder
     * If this is SD card, need access
     */
    public FileOperationResult deleteFile(Context context, File file) {
        // Stays null only on the null-context branch; every other path returns directly.
        FileOperationResult result = null;
        if (context == null) {
            result = new FileOperationResult(false, "Context is NULL");
        } else {
            // On Lollipop and newer, SD card paths are deleted through the granted document tree,
            // not File.delete. Without a stored grant that matches the card, nothing is touched
            // and the permission message is returned.
            if (isPathOnSdCard(context, file.getPath()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (hasSdCardAccess(context)) {
                    return deleteFileOnSdCard(context, file);
                }
                return new FileOperationResult(false, context.getString(R.string.msg_need_sdcard_access_permission));
            }
            try {
                // Directories are emptied bottom-up. A plain file is deleted first, and then its
                // MediaStore row is removed by path so the media library stops listing it.
                if (file.isDirectory()) {
                    return deleteDirectoryRecursively(context, file);
                } else {
                    if (file.delete()) {
                        MediaStoreHelper.deleteMediaByPath(context, file.getAbsolutePath());
                        return new FileOperationResult(true, context.getString(R.string.lbl_delete_file_success));
                    } else {
                        return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
                    }
                }
            } catch (Exception e) {
                return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
            }

        }
        return result;
    }

    /**
     * Depth-first delete: subdirectories recurse and each file is deleted with its MediaStore row
     * removed. The first file that cannot be deleted ends the walk with a failure, and deletions
     * already done stay done. If listFiles returns null, the loop throws and the catch turns that
     * into a failure result.
     */
    private FileOperationResult deleteDirectoryRecursively(Context context, File fileOrDirectory) {
        try {
            if (fileOrDirectory.exists()) {
                File[] files = fileOrDirectory.listFiles();
                for (int i = 0; i < files.length; i++) {
                    {
                        if (files[i].isDirectory()) {
                            deleteDirectoryRecursively(context, files[i]);
                        } else {
                            if (files[i].delete()) {
                                MediaStoreHelper.deleteMediaByPath(context, files[i].getAbsolutePath());
                            } else {
                                return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
                            }
                        }
                    }
                }
                //The Download folder itself is never deleted
                if (!fileOrDirectory.getPath().equals(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS)) {
                    // File.delete removes a directory only when it is empty, so this succeeds only
                    // if every child was removed above.
                    if (fileOrDirectory.delete()) {
                        return new FileOperationResult(true, context.getString(R.string.lbl_delete_file_success));
                    } else {
                        return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
                    }
                } else {
                    return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        // Reached when the path does not exist or anything above threw.
        return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
    }

    /**
     * Starts from the granted tree root and walks the path relative to the card one segment at a
     * time with findFile. For example, "/storage/extcard/Music/a.mp3" gives "Music/a.mp3", which
     * is walked as Music and then a.mp3. Empty segments, such as those from doubled slashes, are
     * skipped, and a missing segment reports that the file does not exist. An empty relative path
     * leaves the tree root as the target.
     */
    private FileOperationResult deleteFileOnSdCard(Context context, File file) {
        FileOperationResult result;
        try {
            DebugLog.loge("Path: " + file.getPath());
            DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(SharedPreference.getString(context, StorageHelper.KEY_TREE_URI, "")));
            String newPath = getRelativePathOnSdCard(context, file.getPath());
            if (!newPath.isEmpty()) {
                String segments[] = newPath.trim().split("\\/");
                for (String tx : segments) {
                    if (!tx.isEmpty()) {
                        tree = tree.findFile(tx);
                        if (tree == null) {
                            return new FileOperationResult(false, context.getString(R.string.msg_file_do_not_exist));
                        }
                    }
                }
                DebugLog.loge("Delete: " + segments.length);
            }
            // DocumentFile.delete does not update MediaStore, so the row is removed separately
            // after a successful delete.
            if (tree != null && tree.delete()) {
                DebugLog.loge("need Remove file in SDCard : " + tree.getUri().toString());
                deleteMediaStoreEntry(context.getContentResolver(), file);
                result = (new FileOperationResult(true, context.getString(R.string.lbl_delete_file_success)));
            } else {
                result = new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            return new FileOperationResult(false, context.getString(R.string.lbl_delete_file_failed));
        }
        return result;
    }

    /***
     * Removes the file's entry from the MediaStore
     */
    private static void deleteMediaStoreEntry(ContentResolver resolver, File file) {
        // Removes the row for the file from MediaStore's Files table, matching on the DATA column.
        // The canonical path is tried first. If no row was removed and the absolute path differs
        // from it, as it can through a symbolic link, the absolute path is tried as well.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files URI covers every media type, so audio, video and other rows can all
        // match.
        Uri filesUri = MediaStore.Files.getContentUri("external");
        int limit = resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{canonicalPath});
        if (limit == 0) {
            String path = file.getAbsolutePath();
            if (!path.equals(canonicalPath)) {
                resolver.delete(filesUri, MediaStore.Files.FileColumns.DATA + "=?",
                        new String[]{path});
            }
        }
    }

    /***
     * Rename file or folder
     * If this is SD card, need access
     */
    public static FileOperationResult renameFile(Context context, String name, String path) {
        // SD card paths on Lollipop and newer go to renameFileOnSdCard. The name validation and
        // existence checks below apply only to the java.io.File path.
        if (isPathOnSdCard(context, path) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DebugLog.loge("SDCard : " + path);
            if (hasSdCardAccess(context)) {
                return renameFileOnSdCard(context, name, path);
            }
            return new FileOperationResult(false, context.getString(R.string.msg_need_sdcard_access_permission));
        }
        File source = new File(path);
        // isValidFileName rejects names holding any of \ : * ? " < > |; a forward slash is not in
        // that set.
        if (!isValidFileName(name)) {
            DebugLog.loge("File " + source.getAbsolutePath() + " isValidName");
            return new FileOperationResult(false, context.getString(R.string.lbl_rename_file_failed));
        }
        if (!source.exists()) {
            DebugLog.loge("File " + source.getAbsolutePath() + " do not exist");
            return new FileOperationResult(false, context.getString(R.string.msg_file_do_not_exist));
        }
        try {
            // The new name is resolved inside the source's parent folder. An existing entry there
            // stops the rename, so nothing is replaced.
            File destination = new File(source.getParent(), name);
            if (destination.exists()) {
                DebugLog.loge("File " + destination.getAbsolutePath() + " Exist");
                return new FileOperationResult(false, context.getString(R.string.msg_file_name_exist));
            }
            listAllFiles(source.getPath());
            if (source.renameTo(destination)) {
                return new FileOperationResult(true, context.getString(R.string.lbl_rename_file_success));
            } else {
                // When renameTo fails, a source that is not writable is reported as permission
                // denied; any other failure gets the generic rename-failed message.
                File outFile = new File(source.getPath());
                if (!outFile.canWrite()) {
                    return new FileOperationResult(false, context.getString(R.string.message_permission_denied));
                }
                return new FileOperationResult(false, context.getString(R.string.lbl_rename_file_failed));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return new FileOperationResult(false, context.getString(R.string.lbl_rename_file_failed));
    }

    /**
     * Checks for a name clash through java.io.File, then walks the relative path in the granted
     * tree like deleteFileOnSdCard does. Here empty segments are not skipped, and an unmatched
     * segment reports permission denied instead of a missing file. DocumentFile.renameTo then
     * renames the reached document in place.
     */
    private static FileOperationResult renameFileOnSdCard(Context context, String name, String path) {
        FileOperationResult result;
        try {
            String newPath = getRelativePathOnSdCard(context, path);
            String parentPath = new File(path).getParent();
            File outFile = new File(parentPath, name);
            if (outFile.exists()) {
                return new FileOperationResult(false, context.getString(R.string.msg_file_name_exist));
            }
            DocumentFile tree = DocumentFile.fromTreeUri(context, Uri.parse(SharedPreference.getString(context, StorageHelper.KEY_TREE_URI, "")));
            if (!newPath.isEmpty()) {
                String segments[] = newPath.split("\\/");
                for (String tx : segments) {
                    tree = tree.findFile(tx);
                    if (tree == null) {
                        return new FileOperationResult(false, context.getString(R.string.message_permission_denied));
                    }
                }
            }
            // tree is the document reached by the last segment, or the tree root when the relative
            // path was empty.
            if (tree.renameTo(name)) {
                result = (new FileOperationResult(true, context.getString(R.string.lbl_rename_file_success)));
            } else {
                result = new FileOperationResult(false, context.getString(R.string.lbl_rename_file_failed));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            return new FileOperationResult(false, context.getString(R.string.lbl_rename_file_failed));
        }
        return result;
    }

    /**
     * A plain string-prefix test against the card root: with root "/storage/extcard",
     * "/storage/extcard/Music/a.mp3" is on the card. Each call resolves the root again through
     * getSdCardPath, which also rewrites SDCARD_NAME.
     */
    public static boolean isPathOnSdCard(Context context, String path) {
        try {
            String sdCardPath = getSdCardPath(context);
            if (sdCardPath != null && !sdCardPath.isEmpty()) {
                if (path.startsWith(sdCardPath)) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return false;
    }

    /**
     * Splits the encoded URI on "%3A", the percent-encoded colon between volume and path. Java's
     * split drops trailing empty strings, so ".../tree/primary%3A" gives one piece and returns
     * true, while ".../tree/primary%3AMusic" gives two and returns false.
     */
    public static boolean isRootTreeUri(String treeUri) {
        try {
            String[] tree = treeUri.split("\\%3A");
            DebugLog.loge("treeUri: " + treeUri);
            DebugLog.loge("tree: " + tree.length);
            if (tree.length == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null context gives false, and below Lollipop any context gives true. On Lollipop and
     * newer, three things must hold: a tree URI is stored, a card is detected, and the volume path
     * resolved from that tree contains the card's name. For example, a tree resolving to
     * "/storage/extcard/Music" contains "extcard".
     */
    public static boolean hasSdCardAccess(Context context) {
        if (context != null) {
            String tree = SharedPreference.getString(context.getApplicationContext(), KEY_TREE_URI, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return tree != null && !tree.isEmpty() && getSdCardPath(context) != null && getVolumePathFromUri(Uri.parse(tree), context).contains(getSdCardName(context));
            }
            return true;
        }
        return false;
    }

    /**
     * Acts only for a BaseActivity on Lollipop or newer with no stored tree URI. In that case it
     * lays a full-screen SdCardPermissionView over the activity's content through addContentView.
     */
    public static void showSdCardPermissionPrompt(Context context) {
        if (!(context instanceof BaseActivity)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String tree = SharedPreference.getString(context, KEY_TREE_URI, "");
            if (tree.isEmpty()) {
                if (context instanceof BaseActivity) {
                    SdCardPermissionView perView = new SdCardPermissionView(context);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    ((Activity) context).addContentView(perView, params);
                }
            }
        }
    }

    /**
     * Returns true only when SD access is missing on Lollipop or newer and the item touches the
     * card. For an album or artist, that means any of its songs loaded from the database lies on
     * the card. For a folder or song, its own path must lie on the card. Any other item type gives
     * false.
     */
    public static boolean needsSdCardPermission(Context context, Object item) {
        if (item instanceof Album) {
            Album album = (Album) item;
            List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListInAlbum(album.getAlbumName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty()) {
                if (!hasSdCardAccess(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        for (Song song : songList) {
                            if (isPathOnSdCard(context, song.data)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else if (item instanceof Artist) {
            Artist artist = (Artist) item;
            List<Song> songList = DatabaseManager.getInstance().getHelper().getSongListOfArtist(artist.getArtistName(), SongSort.NAME, true);
            if (songList != null && !songList.isEmpty()) {
                if (!hasSdCardAccess(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        for (Song song : songList) {
                            if (isPathOnSdCard(context, song.data)) {
                                return true;
                            }
                        }
                    }
                }
            }
        } else if (item instanceof Folder) {
            Folder folder = (Folder) item;
            if (!hasSdCardAccess(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPathOnSdCard(context, folder.getPath())) {
                        return true;
                    }
                }
            }
        } else if (item instanceof Song) {
            Song song = (Song) item;
            if (!hasSdCardAccess(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isPathOnSdCard(context, song.data)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the part of the path after the saved card name, without its leading separator. For
     * example, "/storage/extcard/Music/a.mp3" with name "extcard" gives "/Music/a.mp3" and then
     * "Music/a.mp3". "extSdCard" is used when no name was saved, and the card root itself gives
     * "".
     */
    private static String getRelativePathOnSdCard(Context context, String absolutePath) {
        String newPath = "";
        try {
            String sdName = SharedPreference.getString(context, "SDCARD_NAME", "extSdCard");
            int index = absolutePath.indexOf(sdName);
            try {
                newPath = absolutePath.substring(index + sdName.length()).trim();
            } catch (Exception e) {
                DebugLog.loge(e);
            }
            if (newPath.length() > 0) {
                newPath = newPath.substring(1).trim();
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return newPath;
    }

    /**
     * Accepts readable, non-hidden directories. It rejects any path with a dot-prefixed component
     * ("/.") and anything named Android or lying under an Android folder.
     */
    public static boolean isBrowsableDirectory(File file) {
        String parent = file.getAbsolutePath();
        boolean isBrowsable = file.isDirectory() && file.canRead() && !file.isHidden() && !parent.contains("/.") && !parent.contains("/Android/") && !parent.endsWith("/Android");
        return isBrowsable;
    }

    private static boolean isValidFileName(String fileName) {
        String illegalName = "\\:*?\"<>|";
        for (int i = 0; i < illegalName.length(); i++) {
            if (fileName.contains(String.valueOf(illegalName.charAt(i)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects every file path under the given path with an explicit stack instead of recursion.
     * Directories whose listFiles returns null are skipped, and a path that is itself a file
     * yields a one-element list.
     */
    private static List<String> listAllFiles(String path) {
        Stack<File> stack = new Stack<File>();

        List<String> fileNames = new ArrayList<String>();
        File dir = new File(path);
        if (dir.isFile()) {
            fileNames.add(path);
        } else stack.push(dir);

        while (!stack.isEmpty()) {
            File currentDir = stack.pop();
            File[] filesAndDirs = currentDir.listFiles();
            if (filesAndDirs == null) continue;
            for (File file : filesAndDirs) {
                if (file.isDirectory()) {
                    stack.push(file);
                } else if (file.isFile()) {
                    fileNames.add(file.getPath());
                }
            }
        }

        return fileNames;
    }

    /**
     * Applies the same visibility and path filters as isBrowsableDirectory but to files, then
     * requires a supported audio extension on the full path.
     */
    public static boolean isReadableAudioFile(File file) {
        String filename = file.getName();
        String parent = file.getAbsolutePath();
        boolean isAudioFile = file.isFile() && file.canRead() && !file.isHidden() && !parent.contains("/.") && !parent.contains("/Android/") && !parent.endsWith("/Android");
        return isAudioFile && isSupportedAudioName(file.getPath());
    }

    /**
     * A lowercase suffix test. ".3gp" counts as audio only when hasVideoTrack finds no video.
     * Thanks to short-circuit evaluation, that costly probe runs only for ".3gp" names, and it
     * gets the original-case path because it opens the file.
     */
    public static boolean isSupportedAudioName(String filename) {
        String originalName = filename;
        filename = filename.toLowerCase();
        return (filename.endsWith(".3gp") && !hasVideoTrack(originalName)) || filename.endsWith(".aa") || filename.endsWith(".aax") || filename.endsWith(".aiff")
                || filename.endsWith(".ape") || filename.endsWith(".ra") || filename.endsWith(".rm") || filename.endsWith(".tta")
                || filename.endsWith(".vox") || filename.endsWith(".wav") || filename.endsWith(".aac") || filename.endsWith(".arm")
                || filename.endsWith(".amr") || filename.endsWith(".ogg") || filename.endsWith(".mp3") || filename.endsWith(".sln")
                || filename.endsWith(".flac") || filename.endsWith(".wav") || filename.endsWith(".wav") || filename.endsWith(".m4a")
                || filename.endsWith(".3gpp") || filename.endsWith(".act") || filename.endsWith(".aiff");
    }

    /**
     * Prepares a MediaPlayer synchronously on the file's descriptor and reads its video height.
     * Any failure leaves the height at 0 and the result false. The stream is closed by
     * try-with-resources, and the player is released in finally on every path.
     */
    public static boolean hasVideoTrack(String filename) {
        int videoTrack = 0;
        MediaPlayer mp = new MediaPlayer();
        try (FileInputStream in = new FileInputStream(new File(filename))) {
            mp.setDataSource(in.getFD());
            mp.prepare();
            videoTrack = mp.getVideoHeight();
        } catch (Exception e) {
        } finally {
            mp.release();
        }
        if (videoTrack > 0) {
            return true;
        }
        return false;
    }

    /**
     * Lists a directory as folders first, then songs, each in File.list order, and returns an
     * empty list when the directory does not exist. Entries must be readable and not hidden. Files
     * inside a .nomedia tree or with an unsupported extension are dropped. A song is looked up in
     * the database first, then in MediaStore, which also saves it. Files for which neither finds a
     * song are left out.
     */
    public static ArrayList<FileInfo> listFolderContents(Context context, String directory) {
        ArrayList<FileInfo> files = new ArrayList<FileInfo>();
        ArrayList<FileInfo> folders = new ArrayList<FileInfo>();
        ArrayList<FileInfo> song = new ArrayList<FileInfo>();
        File contents = new File(directory);
        files.clear();
        if (contents.exists()) {
            String[] fileList = contents.list(new FilenameFilter() {
                public boolean accept(File directory, String filename) {
                    File inputFile = new File(directory, filename);
                    return (inputFile.isFile() || inputFile.isDirectory()) && inputFile.canRead();
                }
            });
            if (fileList != null) {
                for (String filename : fileList) {
                    File inputFile = new File(directory, filename);
                    FileInfo fileInfo = new FileInfo(inputFile.getPath(), inputFile.getName(),
                            formatLastModified(inputFile.getPath(), getDateTimePattern(context)));
                    fileInfo.modifyTime = inputFile.lastModified();
                    if (!inputFile.isHidden()) {
                        if (inputFile.isDirectory()) {
                            fileInfo.isDirectory = true;
                            folders.add(fileInfo);
                        } else if (!isInsideNoMediaFolder(inputFile)) {
                            if (isSupportedAudioName(inputFile.getPath())) {
                                fileInfo.isDirectory = false;
                                fileInfo.sizeFile = inputFile.length();
                                fileInfo.song = DatabaseManager.getInstance().getHelper().getSongByPath(fileInfo.getPath());
                                if (fileInfo.song == null) {
                                    fileInfo.song = scanSongFromMediaStore(context, fileInfo.getPath());
                                }
                                if (fileInfo.song != null) {
                                    song.add(fileInfo);
                                }
                            }
                        }
                    }
                }
            }
            files.addAll(folders);
            files.addAll(song);
        }
        return files;
    }

    /**
     * Formats the file's modification time with the given pattern. A missing file has lastModified
     * 0, so it formats as the epoch.
     */
    public static String formatLastModified(String filePath, String pattern) {
        File file = new File(filePath);
        Date lastModDate = new Date(file.lastModified());
        DateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(lastModDate);
    }

    /**
     * Joins the localized date pattern and time pattern with ", ", giving for instance "M/d/yy,
     * h:mm a". Both Android formatters are cast to SimpleDateFormat.
     */
    public static String getDateTimePattern(Context context) {
        java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        String dateStr = ((SimpleDateFormat) dateFormat).toLocalizedPattern();
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        String timeStr = ((SimpleDateFormat) timeFormat).toLocalizedPattern();
        return new StringBuilder(dateStr).append(", ").append(timeStr).toString();
    }

    public static boolean isInsideNoMediaFolder(File file) {
        String foundPath = findNoMediaRootPath(file.getAbsolutePath());
        return foundPath != null;
    }

    /**
     * A path with a dot-prefixed component returns everything up to and including that slash, for
     * example "/a/.hidden/b.mp3" gives "/a/". Otherwise the path and each ancestor up to the root
     * are checked in turn, and the nearest one holding a .nomedia entry is returned; null means
     * none was found.
     */
    public static String findNoMediaRootPath(String path) {
        try {
            if (path.contains("/.")) {
                path = path.substring(0, path.indexOf("/.") + 1);
                return path;
            }
            File file = new File(path);
            // For a file path, listFiles returns null, so this check fails and the walk moves on
            // to the parent folder.
            if (containsNoMediaFile(file)) {
                return path;
            }
            while (file.getParentFile() != null) {
                file = file.getParentFile();
                if (containsNoMediaFile(file)) {
                    return file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return null;
    }

    /**
     * A prefix match, so any name starting with ".nomedia" counts. A null listing, as for a
     * non-directory or an unreadable folder, gives false.
     */
    public static boolean containsNoMediaFile(File directory) {
        File[] files = directory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(".nomedia");
            }
        });
        return (files != null && files.length > 0);
    }

    /**
     * Looks up MediaStore audio rows by exact DATA path. It takes the first row whose file exists,
     * builds a Song from it, registers the parent folder if new, saves the song to the database
     * and returns it. It returns null for a null context, a null cursor, or when no row yields a
     * song.
     */
    public static Song scanSongFromMediaStore(Context context, String absolutePath) {
        if (context == null) {
            return null;
        }
        Song song = null;
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String[] selectionArgs = {absolutePath};
        ContentResolver contentResolver = context.getContentResolver();
        try {
            Cursor cursor = contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.YEAR,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST_ID,
                            MediaStore.Audio.Media.ARTIST,
                    },
                    selection,
                    selectionArgs,
                    null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                try {
                    // Indices follow the projection order. TITLE at index 1 is fetched, but the
                    // song name is taken from the file name instead.
                    int id = cursor.getInt(0);
                    int track = cursor.getInt(2);
                    int year = cursor.getInt(3);
                    long duration = cursor.getLong(4);
                    String data = cursor.getString(5);
                    long dateModified = cursor.getLong(6);
                    int albumId = cursor.getInt(7);
                    String album = cursor.getString(8);
                    int artistId = cursor.getInt(9);
                    String artist = cursor.getString(10);
                    File file = new File(data);
                    String fileName = null;
                    if (file.exists()) {
                        // Drops the extension: "a.mp3" becomes "a".
                        fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
                    } else {
                        DebugLog.loge("Path not exist: " + data);
                        // continue still runs the finally block, so the cursor advances to the
                        // next row.
                        continue;
                    }
                    if (duration == 0) {
                        // A zero duration is filled from jaudiotagger's track length, given in
                        // seconds and scaled to milliseconds: 215 s becomes 215000.
                        AudioFile f = AudioFileIO.read(file);
                        long fileDuration = f.getAudioHeader().getTrackLength() * 1000;
                        duration = fileDuration;
                    }
                    song = new Song(id, fileName, track, year, duration, data, dateModified,
                            albumId, album, artistId, artist);
                    try {
                        File folder = new File(data).getParentFile();
                        // The folder is saved only when the database does not know it yet; only
                        // then does the song take the id of the just-saved Folder object.
                        if (folder.exists() && !DatabaseManager.getInstance().getHelper().isExistFolder(folder.getPath())) {
                            Folder f = new Folder(folder.getName(), folder.getPath(), folder.lastModified());
                            DatabaseManager.getInstance().getHelper().saveFolder(f);
                            song.setFolderId(f.getId());
                        }
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                    DatabaseManager.getInstance().getHelper().saveSong(song);
                    // Stop after the first song that was saved
                    break;
                } catch (Exception e) {
                    DebugLog.loge(e);
                } finally {
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            DebugLog.loge(e);
        }
        return song;
    }

    /**
     * Preference key for the granted SD card tree URI string, read by the delete, rename and
     * access checks.
     */
    private static final String KEY_TREE_URI = "com.garnoto.freemusic.mp3.garnotoTREE_URI";

    /**
     * Absolute path of primary shared storage, as reported by Environment.
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Joins the mount path of the tree's volume with the path inside the tree. For example,
     * document id "primary:Music" on a primary volume mounted at /storage/emulated/0 gives
     * "/storage/emulated/0/Music". A volume that cannot be resolved gives File.separator, and
     * trailing separators are trimmed so exactly one joins the two parts.
     */
    public static String getVolumePathFromUri(Uri treeUri, Context context) {
        if (treeUri == null) {
            return null;
        }
        String volumePath = getVolumePathByUuid(getVolumeIdFromUri(treeUri), context);
        if (volumePath == null) {
            return File.separator;
        }
        if (volumePath.endsWith(File.separator)) {
            volumePath = volumePath.substring(0, volumePath.length() - 1);
        }

        String relativePath = getRelativePathFromUri(treeUri);
        if (relativePath.endsWith(File.separator)) {
            relativePath = relativePath.substring(0, relativePath.length() - 1);
        }

        if (relativePath.length() > 0) {
            if (relativePath.startsWith(File.separator)) {
                volumePath += relativePath;
            } else {
                volumePath += File.separator + relativePath;
            }
        }

        return volumePath;
    }

    /**
     * Find the path of the storage volume with the given uuid by java reflection
     */
    @SuppressWarnings("unchecked")
    private static String getVolumePathByUuid(String uuidStr, Context context) {
        // Volumes are listed through reflection, so any missing method throws and yields null. The
        // primary volume is matched by the "primary" id, whatever its uuid. Other volumes are
        // matched by uuid, and the first match's path is returned; with no match the result stays
        // null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        String result = null;
        StorageManager mStorageManager = null;
        Class<?> storageVolumeClass = null;
        try {
            mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getUuid = storageVolumeClass.getMethod("getUuid");
            Method getPath = storageVolumeClass.getMethod("getPath");
            Method isPrimary = storageVolumeClass.getMethod("isPrimary");
            Object volumes = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(volumes);
            for (int i = 0; i < length; i++) {
                Object storageVolume = Array.get(volumes, i);
                String uuid = (String) getUuid.invoke(storageVolume);
                boolean primary = (boolean) isPrimary.invoke(storageVolume);
                if (primary && PRIMARY_VOLUME_NAME.equals(uuidStr)) {
                    return (String) getPath.invoke(storageVolume);
                }
                if (uuid != null) {
                    if (uuid.equals(uuidStr)) {
                        return (String) getPath.invoke(storageVolume);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    /**
     * get uuid of volume
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumeIdFromUri(Uri treeUri) {
        // A tree document id has the form "volume:path", and the part before the first colon is
        // the volume id, for example "primary" from "primary:Music".
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");

        if (split.length > 0) {
            return split[0];
        } else {
            return null;
        }
    }

    /***
     * Volume id used for the primary volume
     */
    private static final String PRIMARY_VOLUME_NAME = "primary";

    /***
     * Path inside the volume, taken from the tree document id
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getRelativePathFromUri(Uri treeUri) {
        // The part after the colon is the path inside the volume. For a root tree such as
        // "primary:", split drops the trailing empty string, which leaves one element, so
        // File.separator is returned.
        final String docId = DocumentsContract.getTreeDocumentId(treeUri);
        final String[] split = docId.split(":");
        return split.length >= 2 && split[1] != null ? split[1] : File.separator;
    }
}
