/*
 * Static helpers used around a payment flow: they show toasts, progress dialogs and one-button
 * alerts, turn key=value text into a JSONObject or a HashMap, URL-encode strings, read a stream
 * into one string, and build small JSON payloads. The methods share no mutable state and need no
 * call order; getThirdParameters builds its JSON through getJsonFromMap. A progress dialog's
 * cancel goes through OnCancelListener, which replays it as a back-key press on the owning
 * Activity. Parse and I/O failures are printed, and a partial or empty result is returned instead
 * of an exception.
 */
package com.caltedex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class PayHelper
{
    public static final String Android = "android";
    public static final String ALI_TYPE = "alipay";
    public static final String Anzhi_TYPE = "anzhi";
    public static final boolean DEBUG = false;
    // parms
    public static final String Codepayid = "codepayid";
    public static final String Status = "status";
    public static String amount = "amount";
    public static final String Systype = "systype";
    public static final String Paytype = "paytype";
    private static final String TAG = "PayHelper";
    public static final String OrderID = "orderid";
    
    // message hander
    public static final int PAY_RESULT = 5;
    public static final int GET_ORDER = 6;
    public static final int PAY_NOTIFY = 7;
    public static final int LOGIN_RESULT = 14;
    public static final int QUIT_RESULT = 15; // 退出
    public static final int LOGOUT_RESULT = 16; // 退出
    
    /**
     * OnCancel Listener
     *
     */
    static class OnCancelListener implements DialogInterface.OnCancelListener
    {
        
        /**
         * Activity that receives the synthetic back-key press; the dialog keeps it referenced for
         * as long as it holds this listener.
         */
        Activity mcontext;
        
        OnCancelListener(Activity context)
        {
            mcontext = context;
        }
        
        /**
         * 取消时按返回键处理
         */
        @Override
        public void onCancel(DialogInterface dialog)
        {
            // Treats a cancelled dialog like the user pressing back.
            mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
    
    public static void log(String tag, String msg)
    {
    }
    
    public static void showToast(Context context, CharSequence title)
    {
        Toast.makeText(context, title, Toast.LENGTH_LONG).show();
    }
    
    public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
    {
        
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // The cast requires context to be an Activity, otherwise a ClassCastException is thrown
        // before the dialog is shown; a cancel, when allowed, reaches the activity as a back
        // press.
        dialog.setOnCancelListener(new OnCancelListener((Activity)context));
        dialog.show();
        return dialog;
    }
    
    /**
     * 显示带确定按钮的对话框
     */
    public static void showDialog(Activity context, String title, String message, int icon)
    {
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(icon);
        builder.setTitle(title);
        builder.setMessage(message);
        
        DialogInterface.OnClickListener listener = null;
        
        // With a null listener, tapping the button only dismisses the dialog.
        builder.setPositiveButton("\u786e\u5b9a", listener);
        
        builder.show();
    }
    
    /**
     * 根据字符串转换成json
     */
    public static JSONObject string2JSON(String message, String split)
    {
        JSONObject object = new JSONObject();
        try
        {
            // split is a regular expression, so separators such as | or . must be escaped by the
            // caller.
            String[] array = message.split(split);
            for (int i = 0; i < array.length; i++)
            {
                String[] splitarry = array[i].split("=");
                // The key is the text before the first '=' and the value is everything after it,
                // so "a=1&b=x=y" split on "&" gives a→1 and b→x=y; a later duplicate key
                // overwrites the earlier one, and a piece without '=' throws, keeping only the
                // pairs already put.
                object.put(splitarry[0], array[i].substring(splitarry[0].length() + 1));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return object;
    }
    
    /**
     * 从字串中 解析出key value
     * @param str
     * @return 解析结果
     */
    public static HashMap<String, String> parserString(String str)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        try
        {
            // The fixed prefix only turns str into a URL query so the parser can split and decode
            // it; new URL opens no connection.
            String url = "http://www.parse.example/test.asp?";
            URL u = new URL(url + str);
            // Percent escapes are decoded as UTF-8, so "a=1&b=%20x" gives a→"1" and b→" x";
            // malformed input fails here and the map comes back empty.
            List<NameValuePair> items = URLEncodedUtils.parse(u.toURI(), "utf-8");
            for (NameValuePair item : items)
            {
                // Repeated names keep the last value.
                map.put(item.getName(), item.getValue());
            }
            return map;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return map;
        
    }
    
    public static String encode(String s)
    {
        String str = s;
        try
        {
            // Form encoding turns spaces into '+', so "a b&c" becomes "a+b%26c"; on failure the
            // input is returned unchanged.
            str = URLEncoder.encode(s, "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }
    
    public static boolean isEmptyString(String str)
    {
        if (str == null)
        {
            return true;
        }
        
        // trim drops characters up to U+0020, so a whitespace-only string counts as empty.
        return str.trim().equals("");
    }
    
    public static void chmod(String permission, String path)
    {
        try
        {
            // exec splits this command on whitespace, so permission and path must not contain
            // spaces; the process is started but not awaited, and its exit code is not read.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 把传进来的输入流转化为字符串
     */
    public static String convertStreamToString(InputStream is)
    {
        // The reader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            while ((line = reader.readLine()) != null)
            {
                // readLine strips line terminators and none are added back, so "a\nb" becomes
                // "ab".
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The stream is closed here even after a read error, so callers must not reuse it;
                // text read before an error is still returned.
                is.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
    
    public static void checkThread(String str)
    {
    }
    
    public static String getThirdParameters(String channel)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        // A channel of "x" yields {"payCode":"x"}.
        params.put("payCode", channel);
        return getJsonFromMap(params);
        
    }
    
    public static String getJsonFromMap(HashMap map)
    {
        JSONObject json = new JSONObject(map);
        return json.toString();
    }
    
}
