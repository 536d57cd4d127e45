/*
 * Sends one form-encoded POST per task on an AsyncTask worker thread and turns the response body
 * into a JSONObject, or null on any failure. A caller builds a RequestObject and calls start.
 * start copies the URL, parameter map and timeouts into fields and then calls execute.
 * doInBackground reads those fields, not its varargs, posts through an HttpClient from NetUtils
 * and decodes the body with gzip detection. A static set of parameter maps, shared by all
 * instances, lets start skip a request equal to one still running; onPostExecute or onCancelled
 * removes the entry again.
 */
package com.caltedex.update;

import android.app.Activity;
import android.os.AsyncTask;

import com.caltedex.utility.LogUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步的http client
 */

public class HttpTask extends AsyncTask<HashMap, Integer, JSONObject> {
    /**
     * Holds the parameter maps of in-flight requests started with duplicate checking. HashMap
     * equality compares entries, so two distinct maps with the same keys and values count as the
     * same request.
     */
    private static Set<HashMap<String, String>> duplicateRequestSet = new HashSet<HashMap<String, String>>();
    private static final String TAG = HttpTask.class.getSimpleName();
    private static final boolean USE_GZIP = true;

    public Activity mActivity = null;
    private String uriAPI = null;
    private HashMap<String, String> mRequestHashMap = null;
    private RequestObject mRequestObject = null;
    private int mRequestID = -1;
    /**
     * Both timeouts start at 30000 ms, but start always overwrites them from the RequestObject,
     * whose default is 0.
     */
    public int timeoutConnection = 30000;
    private int timeoutSocket = 30000;
    private boolean mIsDuplicate;

    /**
     * Created per run in doInBackground and aborted in its finally block, which releases the
     * connection whether the request succeeded, failed or threw.
     */
    private HttpPost httpPost = null;

