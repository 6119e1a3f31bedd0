/*
 * Opens the favorite_db.db SQLite database, creates its favorite_file table when the database is
 * first made, and keeps a flag that tells whether the helper has opened a connection since the
 * last markClosed call.
 */
package com.fenlenex.filemanager.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static int DB_VERSION = 1;
    private boolean isOpened;

    public FavoriteDbHelper(Context context) {
        super(context, "favorite_db.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite_file" +
                "(_id integer primary key autoincrement, " + "_data" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Set on every open; only markClosed clears it, so the flag stays true after a close
        // unless a caller resets it.
        isOpened = true;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void markClosed() {
        isOpened = false;
    }
}
