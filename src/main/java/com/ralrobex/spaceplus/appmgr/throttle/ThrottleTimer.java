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

	public static interface Listener {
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
