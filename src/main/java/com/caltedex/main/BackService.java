/*
 * A started service that records flags from its start intent and offers helpers: MD5 hex hashing,
 * deleting a file, reading a file into a string, and POSTing form parameters with a JSON reply.
 * onStartCommand copies isNeedUpload and isCrash into fields and returns START_STICKY, so the
 * system restarts the service after killing it. myHttpPostRequest turns a string map into
 * URL-encoded UTF-8 form pairs, sends them with a 30-second client from NetUtils, and parses the
 * body into a JSONObject only for status 200.
 */
package com.caltedex.main;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.caltedex.update.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BackService extends Service {

	private static BackService mInstance;

	public BackService() {

	}

	/**
	 * Builds the object with new on the first call and caches it in mInstance; onCreate does not
	 * store the system-created service there.
	 */
	public static BackService getInstance() {
		if (mInstance == null)
			mInstance = new BackService();

		return mInstance;
	}

	public final static String TAG = "Unity BackService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}

	// *上传文件列表
	public String UploadFileListName = "uploadFileList";
	public String UrlPath = "http://stats.example/GameBury/Add/"; // *服务器地址

	public String SysTime;
	public String PackageName;

	public String JsonData; // *json格式
	public String Sign; // *md5码

	private boolean mIsNeedUpload = false;
	private boolean mIsCrash = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Missing extras default to false. A null intent, which a sticky restart can deliver,
			// leaves the earlier values untouched.
			mIsNeedUpload = intent.getBooleanExtra("isNeedUpload", false);
			boolean isPause = intent.getBooleanExtra("isPause", false);
			mIsCrash = intent.getBooleanExtra("isCrash", false);

			Log.d(TAG, "packageName: " + PackageName + " isCrash =" + mIsCrash
					+ "  isPause = " + isPause);
		} 

		return START_STICKY;
	}

	public void doCheckLog(boolean isCrash) {
		Log.i(TAG, "CheckLog: isCrash = " + isCrash);
		// The path is /Android/data/<PackageName>/files/ under external storage.
		String path = Environment.getExternalStorageDirectory()
				+ "/Android/data/" + PackageName + "/files/";
		path = path.trim();
		Log.d(TAG, "fileDirPath = " + path);
	}

	private static String md5(String string) {
		try {
			// Hashes the UTF-8 bytes of the string; any failure is printed and gives an empty
			// string instead of an exception.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes("utf-8"));
			byte[] byteArray = md5.digest();
			return getMD5(byteArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private static String getMD5(byte[] md5Byte) {
		StringBuffer sb = new StringBuffer("");
		int temp;
		for (int offset = 0; offset < md5Byte.length; offset++) {
			// Each signed byte becomes two lowercase hex digits: -1 plus 256 gives 255, printed
			// ff; 10 gets a leading 0 and prints 0a. A 16-byte digest therefore gives 32
			// characters.
			temp = md5Byte[offset];
			if (temp < 0) {
				temp += 256;
			}
			if (temp < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(temp));
		}
		return sb.toString();
	}

	public void DeleteLogFile(String filename) {
		File f = new File(filename);
		// Missing paths and directories are left alone; only an existing regular file is deleted.
		if (!f.exists()) {
			return;
		}

		if (f.isFile())
			f.delete();
	}

	protected JSONObject myHttpPostRequest(String url,
			HashMap<String, String> params) {
		JSONObject jsonObj = null;
		HttpPost mHttpRequest = null;

		if (url != null)
			mHttpRequest = new HttpPost(url);

		// Each map entry becomes one form pair, and a null map sends an empty form.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		Set<String> keySet = null;
		String key;
		if (params != null) {
			keySet = params.keySet();
		}
		if (keySet != null) {
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
				key = it.next();
				param.add(new BasicNameValuePair(key, params.get(key)));
			}
		}
		Log.d(TAG, ">>>>>>net input : " + params);

		try {

			mHttpRequest.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
			mHttpRequest.addHeader("Content-Type",
					"application/x-www-form-urlencoded");
			HttpClient client = NetUtils.getHttpClient(30 * 1000);
			HttpResponse mHttpResponse = client.execute(mHttpRequest);
			// Non-200 statuses are logged and return null; a 200 response with an empty body also
			// returns null.
			if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = getJsonString(mHttpResponse);
				if (strResult != null && !strResult.equals("")) {
					jsonObj = new JSONObject(strResult);
				}

			} else {
				Log.e(TAG, "Error Response: " + mHttpResponse.getStatusLine().toString());
			}

		} catch (ClientProtocolException e) {
			Log.i(TAG,  e.toString());
			e.printStackTrace();
			// Network and encoding failures return null at once, while a JSON parse failure falls
			// through and returns the still-null jsonObj.
			return null;
		} catch (UnsupportedEncodingException e) {
			Log.i(TAG,  e.toString());
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			Log.i(TAG,  e.toString());
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// abort in finally runs on every path and frees the connection once the body has been
			// read.
			mHttpRequest.abort();
		}

		return jsonObj;
	}

	private String getJsonString(HttpResponse resp) {
		String strResult = null;
		try {
			// The body is decoded as UTF-8; on failure null is logged and returned.
			strResult = EntityUtils.toString(resp.getEntity(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, ">>>>>>net output : " + strResult);

		return strResult;
	}

	public String readFileToString(String fileName) {

		Log.i(TAG, ">>>>>fullPath=" + fileName + "---");

		String res = "";
		File theFile = new File(fileName);

		try {
			FileInputStream fin = new FileInputStream(theFile);
			// Reads once into a buffer sized by available() and decodes the bytes as UTF-8. A
			// missing or unreadable file yields an empty string.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");

			fin.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

}
