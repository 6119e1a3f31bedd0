/*
 * Keeps favorite file paths in the favorite_file table and mirrors them in the static
 * favoriteFiles list, so reads need no database access. loadFavorites fills that list on a
 * background thread. Until it finishes, or if its query throws, the list is null and
 * getFavoriteFiles returns an empty list. addFavorites and removeFavorites run on the caller's
 * thread and write the table and the list together, while updateFavorite renames a path on a new
 * thread. Each writer opens the database into the shared database field and closes it when done.
 */
package com.fenlenex.filemanager.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenlenex.filemanager.database.FavoriteDbHelper;
import com.fenlenex.filemanager.utils.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FavoriteFileManager {
	public static int defaultLimit = 100;
	public static int maxLimit = 200;
	private Context context;
	private SQLiteDatabase database;
	private FavoriteDbHelper dbHelper = null;
	/**
	 * 缓存区
	 */
	public static ArrayList<String> favoriteFiles;

	public FavoriteFileManager(Context context) {
		this.context = context;
		dbHelper = new FavoriteDbHelper(context);
	}

	/**
	 * Returns a new list holding the current paths, so later cache changes don't show in it and
	 * callers can change it without touching the cache.
	 */
	public static List<String> getFavoriteFiles() {
		List<String> favorites = new CopyOnWriteArrayList<String>();
		if (favoriteFiles == null) {
			return favorites;
		}
		favorites.addAll(favoriteFiles);
		return favorites;
	}

	private void removeFromCache(String path) {
		// removeFavorites calls this after the row is already deleted; the path leaves the cache
		// only if FileInfo still reports it as a favorite and the list holds it.
		if (favoriteFiles != null && !favoriteFiles.isEmpty()
				&& new FileInfo(context, path).isFavorite()) { // 如果缓存中有而且确实是收藏的才删除
			if (favoriteFiles.contains(path)) { // 如果缓存中有才删除
				favoriteFiles.remove(path);
			}
		}
	}

	private void replaceInCache(String oldPath, String newPath) {
		if (favoriteFiles != null && !favoriteFiles.isEmpty()
				&& new FileInfo(context, oldPath).isFavorite()) { // 如果缓存中有而且确实是收藏的才替换
			if (favoriteFiles.contains(oldPath)) { // 如果缓存中有才替换
				// Replaces the first match in place, so the renamed path keeps its position in the
				// list.
				int index = favoriteFiles.indexOf(oldPath);
				favoriteFiles.set(index, newPath);
			}
		}
	}

	public void loadFavorites() { // 将数据库中的数据加入缓存
		new Thread() {
			public void run() {
				ArrayList<String> favorites = new ArrayList<>();
				Cursor cursor = null;
				database = dbHelper.getWritableDatabase();
				try {
					cursor = database.rawQuery("select _data from favorite_file",
							null);
					if (cursor != null) {
						cursor.moveToFirst();
						while (!cursor.isAfterLast()) {
							favorites.add(cursor.getString(0));
							cursor.moveToNext();
						}
					}
					// The cache is replaced only after every row is read; an empty table gives an
					// empty list, not null.
					favoriteFiles = favorites;
				} catch (Exception e) {
					favoriteFiles = null;
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					if (database != null) {
						database.close();
					}
				}
			}
		}.start();

	}

	/**
	 * Adds the paths not yet in favorite_file, on the calling thread, and to the cache.
	 */
	public synchronized void addFavorites(List<String> files) {
		database = dbHelper.getWritableDatabase();
		try {
			for (String path : files) {
				// The first occurrence of a path is added to the cache before the next check, so a
				// path repeated within files is inserted only once.
				if (!getFavoriteFiles().contains(path)) {
					ContentValues values = new ContentValues();
					values.put("_data", path);
					database.insert("favorite_file", null, values);
					if (favoriteFiles == null) {
						favoriteFiles = new ArrayList<>();
					}
					favoriteFiles.add(path);
				}
			}
		} finally {
			database.close();
		}
	}

	/**
	 * Removes the paths from favorite_file, on the calling thread, and from the cache.
	 */
	public synchronized void removeFavorites(final List<String> files) {
		if (files != null && files.size() > 0) {
			database = dbHelper.getWritableDatabase();
			try {
				for (int i = 0; i < files.size(); i++) {
					String filPath = files.get(i);
					int deletedNumber = database.delete("favorite_file",
							"_data=?", new String[] { filPath });
					// Only paths that matched a row are taken out of the cache; a path absent from
					// the table leaves the cache untouched.
					if (deletedNumber > 0) {
						removeFromCache(filPath);
					}
				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.close();
			}
		}
	}

	public void updateFavorite(final String newFilePath,
			final String oldFilePath) {
		new Thread() {
			public void run() {
				// Null or empty paths do nothing; otherwise every row holding the old path is
				// rewritten, and the cache follows only if update did not throw.
				if (!TextUtils.isEmpty(newFilePath)
						&& !TextUtils.isEmpty(oldFilePath)) {
					database = dbHelper.getWritableDatabase();
					String[] whereArgs = { oldFilePath }; // 查询条件
					ContentValues values = new ContentValues(); // 要修改的项
					values.put("_data", newFilePath);
					try {
						database.update("favorite_file", values, "_data=?",
								whereArgs);
						replaceInCache(oldFilePath, newFilePath);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (database != null) {
							database.close();
						}
					}
				}
			}
		}.start();
	}
}
