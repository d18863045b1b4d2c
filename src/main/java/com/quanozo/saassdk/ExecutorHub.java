/*
 * Gives three static entry points that send a Runnable to one of three executors on a shared
 * instance created on first use. The single-thread executor runs tasks one at a time in submission
 * order, a fixed pool runs up to three at once, and the main executor posts tasks to the main
 * looper.
 */
package com.quanozo.saassdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ExecutorHub {
	private static ExecutorHub instance;

	private final Executor serialExecutor;
	private final Executor mainExecutor;
	private final Executor parallelExecutor;

	private ExecutorHub() {
		// Arguments go in the constructor's order: serial, parallel, then main.
		this(Executors.newSingleThreadExecutor(),
				Executors.newFixedThreadPool(3), new MainThreadExecutor());
	}

	/**
	 * Accepts any three executors, but getInstance only ever uses the private constructor's
	 * defaults.
	 */
	ExecutorHub(Executor serial, Executor parallel,Executor main) {
		serialExecutor = serial;
		parallelExecutor = parallel;
		mainExecutor = main;
	}

	private static ExecutorHub getInstance() {
		if (instance == null) {
			instance = new ExecutorHub();
		}
		return instance;
	}

	static void postSerial(Runnable command) {
		getInstance().serialExecutor.execute(command);
	}

	static void postMain(Runnable command) {
		getInstance().mainExecutor.execute(command);
	}

	static void postParallel(Runnable command) {
		getInstance().parallelExecutor.execute(command);
	}

	private static class MainThreadExecutor implements Executor {
		private final Handler handler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(Runnable command) {
			// handler.post always queues the command, so it runs later even when called from the
			// main thread.
			handler.post(command);
		}
	}
}
