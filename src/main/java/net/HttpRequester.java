/*
 * Sends a form-encoded POST off the calling thread and passes the parsed JSON reply back through a
 * callback.
 */
package net;

import com.caltedex.update.NetUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpRequester {
    /**
     * Posts the params as a form on a new thread and hands the JSON reply to the callback on that
     * thread. A failed request or a reply that is not JSON reaches no callback.
     */
    public static void post(final String url, final Map params, final Map headers, final JsonCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpPost request = new HttpPost(url);
                try {
                    List<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
                    for (Object key : params.keySet()) {
                        // Keys and values become text through String.valueOf, so a null value is
                        // sent as the text null.
                        form.add(new BasicNameValuePair(String.valueOf(key), String.valueOf(params.get(key))));
                    }
                    // UTF-8 is used for the form encoding here and again below to read the reply
                    // body.
                    request.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
                    // Headers may be null, but params may not: a null params map fails inside the
                    // try and is only logged.
                    if (headers != null) {
                        for (Object key : headers.keySet()) {
                            request.addHeader(String.valueOf(key), String.valueOf(headers.get(key)));
                        }
                    }
                    HttpResponse response = NetUtils.getHttpClient(30000).execute(request);
                    String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                    callback.onResponse(new JSONObject(body));
                } catch (Exception e) {
                    Logger.w("HttpRequester", "post " + url + " failed: " + e);
                } finally {
                    // abort runs on every path, ending the request after a success or a failure
                    // alike.
                    request.abort();
                }
            }
        }).start();
    }
}
