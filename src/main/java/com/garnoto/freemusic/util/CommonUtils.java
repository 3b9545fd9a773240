/*
 * Static helpers used across the app's screens: dialogs, toasts, Glide image loading, duration and
 * percentage formatting, the soft keyboard, ringtone and share intents, a device id hash, content
 * URIs for paths, MIME lookup and folder matching. Shared files go out through the app's
 * FileProvider authority with a read grant, and shareSong falls back to a plain file URI.
 * getUriForPath picks the URI form by API level and storage location, and for SD-card paths uses
 * getSdCardTreeUri and getSdCardRelativePath, which read the tree URI and card name from
 * SharedPreference. Several helpers catch exceptions themselves and log them or show a failure
 * toast instead of throwing.
 */
package com.garnoto.freemusic.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.custom.glide.audiocover.AudioCover;
import com.garnoto.freemusic.storage.StorageHelper;
import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CommonUtils {

    /**
     * Builds the dialog without showing it: it closes on an outside touch and has only an OK
     * button, so callers add title and content and call show.
     */
    public static com.afollestad.materialdialogs.MaterialDialog createOkDialog(Context context) {
        return new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .canceledOnTouchOutside(true)
                .positiveText(context.getString(R.string.lbl_ok))
                .build();
    }

    /**
     * Nothing is shown for a null context or an empty message. The toast sits at the screen
     * centre, moved 230 pixels down.
     */
    public static void showToast(Context context, final String msg) {
        if (context != null && !msg.isEmpty()) {
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 230);
            toast.show();
        }
    }

    /**
     * Same placement as showToast; an unknown resource id is swallowed, so no toast appears and
     * nothing is thrown.
     */
    public static void showToastResId(Context context, int msgResId) {
        try {
            if (context != null) {
                Toast toast = Toast.makeText(context, msgResId, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 230);
                toast.show();
            }
        } catch (Resources.NotFoundException ignored) {

        }
    }

    /**
     * A null source or context returns early and leaves the view's current image in place. The
     * placeholder resource also serves as the error image.
     */
    public static void loadImage(Context context, Object src, int placeHolder, ImageView imageView) {
        if (src == null || context == null) {
            return;
        }

        // centerCrop fills the view and dontAnimate skips any transition between placeholder and
        // image.
        Glide.with(context)
                .load(src)
                .placeholder(placeHolder)
                .error(placeHolder)
                .dontAnimate()
                .centerCrop()
                .into(imageView);
    }

    // The file's last-modified time is used as the cache signature
    public static void loadSongArt(Context context, String data, ImageView imgArt) {
        // Disk caching is off, and with the signature an in-memory entry is reused only while the
        // file's modification time is unchanged; lastModified() gives 0 for a missing file. Any
        // exception is logged and the view is left as it was.
        try {
            File file = new File(data);

            Glide.with(context)
                    .load(new AudioCover(data))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_img_song_default)
                    .placeholder(R.drawable.ic_img_song_default)
                    .animate(android.R.anim.fade_in)
                    .signature(new MediaStoreSignature("", file.lastModified(), 0))
                    .into(imgArt);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Same as loadSongArt except that the int argument is used as the placeholder and error
     * drawable resource.
     */
    public static void loadSongArtWithSize(Context context, String data, int size, ImageView imgArt) {
        try {
            File file = new File(data);

            Glide.with(context)
                    .load(new AudioCover(data))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(size)
                    .placeholder(size)
                    .animate(android.R.anim.fade_in)
                    .signature(new MediaStoreSignature("", file.lastModified(), 0))
                    .into(imgArt);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Anything below one second, negative values included, gives "00:00"; under an hour gives
     * mm:ss, and from 3600000 ms on hh:mm:ss, with leftover milliseconds truncated. Example:
     * 3725000 ms is 1 h, leaving 125000 ms, which is 2 min, leaving 5000 ms, which is 5 s, so
     * "01:02:05"; 59999 ms gives "00:59". The initial "0" is returned only if formatting throws.
     */
    public static String formatDuration(long duration) {
        String output = "0";

        try {
            if (duration < 1000) {
                output = "00:00";
            } else if (duration >= 3600000) {
                long hours = TimeUnit.MILLISECONDS.toHours(duration);
                duration = duration - TimeUnit.HOURS.toMillis(hours);

                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                duration = duration - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

                output = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
            } else {
                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                duration = duration - TimeUnit.MINUTES.toMillis(minutes);

                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

                output = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
            }
        } catch (Exception ignored) {

        }

        return output;
    }

    /**
     * Truncates toward zero, e.g. 1500 of 4000 gives 37. With a zero duration the double division
     * gives NaN for zero progress, which casts to 0, and infinity otherwise, which casts to
     * Integer.MAX_VALUE.
     */
    public static int percentage(long progress, long duration) {
        return (int) ((((double) progress) / duration) * 100);
    }

    /**
     * Showing forces the input method open for the focused view and marks the window's soft input
     * as visible. Hiding needs a focused view to get a window token, but the window mode is set to
     * always hidden either way. A null activity does nothing.
     */
    public static void toggleKeyboard(Activity activity, boolean show) {
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (show) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                inputManager.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                if (activity.getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * Writes a MediaStore row flagged as ringtone for the song's path and makes its URI the
     * default ringtone. Any exception shows the failure toast instead; canWriteSettings tells
     * whether the system-settings write is allowed.
     */
    public static void setAsRingtone(Context context, Song song) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, song.getData());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getData());

            //Remove old value
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{song.getData()});
            // The row is re-created after the delete so that newUri points at the row carrying
            // IS_RINGTONE true, which is the URI handed to RingtoneManager.
            Uri newUri = context.getContentResolver().insert(uri, values);

            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);

            showToast(context, "[" + song.getTitle() + "] " + context.getString(R.string.msg_set_as_ringtone));
        } catch (Exception e) {
            showToast(context, context.getString(R.string.msg_set_as_ringtone_failed));
        }
    }

    /**
     * Check Write System Settings
     */
    public static boolean canWriteSettings(Context context) {
        // Below Android M (23) there is no runtime grant for writing system settings, so true is
        // returned without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /**
     * Request Write System Settings
     */
    public static void requestWriteSettings(Context context) {
        // Only an Activity can start the settings screen for a result; other contexts do nothing.
        // The outcome comes back to that activity's onActivityResult with request code 10.
        if (context instanceof Activity) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            ((Activity) context).startActivityForResult(intent, 10);
        }
    }

    /**
     * The provider URI with a read grant is tried first; if building or starting it throws, for
     * example for a path outside the provider's configured roots, shareFile retries with a plain
     * file URI.
     */
    public static void shareSong(Context context, Song song) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("audio/*");

            Uri uri = FileProvider.getUriForFile(context,
                        "com.garnoto.freemusic.mp3.garnoto.provider",
                        new File(song.getData()));

            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.settings_share)));
        } catch (Exception e) {
            //Fallback share method
            shareFile(context, song.data);
        }
    }


    /**
     * Sends the path as a file URI with no permission flag; failures are only printed.
     */
    public static void shareFile(Context context, String file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
            intent.setType("audio/*");
            context.startActivity(Intent.createChooser(intent, context.getResources().getText(R.string.settings_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Upper-case hex MD5 hash of the device's ANDROID_ID
     */
    public static String getDeviceIdHash(Context ctx) {
        // The empty string is returned if MD5 is unavailable; other exceptions are not caught
        // here.
        String result = "";
        try {
            String android_id = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(android_id.getBytes());
            byte[] messageDigestMD5 = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();

            for (byte bytes : messageDigestMD5) {
                // Masking with 0xFF turns the signed byte into 0..255 before hex conversion, and
                // the loop pads to two digits, e.g. -1 gives "ff" and 5 gives "05", so the 16
                // digest bytes become 32 characters before upper-casing.
                String temp = Integer.toHexString(bytes & 0xFF);

                while (temp.length() < 2) {
                    temp = "0" + temp;
                }
                stringBuffer.append(temp);
            }

            result = stringBuffer.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * All songs go out as provider URIs with a read grant, in list order, in one intent. An empty
     * list still opens the chooser.
     */
    public static void shareSongs(Context context, List<Song> songs) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                    .setType("audio/*");

            ArrayList<Uri> uri = new ArrayList<>();
            // A song whose file the provider cannot map throws out of this loop, so the whole
            // share is abandoned and nothing is sent.
            for (Song song : songs) {
                uri.add(FileProvider.getUriForFile(context,
                        "com.garnoto.freemusic.mp3.garnoto.provider",
                        new File(song.getData())));
            }
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);

            context.startActivity(Intent.createChooser(shareIntent, context.getResources().getText(R.string.settings_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty path, for any failure, and for an SD-card path with no
     * reachable tree. Below API 24 a file URI is returned. From 24 on, SD-card paths go through
     * the stored document tree and other paths through the app's provider authority.
     */
    public static Uri getUriForPath(Context context, String path) {
        Uri uri = null;

        if (path == null || path.isEmpty()) {
            return uri;
        }

        try {
            if (Build.VERSION.SDK_INT < 24) {
                uri = Uri.fromFile(new File(path));
            } else if (StorageHelper.isPathOnSdCard(context, path)) {
                uri = getSdCardTreeUri(context, path);
            } else {
                uri = FileProvider.getUriForFile(context,
                        "com.garnoto.freemusic.mp3.garnoto.provider",
                        new File(path));
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return uri;
    }

    /**
     * Walks from the stored tree root down the path relative to the card, one findFile per
     * segment, e.g. "Music/a.mp3" visits "Music" then "a.mp3" and returns the document URI of the
     * file. An empty relative path yields the root's URI; no access, no tree, or any missing
     * segment yields null.
     */
    public static Uri getSdCardTreeUri(Context context, String path) {

        Uri uri;

        //Check if sdcard access is granted
        if (!StorageHelper.hasSdCardAccess(context)) {
            uri = null;
        } else {

            //Get destination sdcard relative path
            String relative_path = getSdCardRelativePath(context, path);

            //Get available sdcard tree uris
            String sdCardTreeUri = SharedPreference.getString(context,
                    "com.garnoto.freemusic.mp3.garnotoTREE_URI", "");
            android.support.v4.provider.DocumentFile documentFile = android.support.v4.provider.DocumentFile.fromTreeUri(context, Uri.parse(sdCardTreeUri));

            //Sdcard tree uri not available
            if (documentFile == null) {
                uri = null;
            } else {
                //Split path parts and follow destination tree
                if (!relative_path.isEmpty()) {
                    String[] directories = relative_path.split("\\/");

                    for (int i = 0; i < directories.length; i++) {
                        // findFile looks only among the children of the current level and matches
                        // the name exactly, so each segment must exist in order.
                        android.support.v4.provider.DocumentFile nextDirectory = documentFile.findFile(directories[i]);
                        if (nextDirectory == null) {
                            return null;
                        } else {
                            documentFile = nextDirectory;
                        }
                    }
                }

                uri = documentFile.getUri();
            }
        }

        return uri;
    }

    /**
     * The relative path is everything after the stored card name, with the first character
     * dropped. Example: "/storage/extSdCard/Music/a.mp3" with name "extSdCard" gives index 9,
     * substring(18) gives "/Music/a.mp3", and dropping the slash leaves "Music/a.mp3". A path
     * ending at the name gives "", and exceptions give "" too.
     */
    public static String getSdCardRelativePath(Context context, String path) {
        String relative_path;

        try {
            String sdcard_name = SharedPreference.getString(context,
                    "SDCARD_NAME", "extSdCard");
            int index = path.indexOf(sdcard_name);

            try {
                relative_path = path.substring(index + sdcard_name.length()).trim();
            } catch (Exception e) {
                relative_path = "";
            }

            //Remove leading slash
            if (relative_path.length() > 0) {
                relative_path = relative_path.substring(1).trim();
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            relative_path = "";
        }

        return relative_path;
    }

    /**
     * Looks up the type, through the platform's MimeTypeMap, from the extension of the URL-style
     * path; returns null when no type is mapped, as for an unknown extension.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return type;
    }

    /**
     * The folder id comes from the first folder whose path equals folderPath exactly. Otherwise,
     * including for a null or empty path, the method returns false and leaves the song unchanged.
     */
    public static boolean assignFolderId(String folderPath, List<Folder> folders, Song song) {
        if (folderPath != null && !folderPath.isEmpty()) {
            if (!folders.isEmpty()) {
                //Get folder id
                for (Folder folder : folders) {
                    if (folder.getPath().equals(folderPath)) {
                        song.setFolderId(folder.getId());
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * colorStart and colorEnd are color resource ids, resolved through ContextCompat and blended
     * left to right; the zero radius gives square corners.
     */
    public static GradientDrawable createGradientBackground(Context context, int colorStart, int colorEnd) {
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[] {
                        android.support.v4.content.ContextCompat.getColor(context, colorStart),
                        android.support.v4.content.ContextCompat.getColor(context, colorEnd)
                });

        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }
}
