/*
 * One shared handler, installed by init as the process default for uncaught exceptions. init
 * remembers the handler it replaces and the context whose package name goes into the log;
 * uncaughtException logs the stack trace and passes the exception on to that earlier handler. init
 * must run before a crash reaches it.
 */
package cn.com.zenlevik.android.application;

import android.content.Context;

import cn.com.zenlevik.android.common.Log;

/**
 * Crash handler: logs an uncaught exception, then hands it to the handler that was in place
 * before, or ends the process when there was none.
 */
public class AppExcepiton implements Thread.UncaughtExceptionHandler {
	private static AppExcepiton instance = new AppExcepiton();
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static AppExcepiton getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// The check keeps a second init from storing this handler as its own predecessor, which
		// would make uncaughtException call itself without end.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(AppExcepiton.class, context.getPackageName() + " crashed in " + thread.getName() + ": "
				+ android.util.Log.getStackTraceString(ex));
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// With no earlier handler the process is ended here.
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}
}
