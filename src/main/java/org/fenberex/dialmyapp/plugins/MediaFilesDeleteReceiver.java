/*
 * Clears old captured media when its alarm broadcast arrives: unless the controller reports a
 * stopped state, a background task lists the media folder and deletes each regular file older than
 * MEDIA_FILES_DELETE_DELAY, leaving subfolders alone. MediaPluginsUtils.scheduleMediaFilesDelete
 * sets that alarm.
 */
package org.fenberex.dialmyapp.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.File;

import org.fenberex.dialmyapp.api.DMAController;

public class MediaFilesDeleteReceiver extends BroadcastReceiver{


    @Override
    public void onReceive(Context context, Intent intent) {

	if(DMAController.getStoppedState(context))
	    return;

	if (intent != null) {	 
	    new MediaFilesDeleteTask(context).execute();	 
	}

    }

    private static final class MediaFilesDeleteTask extends AsyncTask<Void, Void, Void> {	

	private Context context;
	public MediaFilesDeleteTask(Context context) {	 
	    this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {
	    File directory = MediaPluginsUtils.getMediaDirFile(context);
	    File[] children = directory.listFiles();
	    // the media folder may not exist yet
	    if (children == null) {
		return null;
	    }
	    for (File child : children) {
		if (child.isFile()) {
		    long lastModifiedDateMs = child.lastModified();
		    // A file modified 90 minutes ago gives 5,400,000 ms, above 3,600,000, so it is
		    // deleted; one from 30 minutes ago stays.
		    if (System.currentTimeMillis() - lastModifiedDateMs > MediaPluginsUtils.MEDIA_FILES_DELETE_DELAY) {
			child.delete();
		    }
		}
	    }
	    return null;
	}

    }
}
