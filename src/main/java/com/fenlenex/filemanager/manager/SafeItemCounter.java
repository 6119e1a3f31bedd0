/*
 * Counts the rows of the current safe's ff table for a given ft value and reports the result as a
 * bracketed string. countAsync runs the count on one of three pool threads and calls the callback
 * from that thread, not the caller's. countFiles opens the database anew for each count and closes
 * it afterwards.
 */
package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeItemCounter {
	private static SafeItemCounter INSTANCE = new SafeItemCounter();
	private ExecutorService executor;
	public interface CountCallback {
		public void onCount(String summary);
	}
	private HashMap<String, Long> cache;
	private SafeItemCounter() {
		executor = Executors.newFixedThreadPool(3);
		cache = new HashMap<String, Long>();
	}
	
	public static SafeItemCounter getInstance() {
		return INSTANCE;
	}
	
	public void countAsync(final int type, final Context context, final CountCallback callback) {
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				// callback must not be null; it runs on the pool thread.
				callback.onCount(formatCount(type, context));
			}
		});
	}
	
	protected String formatCount(int type, Context context) {
		
		int fileCount = 0;
		// Only types 0 to 3 are counted; any other type leaves fileCount at 0, so type 2 with five
		// matching rows gives (5) and type 7 gives (0).
		switch (type) {
            case 0:
                fileCount = countFiles(type, context);
                break;
            case 1:
                fileCount = countFiles(type, context);
                break;
            case 2:
                fileCount = countFiles(type, context);
                break;
            case 3:
                fileCount = countFiles(type, context);
                break;
            default:
                break;
		}
		return "(" + fileCount + ")";
	}

	private int countFiles(int type, Context context) {
		int resultNum = 0;

			String currentRoot = SharedPreferenceUtils.getCurrentSafeRoot(context);
			String currentSafeName = SharedPreferenceUtils
					.getCurrentSafeName(context);
			SQLiteDatabase mSQLiteDatabase = null;
			Cursor cursor = null;
			try {
				// The database lives at currentRoot/currentSafeName/msb.db; getWritableDatabase
				// creates it with both tables if it is absent, so an empty safe counts 0.
				SafeDatabaseHelper mOpenHelper = new SafeDatabaseHelper(
						context, currentRoot + File.separator
								+ currentSafeName + File.separator);
				mSQLiteDatabase = mOpenHelper.getWritableDatabase();
				String[] projection = new String[] {
					"tp"
				};
				StringBuilder selectTypeNum = new StringBuilder();
				if (type == 0) {
					selectTypeNum.append("ft"
							+ " = 0");

				} else if (1 == type) {

					selectTypeNum.append("ft"
							+ " = 1");

				} else if (2 == type) {

					selectTypeNum.append("ft"
							+ " = 2");

				} else if (3 == type) {
					selectTypeNum.append("ft"
							+ " = 3");

				}
				cursor = mSQLiteDatabase.query("ff",
						projection, selectTypeNum.toString(), null, null, null,
						null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					// The count is taken only when the query returned a cursor; any exception
					// before that leaves resultNum at 0.
					resultNum = cursor.getCount();
					cursor.close();
					cursor = null;
				}
				if (mSQLiteDatabase != null) {
					mSQLiteDatabase.close();
					mSQLiteDatabase = null;
				}
			}

		return resultNum;
	}
}
