package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it only keeps the GL
 * thread, one daemon thread of its own that runs the queued tasks in order.
 */
public class Cocos2dxActivity {
	private final ExecutorService glThread = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "GL");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Tasks run on a daemon executor thread here, unlike cocos2d-x, which queues them on its GL
	 * view's render thread.
	 */
	public void runOnGLThread(Runnable task) {
		glThread.execute(task);
	}
}
