/*
 * Keeps the system media store in step with file operations. updateMediaPath repoints a stored
 * entry to a new path and rescans it, the scan methods hand paths to the media scanner, and
 * deleteMediaFiles removes entries in batches. Favorites are updated or removed alongside. An
 * UnsupportedOperationException from the provider cancels the task held in task, if there is one.
 */
package com.fenlenex.filemanager.manager;

import android.content.ContentValues;
import android.content.Context;
import android.content.IContentProvider;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.fenlenex.filemanager.task.BaseFileTask;
import com.fenlenex.filemanager.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * MediaStore 辅助类
 */
public final class MediaStoreHelper {
	private final Context context;
	private BaseFileTask task;
	private String currentPath;

	public MediaStoreHelper(Context context) {
		this.context = context;
	}

	// 更新MediaStore内部的媒体文件路径
	public void updateMediaPath(String dst, String src, boolean isMove) {
		// Returns silently without a context or either path, so no favorite or media row is
		// touched.
		if (context == null || TextUtils.isEmpty(dst) || TextUtils.isEmpty(src))
			return;
		new FavoriteFileManager(context).updateFavorite(dst, src);
		IContentProvider contentProvider = context.getContentResolver().acquireProvider(MediaStore.AUTHORITY);
		Uri mediaValuesUri = Uri.parse("content://media/external/object").buildUpon().appendQueryParameter("need_update_media_values", "true").build();
		String[] querySelectArgs = {src};
		ContentValues contentValues = new ContentValues();
		contentValues.put(MediaStore.Video.Media.DATA, dst);
		try {
			// When isMove is false the display name is reset to dst's file name; a move keeps the
			// stored name.
			if (!isMove)
				contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, FileUtils.getFileName(dst));
			// Rows whose DATA equals src are repointed to dst, then dst is rescanned so its
			// metadata is refreshed.
			contentProvider.update(context.getPackageName(),
					mediaValuesUri,
					contentValues,
					MediaStore.Video.Media.DATA + "=?",
					querySelectArgs);
			scanFile(dst);
		} catch (final RemoteException e) {
			e.printStackTrace();
		} catch (UnsupportedOperationException e) {
			e.printStackTrace();
			if (task != null)
				task.cancel(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The provider acquired above is released on the way out, including after an
			// exception.
			if (contentProvider != null)
				context.getContentResolver().releaseProvider(contentProvider);
		}
	}

	public void setCurrentPath(String path) {
		currentPath = path;
	}

	// 扫描指定路径
	public void scanPath(final String path) {
		Log.e("DBG", "SCAN " + path);

		File file = new File(path);
		final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
		context.sendBroadcast(intent);

		// listFiles returns null for plain files and unreadable directories, which ends the
		// recursion; each child, including subdirectories, gets its own broadcast, depth first.
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File f : children) {
				scanPath(f.getAbsolutePath());
			}
		}
	}

	// 扫描指定单个文件
	public void scanFile(final String path) {
		if (context == null || TextUtils.isEmpty(path))
			return;
		String[] filePaths = {path};
		MediaScannerConnection.scanFile(context, filePaths, null, null);
	}

	// 扫描指定文件列表
	public void scanFiles(List<String> batchFiles) {
		// An empty list returns before any scanner call; otherwise all paths go to the scanner in
		// one call.
		if (context == null || batchFiles.isEmpty()) return;
		String[] filePaths = new String[batchFiles.size()];
		batchFiles.toArray(filePaths);
		MediaScannerConnection.scanFile(context, filePaths, null, null);
	}

	// 从MediaStore中删除指定的文件列表
	final static int NUMBER_PER_TIME = 300;

	public void deleteMediaFiles(List<String> paths) {
		new FavoriteFileManager(context).removeFavorites(paths);
		Uri uri = MediaStore.Files.getContentUri("external");
		// Deletes in batches of NUMBER_PER_TIME so each IN list stays bounded: 650 paths give
		// ceil(650/300) = 3 batches covering indices 0-299, 300-599 and 600-649; an empty list
		// runs no batch.
		for (int i = 0; paths != null && i < Math.ceil(paths.size() * 1f / NUMBER_PER_TIME); ++i) {
			StringBuilder where = new StringBuilder();
			where.append(MediaStore.MediaColumns.DATA);
			where.append(" IN(");
			List<String> patchPaths = new ArrayList<String>();
			int patchFrom = i * NUMBER_PER_TIME;
			int patchTo = Math.min((i + 1) * NUMBER_PER_TIME, paths.size());
			for (int j = patchFrom; j < patchTo; ++j) {
				patchPaths.add(paths.get(j));
				where.append("?");
				// One ? per path with commas between them, so a 3-path batch yields _data
				// IN(?,?,?) bound to those paths.
				if (j < patchTo - 1) where.append(",");
			}
			where.append(")");
			String[] _patchPaths = new String[patchTo - patchFrom];
			patchPaths.toArray(_patchPaths);
			try {
				context.getContentResolver().delete(uri, where.toString(), _patchPaths);
			} catch (UnsupportedOperationException e) {
				e.printStackTrace();
				// A failing batch is logged and, for UnsupportedOperationException, cancels the
				// attached task, but later batches are still tried.
				if (task != null)
					task.cancel(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