    /**
     * Builds the form pairs from mRequestHashMap rather than from params, posts them and parses
     * the reply. The result is null when the status is not 200, the body is null or empty, the
     * body is not a JSON object, or a protocol or I/O exception occurs. Example: status 200 with
     * body {"a":1} returns that object, while status 500 logs the status line and returns null.
     */
    @Override
    protected JSONObject doInBackground(HashMap... params) {
        LogUtil.i("ProxyActivity", "new HttpTask()----------7------");
        if (uriAPI != null) {
            httpPost = new HttpPost(uriAPI);
        }
        LogUtil.i("ProxyActivity", "new HttpTask()----------8------");
        // A null map gives an empty pair list, so the POST goes out with an empty form body.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        Set<String> key = null;
        if (mRequestHashMap != null) {
            key = mRequestHashMap.keySet();
        }
        if (key != null) {
            for (String it : key) {
                pairs.add(new BasicNameValuePair(it, mRequestHashMap.get(it)));
            }
        }
        LogUtil.i("ProxyActivity", "new HttpTask()----------9------");
        JSONObject result = null;
        LogUtil.d(TAG, ">>>>>>net input : " + mRequestHashMap);

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));

            // getJsonStringFromGZIP inspects the first bytes rather than the Content-Encoding
            // header, so a server that ignores this and sends plain text is still read correctly.
            httpPost.addHeader("Accept-Encoding", "gzip");

            HttpResponse response = NetUtils.getHttpClient(timeoutSocket).execute(httpPost);
            LogUtil.i("ProxyActivity", "new HttpTask()----------10------");
            if (response.getStatusLine().getStatusCode() == 200) {
                String resultTemp = getJsonStringFromGZIP(response);
                if (resultTemp != null && !resultTemp.equals("")) {
                    LogUtil.i("ProxyActivity", "new HttpTask()----------11  --11----" + resultTemp);
                    try {
                        JSONObject jsonObject = new JSONObject(resultTemp);
                        result = jsonObject;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                LogUtil.e(TAG, "Error Response: " + response.getStatusLine().toString());
            }
            LogUtil.i("ProxyActivity", "new HttpTask()----------11------");

        } catch (ClientProtocolException e) {
            LogUtil.i("HttpTask", e.toString());
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            LogUtil.i("HttpTask", e.toString());
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            LogUtil.i("HttpTask", e.toString());
            e.printStackTrace();
            return null;
        } finally {
            httpPost.abort();
        }

        LogUtil.i("ProxyActivity", "new HttpTask()---------12-----");
        return result;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs on the UI thread after doInBackground. It frees the duplicate entry, drops the
     * Activity, map and request object references, and then marks the task cancelled.
     */
    @Override
    protected void onPostExecute(JSONObject result) {


        // Must come before reset, because reset sets mRequestHashMap to null. Removing null would
        // leave the entry in the set and block every later equal request.
        removeFromDuplicateRequestMap();

        reset();
        if (!this.isCancelled()) {
            this.cancel(true);
        }
        super.onPostExecute(result);
    }

    /**
     * Runs instead of onPostExecute when the task is cancelled before finishing, so the duplicate
     * entry is freed on this path too.
     */
    @Override
    protected void onCancelled() {
        removeFromDuplicateRequestMap();
        super.onCancelled();
    }

    public HttpTask start(final RequestObject requestObject, int requestID) {
        return start(requestObject, requestID, false);
    }

    /**
     * Copies everything the worker needs from ro into fields before execute, because
     * doInBackground ignores its argument. With isCheckDuplicate false the request always runs and
     * mIsDuplicate stays false. AsyncTask allows execute only once, so each instance serves a
     * single start call.
     */
    public HttpTask start(final RequestObject ro, int requestID, boolean isCheckDuplicate) {
        LogUtil.i("ProxyActivity", "new HttpTask()----------3------" + ro);
        if (ro == null) {
            return null;
        }
        LogUtil.i("ProxyActivity", "new HttpTask()----------4------");
        mActivity = ro.activity;
        uriAPI = ro.uriAPI;
        mRequestHashMap = ro.requestHashMap;
        mRequestObject = ro;
        mRequestID = requestID;
        timeoutConnection = ro.getTimeoutConnection();
        timeoutSocket = ro.getTimeoutSocket();

        LogUtil.i("ProxyActivity", "new HttpTask()----------5------");
        if (isCheckDuplicate) {
            //这边控制重复请求
            mIsDuplicate = addtoDuplicateRequestMap();
            if (mIsDuplicate) {
                LogUtil.w(TAG, " request is duplicate and not excute  , data map :" + mRequestHashMap);
            } else {
                execute(mRequestHashMap);
            }
        } else {
            execute(mRequestHashMap);
        }

        LogUtil.i("ProxyActivity", "new HttpTask()----------6------");

        // Returns this even when a duplicate was skipped; callers tell the two cases apart through
        // isDuplicate.
        return this;
    }

    /**
     * If an equal map is already registered, returns true. Otherwise it registers mRequestHashMap
     * and returns false, so the first of two equal requests runs and the second is skipped.
     */
    private boolean addtoDuplicateRequestMap() {
        if (duplicateRequestSet.contains(mRequestHashMap)) {
            return true;
        } else {
            duplicateRequestSet.add(mRequestHashMap);
            return false;
        }
    }

    private void removeFromDuplicateRequestMap() {
        duplicateRequestSet.remove(mRequestHashMap);
    }

    public boolean isDuplicate() {
        return mIsDuplicate;
    }

    /**
     * 解密 gzip 压缩数据 自动判断是否 非压缩数据
     *
     * @param response
     * @return
     */
    private String getJsonStringFromGZIP(HttpResponse response) {
        // Reads the whole entity as UTF-8 text. It wraps the stream in GZIPInputStream only when
        // the first two bytes are the gzip magic number. Any exception is logged and yields null,
        // because str is assigned only after the whole body has been read.
        String str = null;
        InputStream is = null;
        try {
            is = response.getEntity().getContent();

            BufferedInputStream bis = new BufferedInputStream(is);

            // 判断 如果是 gzip 流
            bis.mark(2);
            // 取前两个字节
            byte[] header = new byte[2];
            // mark(2) lets reset rewind after this peek, so the decoder or reader still sees the
            // header bytes. An empty body returns -1 and takes the plain path.
            int result = bis.read(header);
            // reset输入流到开始位置
            bis.reset();
            // 判断是否是GZIP格式
            int headerData = getShort(header);
            // Gzip 流 的前两个字节是 0x1f8b
            if (result != -1 && headerData == 0x1f8b) {
                LogUtil.d(TAG, " use GZIPInputStream  ");
                is = new GZIPInputStream(bis);
            } else {
                LogUtil.d(TAG, " not use GZIPInputStream");
                is = bis;
            }
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            char[] data = new char[100];
            int readSize;
            StringBuffer sb = new StringBuffer();
            while ((readSize = reader.read(data)) > 0) {
                sb.append(data, 0, readSize);
            }
            str = sb.toString();
            bis.close();
            reader.close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString(), e);
        } finally {
            try {
                // is ends up as the gzip wrapper or the buffered stream, and closing either also
                // closes the entity's content stream.
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.toString(), e);
            }
        }
        LogUtil.d(TAG, "getJsonStringFromGZIP net output : " + str);
        return str;
    }

    /**
     * Combines two bytes into a big-endian value; the mask keeps the second byte unsigned.
     * Example: {0x1f, 0x8b} gives 0x1f00 | 0x8b = 0x1f8b. A first byte of 0x80 or more
     * sign-extends to a negative result that never matches.
     */
    private int getShort(byte[] data) {
        return (data[0] << 8) | data[1] & 0xFF;
    }

    /**
     * With no encoding on the request object, decodes the body as UTF-8. With an encoding and a
     * max size of 0, it buffers the whole entity and decodes it through byteToString. Exceptions
     * are printed and leave the result null.
     */
    private String getJsonString(HttpResponse response) {
        String str = null;
        try {
            if (mRequestObject.getEncoding() == null) {
                str = EntityUtils.toString(response.getEntity(), "utf-8");
            } else {
                HttpEntity entity = response.getEntity();
                BufferedHttpEntity bufferHttpEntity = new BufferedHttpEntity(entity);
                if (mRequestObject.getMaxSize() == 0) {
                    str = byteToString(EntityUtils.toByteArray(bufferHttpEntity));
                } else {
                    if (bufferHttpEntity.getContentLength() < mRequestObject.getMaxSize()) {
                        EntityUtils.toByteArray(bufferHttpEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, ">>>>>>net output : " + str);
        return str;
    }

    /**
     * Returns null when the named encoding is not supported.
     */
    private String byteToString(byte[] data) {
        String str = null;
        try {
            str = new String(data, mRequestObject.getEncoding());
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, e.toString());
        }
        return str;
    }

    /**
     * Clears the Activity, parameter map and request object so a finished task no longer
     * references them; uriAPI and the timeouts are kept.
     */
    public void reset() {
        mActivity = null;
        mRequestHashMap = null;
        mRequestObject = null;
    }
}
