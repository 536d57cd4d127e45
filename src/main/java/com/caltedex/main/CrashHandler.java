package com.caltedex.main;

import android.content.Context;
import android.content.Intent;

import com.caltedex.utility.LogUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Default handler for uncaught exceptions: writes the stack trace to crash-&lt;time&gt;.log in the
 * app's external files dir, starts BackService with isCrash, then hands on to the handler that was
 * there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static CrashHandler instance;

	private Context context;

	private Thread.UncaughtExceptionHandler previousHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs itself once; later calls only update the context.
	 */
	public void init(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previousHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File log = new File(context.getExternalFilesDir(null), "crash-" + System.currentTimeMillis() + ".log");
			PrintWriter writer = new PrintWriter(new FileWriter(log));
			ex.printStackTrace(writer);
			writer.close();
			context.startService(new Intent(context, BackService.class).putExtra("isCrash", true));
		} catch (Exception e) {
			LogUtil.e(TAG, "crash not recorded", e);
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}
