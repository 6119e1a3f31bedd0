/*
 * Keeps one process-wide map from task id to Notification.Builder, used only through static
 * methods on a single shared instance.
 */
package com.fenlenex.filemanager.singleton;

import android.app.Notification;

import java.util.HashMap;

public class NotificationMap<K, T> extends HashMap<K, T> {

    private static NotificationMap<Long, Notification.Builder> runSingle = new NotificationMap<>();

    // 禁止外部手动创建
    private NotificationMap() {
    }

    /**
     * Adding under an existing id replaces its builder; getNotification returns null for ids never
     * added or since removed.
     */
    public static void addNotification(long taskInfoId, Notification.Builder task) {
        runSingle.put(taskInfoId, task);
    }

    public static void removeNotification(long taskInfoId) {
        runSingle.remove(taskInfoId);
    }

    public static void clearNotifications() {
        runSingle.clear();
    }

	public static Notification.Builder getNotification(long taskInfoId) {
		return runSingle.get(taskInfoId);
	}
}
