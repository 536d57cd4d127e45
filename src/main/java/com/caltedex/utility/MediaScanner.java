/*
 * Scans a batch of files through one MediaScannerConnection, then disconnects and optionally
 * notifies a Unity object once every file has reported. scanFile stores the batch and connects,
 * the connected callback queues each file, and the completion callbacks are counted against the
 * batch size.
 */
package com.caltedex.utility;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.caltedex.intergration.IntegrationManager;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
	private MediaScannerConnection mediaScanConn = null;
	private String[] filePaths;
	private String[] mimeTypes;
	private int scanTimes = 0;
	private String cbUnityObjName;
	private String cbUnityObjFuc;

	public MediaScanner(Context context) {
		mediaScanConn = new MediaScannerConnection(context, this);
	}

	public void scanFile(String[] paths, String[] mimeTypes, String objName, String objFuc) {
		this.filePaths = paths;
		this.mimeTypes = mimeTypes;
		this.cbUnityObjName = objName;
		this.cbUnityObjFuc = objFuc;
		mediaScanConn.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		// mimeTypes is read at the same index as filePaths, so it must be at least as long.
		for(int i = 0; i < filePaths.length; i++){
			mediaScanConn.scanFile(filePaths[i], mimeTypes[i]);
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {

		scanTimes++;
		if (this.filePaths == null) {
			return;
		}
		
		// With three paths, the third completion brings the count to 3, which disconnects and
		// resets the fields so the instance can take a new batch.
		if (scanTimes == filePaths.length) {
			mediaScanConn.disconnect();
			scanTimes = 0;
			this.filePaths = null;
			this.mimeTypes = null;
			
			if (!StringUtils.isNullOrEmpty(cbUnityObjFuc) && !StringUtils.isNullOrEmpty(cbUnityObjName)) {
				IntegrationManager.callBack.unityMessage(cbUnityObjName, cbUnityObjFuc, "");
			}
			
			cbUnityObjFuc = null;
			cbUnityObjName = null;
		}
	}
}
