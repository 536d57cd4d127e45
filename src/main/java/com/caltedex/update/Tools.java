/*
 * A set of static helpers for screen size, soft keyboard, network type, storage, HTML escaping and
 * comma-separated id lists. setNames rebuilds the shared names list and namesMap, and getNames and
 * getNamesmap hand out those same collection instances. showSoftKeyboard and startTimer each run
 * one delayed task on a single-use Timer thread.
 */
package com.caltedex.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caltedex.utility.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	/**
	 * Shared by every caller and rebuilt from scratch by each setNames call. Entries keep the
	 * order in which their images appear in the HTML.
	 */
	private static final List<String> names = new ArrayList<String>();
	private static final Map<String,String> namesMap = new HashMap<String,String>();

	public static Map<String, String> getNamesmap() {
		return namesMap;
	}
	public static List<String> getNames() {
		return names;
	}


	/**
	 * Html.fromHtml is used only to visit each img source; the getter returns null, so no
	 * drawables are loaded and the parsed result is discarded. Each .gif source is stored as an
	 * img tag string mapped to getPrefixName(source) - 1. For example, "face/12.gif" gives 13 - 1
	 * = "12", while "face/smile.gif" gives 1 - 1 = "0". A repeated image adds a second list entry
	 * but overwrites the same map key.
	 */
	public static void setNames(String html){
		names.clear();
		namesMap.clear();
		final Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
			// The suffix check is case-sensitive, so ".GIF" sources are ignored.
			if (source != null && source.endsWith(".gif")) {
			String imgStr = "<img src=\"" + source + "\"/>";
			names.add(imgStr);
			namesMap.put(imgStr, getPrefixName(source) - 1 + "");
			
			}
			return null;
			}
			};
			Html.fromHtml(html, imgGetter, null);
	}

	 /** 
     * 强制显示软键盘 <br> 
     */  
    public static void showSoftKeyboard(final Context context,  
    		final long openTime) {  
        // The task cancels its own timer after one run so the timer thread ends. Since it runs on
        // that thread rather than the main thread, toggleSoftInput flips the keyboard's state and
        // will hide it if it is already shown.
        final Timer timer = new Timer();  
        timer.schedule(new TimerTask() {  
            @Override
            public void run() {  
                InputMethodManager m = (InputMethodManager)context.getSystemService(
						   Context.INPUT_METHOD_SERVICE);
                // 显示软键盘  
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
                timer.cancel();
            }  
        }, openTime);  
    }  
    
    /** 
     * 隐藏软键盘 <br> 
     */  
    public static void hideSoftKeyboard(Context context, View windowToken) 
    {  
        InputMethodManager m = (InputMethodManager)context.getSystemService(  
                Context.INPUT_METHOD_SERVICE);  
        m.hideSoftInputFromWindow(windowToken.getWindowToken(), 0);  
    }  

    /** 
     * 获取屏幕大小 <br> 
     */ 
    public static int[] getScreenSize(Activity context) {  
        // Returns {width, height} in the current orientation, so the values swap when the screen
        // rotates.
        Display display = context.getWindowManager().getDefaultDisplay();  
        int height = display.getHeight();  
        int width = display.getWidth();  
      
        int[] size = new int[2];  
        size[0] = width;  
        size[1] = height;  
        return size;  
    }  
    
    public static int getScreenHeight(Activity context){
    	 Display display = context.getWindowManager().getDefaultDisplay();  
         int height = display.getHeight();  
         int width = display.getWidth();  
      
         // getScreenHeight returns the longer side whatever the rotation; for example, a 1920x1080
         // landscape display gives 1920. getScreenWidth below returns the shorter side.
         return height>width?height:width;
    }
    
    public static float getDensity(Context context){
    	DisplayMetrics dm = new DisplayMetrics();  
    	return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }
    
    public static int getScreenWidth(Activity context){
    	 Display display = context.getWindowManager().getDefaultDisplay();  
         int height = display.getHeight();  
         int width = display.getWidth();  
      
         return width>=height?height:width;
    }
    
	 /** 
	  *  当前网络连接的类型信息 <br> 
	  *
	  */  
	 public String getNetworkType(Activity context) {  
	     ConnectivityManager connectivityManager = (ConnectivityManager) context  
	             .getApplicationContext().getSystemService(  
	                     Context.CONNECTIVITY_SERVICE);  
	   
	     NetworkInfo wifiNetworkInfo = connectivityManager  
	             .getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
	     NetworkInfo.State wifi = wifiNetworkInfo.getState();  
	   
	     if (wifi == NetworkInfo.State.CONNECTED  
	             || wifi == NetworkInfo.State.CONNECTING) {  
	         return "wifi";  
	     }   
	   
	     NetworkInfo mobNetworkInfo = connectivityManager  
	             .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
	     NetworkInfo.State mobile = mobNetworkInfo.getState();  
	   
	     if (mobile == NetworkInfo.State.CONNECTED  
	             || mobile == NetworkInfo.State.CONNECTING) {  
	         TelephonyManager telephonyManager = (TelephonyManager) context  
	                 .getSystemService(Context.TELEPHONY_SERVICE);  
	         String type = "mobile";  
	         // For example, HSPA maps to "3G" and LTE maps to "4G".
	         switch (telephonyManager.getNetworkType()) {  
	         case TelephonyManager.NETWORK_TYPE_UNKNOWN:  
	             break;  
	         case TelephonyManager.NETWORK_TYPE_EDGE: // 2G网络  
	         case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2G网络  
	         case TelephonyManager.NETWORK_TYPE_GPRS:  
	             type = "2G";  
	             break;  
	         case TelephonyManager.NETWORK_TYPE_UMTS: // 3G网络   
	         case TelephonyManager.NETWORK_TYPE_EVDO_0: 
	         case TelephonyManager.NETWORK_TYPE_EVDO_A:  
	         case TelephonyManager.NETWORK_TYPE_HSDPA:  
	         case TelephonyManager.NETWORK_TYPE_HSUPA:  
	         case TelephonyManager.NETWORK_TYPE_HSPA:  
	             type = "3G";  
	             break;  
	         case TelephonyManager.NETWORK_TYPE_LTE: // 4G网络
	             type = "4G";
	             break;
	         }  
	         return type;  
	     }  
	   
	     return "none";  
	 }  
	   
	 /** 
	  * 判断网络是否可用<br>  
	  *  
	  */  
	 public boolean checkNetworkAvailable(Activity context) {  
	     ConnectivityManager connectivityManager = (ConnectivityManager) context  
	             .getApplicationContext().getSystemService(  
	                     Context.CONNECTIVITY_SERVICE);  
	       
	     // No active network yields false without asking for availability.
	     if (connectivityManager.getActiveNetworkInfo() != null) {  
	         return connectivityManager.getActiveNetworkInfo().isAvailable();  
	     } else {  
	         return false;  
	     }  
	 }  

	 /**
	  * "&" is escaped first so the entities added afterwards are not escaped again; "a<b" becomes
	  * "a&lt;b", whereas escaping "&" last would turn that into "a&amp;lt;b".
	  */
	 public static String encodeHtml(String s) {
			s = s.replace("&", "&amp;");
			s = s.replace("<", "&lt;");
			s = s.replace(">", "&gt;");
			s = s.replace("\"", "&quot;");
			s = s.replace("\n", "<br>");
			return s;
		}
	 
	 /**
	  * "&amp;" is decoded last so "&amp;lt;" becomes "&lt;" and not "<". "&nbsp;" is also decoded
	  * even though encodeHtml never produces it.
	  */
	 public static String decodeHtml(String s) {
			s = s.replace("&lt;", "<");
			s = s.replace("&gt;", ">");
			s = s.replace("&quot;", "\"");
			s = s.replace("&nbsp;", " ");
			s = s.replace("<br>", "\n");
			s = s.replace("&amp;", "&");
			return s;
		}
	 
	 /**
	  * Takes the text after the last "/", removes every ".gif" occurrence, then returns the parsed
	  * number plus one. For example, "a/7.gif" gives 8, while "a/b.gif" or a path ending in "/"
	  * gives 1, the same as "a/0.gif". A null url throws before the try.
	  */
	 public static int getPrefixName(String url) {
			String name = url.substring(url.lastIndexOf("/") + 1);
			if (name.length() > 0) {
				name = name.replace(".gif", "");
			}
			try {
				int intname = Integer.parseInt(name);
				return intname + 1;
			} catch (Exception e) {
				LogUtil.e("", "can't parse " + name + " to int");
			}

			return 1;
		}
	 
	 /**
	  * 判断当前手机是否有可用的SD卡
	  * 
	  * @return 有SD卡且可用返回true，否则返回false
	  */
	 public static boolean hasSDCard() {
	  // A read-only mount does not equal MEDIA_MOUNTED, so it returns false.
	  return Environment.MEDIA_MOUNTED.equals(Environment
	    .getExternalStorageState());
	 }
	 
	 /**
	  * Returns null for null or empty input; otherwise it joins the values with commas and drops
	  * the trailing one, so [3, 5] gives "3,5".
	  */
	 public static String list2String(ArrayList<Integer> list){
			if(list==null || list.size()==0)
				return null;
			StringBuilder sb=new StringBuilder();
			for(Integer value:list)
				sb.append(value).append(",");
			sb.deleteCharAt(sb.length()-1);
			return sb.toString();
		}

		/** 以逗号隔开的多个id资源id集合，字符串形式转为ArrayList形式 **/
		public static ArrayList<Integer> string2List(String string,ArrayList<Integer> count){
			// Blank input returns null even when count is supplied. Otherwise the parsed values
			// are appended to the caller's list. Empty pieces are skipped, so "1,,2" gives [1, 2],
			// but " 3" is not trimmed and throws NumberFormatException.
			if(string==null || "".equals(string.trim()))
				return null;
			if(count==null)
				count=new ArrayList<Integer>();
			String[] strArrays=string.split(",");
			for(String str:strArrays){
				if("".equals(str))
					continue;
				int tmp=Integer.parseInt(str);
				count.add(tmp);
			}
			return count;
		}
		
		/**
		 * Null input gives an empty list, not null.
		 */
		public static ArrayList<String> array2string(String[] strs){
		    ArrayList<String> list = new ArrayList<String>();
		    if(strs == null)
		    	return list;
		    for ( int i = 0 ; i < strs.length ; i++) {
		    	list.add(strs[i]);
		    }
		    return list;
		}
		
		/**
		 * Keeps, in place, only the newList values that also appear in oldList; for example, new
		 * [1, 2, 3] with old [2] leaves [2]. Either list being null leaves newList unchanged.
		 */
		public static void parseBindString(List<Integer> newList , List<Integer>oldList){
			  if(newList==null || oldList==null)
				return ;
			  // iterate backwards so removals don't skip elements
			  for(int i=newList.size()-1;i>=0;i--){
				  if(!(oldList.contains(newList.get(i)))){
					  // get returns an Integer, so this calls remove(Object) and removes the first
					  // equal value, not the element at that index.
					  newList.remove(newList.get(i));
				  }
			  }
		}
		
		/**
		 * After delay milliseconds, sends one empty message from the timer thread to the handler,
		 * which processes it on its own looper thread. The timer then cancels itself.
		 */
		public static void startTimer(final Handler handler , long delay){
			final Timer timer=new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					handler.obtainMessage().sendToTarget();					
					timer.cancel();
				}
			}, delay);
		}
		
		public static void showUsedMemorySize(){
			// Integer division turns bytes into KB and then MB; for example, 5,000,000 bytes logs
			// 4882KB and 4MB.
			long memorySize = Debug.getNativeHeapAllocatedSize()/1024;
			LogUtil.i("showUsedMemorySize", "allocNativeHeap:"+ memorySize+"KB" + "  " + memorySize/1024 + "MB");
		}
		
		   /** 
	     * 获取当前手机顶部状态栏高度
	     *  <br> 
	     * 
	     * @param activity 调用该方法的activity 
	     */  
	    public static int getStatusBarHeight(Activity activity) {  
	        Rect frame = new Rect();  
	        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	        // The top of the window's visible frame is taken as the status bar height.
	        return frame.top;  
	    } 
	    
	    public static String filterUnNumber(String str){
			// Removes every non-digit character, so "a1-2 b" becomes "12". A null str throws.
			Pattern p = Pattern.compile("[^0-9]"); 
			Matcher m = p.matcher(str);
			return m.replaceAll("").trim();
		}
}
