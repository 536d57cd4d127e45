/*
 * Carries the settings of one request to HttpTask.start: the Activity, URL, form parameter map,
 * timeouts, response encoding and size limit. It also holds extra data, an object or phone and
 * name lists, that callers can read back later. The four constructors set the Activity, URL and
 * map plus the optional extras; everything else goes through setters.
 */
package com.caltedex.update;

import android.app.Activity;

import java.util.HashMap;
import java.util.List;

public class RequestObject {
    public Activity activity = null;
    public String uriAPI = null;
    /**
     * HttpTask posts each entry as a form field and compares whole maps by content to detect
     * duplicate requests.
     */
    public HashMap<String, String> requestHashMap = null;
    /**
     * HttpTask copies both timeouts, but only the socket value reaches getHttpClient, where 0
     * means no timeout.
     */
    private int timeoutConnection = 0;
    private int timeoutSocket = 0;
    private boolean showProgress = false;
    /**
     * With an encoding set, a value of 0 makes getJsonString decode the whole buffered body. A
     * null encoding makes it decode as UTF-8 regardless of this value.
     */
    private long maxSize = 0;
    private String encoding = null;
    // 通过 Obj 传递的 参数
    private Object obj = null;
    private List<String> phoneList = null;
    private List<String> nameList = null;

    public RequestObject(Activity activity,String uriAPI, HashMap<String, String> requestHashMap){
        this.activity = activity;
        this.uriAPI = uriAPI;
        this.requestHashMap = requestHashMap;
    }

    public RequestObject(Activity activity, String uriAPI, HashMap<String, String> requestHashMap, Object obj) {
        this.activity = activity;
        this.uriAPI = uriAPI;
        this.requestHashMap = requestHashMap;
        this.obj = obj;
    }

    public RequestObject(Activity activity, String uriAPI, HashMap<String, String> requestHashMap, List<String> phoneList, List<String> nameList) {
        this.activity = activity;
        this.uriAPI = uriAPI;
        this.requestHashMap = requestHashMap;
        this.phoneList = phoneList;
        this.nameList = nameList;
    }
/**
 * Leaves activity null, so HttpTask.mActivity is null for requests built this way.
 */
public RequestObject(String uriAPI, HashMap<String, String> requestHashMap){
    this.activity = null;
    this.uriAPI = uriAPI;
    this.requestHashMap = requestHashMap;
}






    public boolean isShowProgress() {
        return showProgress;
    }
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
    public long getMaxSize() {
        return maxSize;
    }
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }


    public void setTimeoutConnection(int timeoutConnection) {
        this.timeoutConnection = timeoutConnection;

    }

    public int getTimeoutConnection() {
        return timeoutConnection;
    }
    public void setTimeoutSocket(int timeoutSocket) {
        this.timeoutSocket = timeoutSocket;
    }

    public int getTimeoutSocket() {
        return timeoutSocket;
    }

    public Object getObj() {
        return obj;
    }

    public List<String> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(List<String> phoneList) {
        this.phoneList = phoneList;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }
}
