package com.ralrobex.spaceplus.appmgr.throttle;

/**
 * 节流阀
 */
public class ThrottleTimer {
	@SuppressWarnings("unused")
	private volatile boolean paused;

	private long lastTime;

	@SuppressWarnings("unused")
	private long interval = 500;

	Listener listener;

	private long pendingTasks;

	public static interface Listener {
		void onThrottleFinished(boolean allowed, long pendingTasks);
	}

	/**
	 * Counts an event. It passes once the interval has run since the last pass and the timer is not
	 * paused; the listener hears each event with the number gathered since the last pass.
	 */
	public synchronized void onEvent() {
		pendingTasks++;
		long now = currentTime();
		boolean allowed = !paused && now - lastTime >= interval;
		if (allowed) {
			lastTime = now;
		}
		if (listener != null) {
			listener.onThrottleFinished(allowed, pendingTasks);
		}
		if (allowed) {
			pendingTasks = 0;
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Restarts the interval from now and clears the pause flag; synchronized so both fields change
	 * together.
	 */
	public synchronized void reset() {
		lastTime = currentTime();
		paused = false;
	}

	public static long currentTime() {
		return System.currentTimeMillis();
	}
}
