/*
 * Collects file paths one at a time and flushes them as a batch through a shared MediaStoreHelper.
 * In DeleteTask and ScanTask, clearPaths first passes the buffered list to the helper and then
 * empties it, while the base class only empties it.
 */
package com.fenlenex.filemanager.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体库任务抽象类，先把路径存入paths，清空时一次性添加到媒体库或从媒体库中删除
 */
public abstract class MediaPathTask {
	protected final MediaStoreHelper helper;
	protected final List<String> paths = new ArrayList<String>();

	public MediaPathTask(MediaStoreHelper mediaStoreHelper) {
		if (mediaStoreHelper == null)
			throw new IllegalArgumentException("mediaStoreHelper has not been initialized.");
		helper = mediaStoreHelper;
	}

	public void addPath(String path) {
		paths.add(path);
	}

	public void clearPaths() {
		paths.clear();
	}

	public void setHelperPath(String path) {
		helper.setCurrentPath(path);
	}

	public static class DeleteTask extends MediaPathTask {
		public DeleteTask(MediaStoreHelper mediaStoreHelper) {
			super(mediaStoreHelper);
		}

		@Override
		public void clearPaths() {
			// The helper must get the list before super.clearPaths empties it; in the other order
			// it would receive an empty list.
			helper.deleteMediaFiles(paths);
			super.clearPaths();
		}
	}

	public static class ScanTask extends MediaPathTask {
		public ScanTask(MediaStoreHelper mediaStoreHelper) {
			super(mediaStoreHelper);
		}

		@Override
		public void clearPaths() {
			helper.scanFiles(paths);
			super.clearPaths();
		}
	}
}
