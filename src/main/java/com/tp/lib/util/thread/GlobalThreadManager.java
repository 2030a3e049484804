package com.tp.lib.util.thread;

import android.content.Context;
import android.os.Handler;

/**
 * Runs work on the shared pool (MyThreadPool) or on the main thread. init must be called once
 * from Application.onCreate before the UI-thread methods are used.
 */
public class GlobalThreadManager {

	private static Handler uiHandler;

	private GlobalThreadManager(){

	}

	public static void init(Context context){
		uiHandler = new Handler(context.getMainLooper());
	}

	public static void runInThreadPool(Runnable runnable){
		MyThreadPool.createThreadPool().execute(runnable);
	}

	public static void runInUiThread(Runnable runnable){
		uiHandler.post(runnable);
	}

	public static void runInUiThreadDelayed(Runnable runnable, long delayMillis){
		uiHandler.postDelayed(runnable, delayMillis);
	}

}
