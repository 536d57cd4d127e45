package com.caltedex.update;

import org.json.JSONObject;

/**
 * Receives ServiceHttpHelper's results; the context passed to ServiceHttpHelper implements it.
 */
public interface ServiceHttpInterface {

	void doHttpResponse(JSONObject result, int requestCode);

	/**
	 * A version file's fields; a number the file lacks is -1.
	 */
	void doHttpResponse(JSONObject result, int requestCode, int newVersionCode, String newDownloadURL, int newFilesize,
			String infoContent, String versionName);
}
