package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cooldown after a boost: for COOLDOWN_MS the apps it stopped are not offered again (they are
 * often restarted by the system at once), and when the boost stopped everything listed a new
 * scan of that type finds nothing. A boost cut short (home or back key) cancels its cooldown.
 */
public class BoostCooldownChecker {
    public static final long COOLDOWN_MS = 3 * 60 * 1000L;
    private static final Map<Integer, Long> started = new HashMap<Integer, Long>();
    private static final Map<Integer, Boolean> complete = new HashMap<Integer, Boolean>();
    private static final Map<String, Long> stopped = new HashMap<String, Long>();

    public static boolean isWithinCooldown(long lastTime, long now) {
        return lastTime > 0 && now >= lastTime && now - lastTime < COOLDOWN_MS;
    }

    /** A boost of this type starts now. */
    public static synchronized void beginCooldown(int type) {
        started.put(type, System.currentTimeMillis());
        complete.put(type, false);
    }

    /** Whether the boost stopped every process the scan listed. */
    public static synchronized void setCooldownResult(int type, boolean all) {
        complete.put(type, all);
    }

    /** A run that ends unfinished leaves no cooldown behind. */
    public static synchronized void setRunning(int type, boolean running) {
        if (!running) {
            started.remove(type);
            complete.remove(type);
        }
    }

    /** Records the processes among the items (others are ignored) as stopped now. */
    public static synchronized void record(int type, List<?> items) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            if (item instanceof ProcessModel) {
                stopped.put(type + ":" + ((ProcessModel) item).getPackageName(), System.currentTimeMillis());
            }
        }
    }

    public static synchronized boolean isCooling(int type, String packageName) {
        Long time = stopped.get(type + ":" + packageName);
        return time != null && isWithinCooldown(time, System.currentTimeMillis());
    }

    /** A boost of this type started within the cooldown. */
    public static synchronized boolean isCoolingDown(int type) {
        Long time = started.get(type);
        return time != null && isWithinCooldown(time, System.currentTimeMillis());
    }

    public static synchronized boolean isFullyCooled(int type) {
        return isCoolingDown(type) && Boolean.TRUE.equals(complete.get(type));
    }
}
