/*
 * Lazily builds one process-wide bounded ThreadPoolExecutor; createThreadPool is synchronized so
 * concurrent first calls share one instance.
 */
package com.tp.lib.util.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyThreadPool {
	
	private static ThreadPoolExecutor myThreadPool;
	
	private MyThreadPool(){
		
	}
	
	public synchronized static ThreadPoolExecutor createThreadPool(){
		if (myThreadPool == null){
			// With 5 threads busy and 10 tasks queued, a 16th submission evicts the oldest queued
			// task instead of throwing.
			myThreadPool = new ThreadPoolExecutor(3, // core
					5, // max
					1, // seconds
					TimeUnit.SECONDS,
					new ArrayBlockingQueue<Runnable>(10), // thread queue
					new ThreadPoolExecutor.DiscardOldestPolicy());
		}

		return myThreadPool;
	}
	
}
