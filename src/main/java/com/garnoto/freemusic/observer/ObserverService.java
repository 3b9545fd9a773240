/*
 * Keeps FileObserver watchers on the readable folders of internal storage and any SD card, so that
 * newly written or created audio files are handed to the media scanner. Commands arrive as intent
 * actions in onStartCommand, and PathObserver instances report their events back through the same
 * intents, so all state changes run inside this service. startObserving walks the directory tree
 * once and fills the observers map, keyed by directory path, which addPath and removePath then
 * grow or shrink. Observation must be started before single paths are added, and stopObserving
 * clears the map and resets the flag.
 */
package com.garnoto.freemusic.observer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import com.garnoto.freemusic.storage.MediaStoreHelper;
import com.garnoto.freemusic.storage.StorageHelper;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ObserverService extends Service {

  /**
   * True between a successful startObserving and the next stopObserving; it keeps the tree from
   * being walked twice.
   */
  private boolean observing = false;
  /**
   * Watchers keyed by absolute directory path; created on the first startObserving, so it is null
   * until then.
   */
  private HashMap<String, FileObserver> observers;
  /**
   * Files at these paths are not sent to the scanner; directories are not checked against it, and
   * the remove_untrack_path action empties it.
   */
  private List<String> untrackedPaths = new ArrayList<>();
  /**
   * A path containing this marker has a folder name starting with a dot, for example
   * /storage/emulated/0/.thumbnails, and is left out of the walk.
   */
  String hiddenPathMarker = "/.";

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DebugLog.loge("onCreate");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent is what the system delivers when it restarts a sticky service, so it is
    // treated as a start command and observation resumes.
    String action = (intent == null) ? "com.tohsoft.filemanager.start_observe" : intent.getAction();
    DebugLog.loge(action);
    if ("com.tohsoft.filemanager.start_observe".equals(action)) {
      startObserving();
    } else if ("com.tohsoft.filemanager.stop_observe".equals(action)) {
      stopObserving();
    } else if ("com.tohsoft.filemanager.add_path".equals(action)) {
      addPath(intent.getStringExtra("path"));
    } else if ("com.tohsoft.filemanager.remove_path".equals(action)) {
      removePath(intent.getStringExtra("path"));
    } else if ("com.tohsoft.filemanager.untrack_path".equals(action)) {
      untrackPath(intent.getStringExtra("path"));
    } else if ("com.tohsoft.filemanager.remove_untrack_path".equals(action)) {
      if (untrackedPaths != null) untrackedPaths.clear();
    }
    // START_STICKY asks the system to recreate the service after it is killed, which leads back to
    // the null-intent case above.
    return START_STICKY;
  }

  private void removePath(String path) {
    DebugLog.loge("ACTION_REMOVE_PATH:" + path);
    // Null or unknown paths are ignored; a known one has its watcher stopped before removal so no
    // further events arrive for it.
    if (path != null && observers.containsKey(path)) {
      DebugLog.loge("removeObserve : " + path);
      observers.get(path).stopWatching();
      observers.remove(path);
    }
  }

  private void addPath(String path) {
    DebugLog.loge("ACTION_ADD_PATH:" + path);
    // When observation is off, this starts the full tree walk instead, and the given path is not
    // processed on its own.
    if (!observing) {
      startObserving();
    } else {
      if (path != null) {
        File file = new File(path);
        // A new directory needs its own watcher because each FileObserver covers only the single
        // folder it was created for.
        if (file.isDirectory()) {
          DebugLog.loge("addObserve : " + path);
          PathObserver pathObserver = new PathObserver(this, path);
          pathObserver.startWatching();
          observers.put(path, pathObserver);
        } else {
          // A file is scanned only if it is not untracked and StorageHelper accepts it as a
          // readable audio file.
          if (!isUntracked(path) && StorageHelper.isReadableAudioFile(file)) {
            MediaStoreHelper.scanMediaFile(this, path);
          }
        }
      }
    }
  }

  private void untrackPath(String path) {
    DebugLog.loge("ACTION_UNTRACK_PATH:" + path);
    // The contains check keeps each path in the list at most once.
    if (!untrackedPaths.contains(path)) untrackedPaths.add(path);
  }

  private boolean isUntracked(String path) {
    return untrackedPaths.contains(path);
  }

  private void startObserving() {
    // Runs only when not already observing and RuntimePermissions.checkAccessStoragePermission
    // returns true; without permission the flag stays false, so a later start can try again.
    if (!observing && RuntimePermissions.checkAccessStoragePermission(this)) {
      DebugLog.loge("startObserve");
      observing = true;
      if (observers == null) {
        observers = new HashMap<>();
      }

      String externalSdCardPath = StorageHelper.getSdCardPath(this);
      String internal = Environment.getExternalStorageDirectory().getAbsolutePath();

      Stack<String> stack = new Stack<>();
      // Depth-first walk driven by a stack; the SD card root, pushed last, is popped and walked
      // first.
      stack.push(internal);
      if (externalSdCardPath != null) {
        stack.push(externalSdCardPath);
      }

      // Paths already excluded; an excluded folder is never pushed, so its whole subtree is
      // skipped.
      List<String> excludedFiles = new ArrayList<>();
      // Accepts only readable, non-hidden directories; an exception while checking an entry
      // rejects that entry.
      FilenameFilter filterDirectories = (current, name) -> {
        boolean isDir = false;
        try {
          File file = new File(current, name);
          if (file.isDirectory()
              && !file.isHidden()
              && file.canRead()) {
            isDir = true;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return isDir;
      };

      // Walk the directory tree and create an observer for every readable folder
      do {
        String currentDirectory = stack.pop();
        // Every popped path gets a watcher, the two roots included, but none starts watching until
        // the walk ends.
        observers.put(currentDirectory, new PathObserver(this, currentDirectory));
        File directory = new File(currentDirectory);
        try {
          if (directory.isDirectory()) {
            String[] files = directory.list(filterDirectories);
            if (files != null) {
              for (String subdir : directory.list(filterDirectories)) {
                File file = new File(directory, subdir);
                String path = file.getAbsolutePath();
                if (!path.contains(hiddenPathMarker) && file.isDirectory()) {
                  if (StorageHelper.isBrowsableDirectory(file)) {
                    // A folder flagged by StorageHelper.isNoMediaDirectory is recorded as excluded
                    // and not descended into.
                    if (excludedFiles.contains(path) || StorageHelper.isNoMediaDirectory(this, file)) {
                      excludedFiles.add(path);
                    } else {
                      stack.push(path);
                    }
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          // A failure in one folder is logged and the walk continues with the rest of the stack.
          DebugLog.loge(e);
        }
      } while (!stack.isEmpty());
      for (FileObserver o : observers.values()) {
        o.startWatching();
      }
    }
  }

  private void stopObserving() {
    DebugLog.loge("stopObserve");
    // Clearing the flag and the map lets the next startObserving rebuild everything from a fresh
    // walk.
    observing = false;
    if (observers != null) {
      for (FileObserver o : observers.values()) {
        o.stopWatching();
      }
      observers.clear();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    stopObserving();
  }

  public static void launchIfNeeded(Context ctx) {
    // Acts only below API 26; on newer releases this method starts nothing.
    if (Build.VERSION.SDK_INT < 26) {
      Intent intent = new Intent(ctx, ObserverService.class);
      intent.setAction("com.tohsoft.filemanager.start_observe");
      ctx.startService(intent);
    }
  }
}
