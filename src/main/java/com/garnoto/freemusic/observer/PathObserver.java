/*
 * Watches one directory and turns its file events into ObserverService commands: created or fully
 * written entries go out as add_path, and deletion of the watched folder itself as remove_path.
 */
package com.garnoto.freemusic.observer;

import android.content.Context;
import android.content.Intent;
import android.os.FileObserver;

import com.utility.DebugLog;

public class PathObserver extends FileObserver {

	Context context;
	String path;

	public PathObserver(Context ctx, String path) {
		super(path);
		this.path = path;
		context = ctx;
	}

	@Override
	public void onEvent(int event, String filename) {
		Intent intent = new Intent(context.getApplicationContext(), ObserverService.class);
		// Masking with ALL_EVENTS drops extra flag bits, such as the directory flag, so the cases
		// match the event type alone.
		switch (event & ALL_EVENTS){
			case CLOSE_WRITE:{
				DebugLog.loge("Observe Event : " + event + "\nPath : " + filename);
				intent.setAction("com.tohsoft.filemanager.add_path");
				// The watched folder plus the entry name gives the full path; the service then
				// decides whether it is a folder to watch or a file to scan.
				intent.putExtra("path", path+"/"+filename);
				context.startService(intent);
				break;
			}
			case CREATE:{
				DebugLog.loge("Observe Event : " + event + "\nPath : " + filename);
				intent.setAction("com.tohsoft.filemanager.add_path");
				intent.putExtra("path", path+"/"+filename);
				context.startService(intent);
				break;
			}
			case MOVED_FROM:{
				DebugLog.loge("Observe Event : " + event + "\nPath : " + filename);
				break;
			}
			case DELETE_SELF: {
				DebugLog.loge("Observe Event : " + event + "\nPath : " + filename);
				intent.setAction("com.tohsoft.filemanager.remove_path");
				intent.putExtra("path", path);
				context.startService(intent);
				break;
			}
			case MOVED_TO:{
				DebugLog.loge("Observe Event : " + event + "\nPath : " + filename);
				break;
			}
			default:
				break;
		}

	}
}
