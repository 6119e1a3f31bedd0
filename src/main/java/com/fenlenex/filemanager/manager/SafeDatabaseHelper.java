/*
 * Opens or creates the SQLite database msb.db inside a given directory and, on first creation,
 * builds its two tables, mf and ff; SafeItemCounter counts rows of ff by its ft column.
 */
package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SafeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this sends existing databases to the empty onUpgrade, which leaves their tables as
     * they are.
     */
    private static int version = 1;

    public SafeDatabaseHelper(Context context, String safePath) {
        // safePath is joined to the file name without a separator, so it must end with one, as
        // SafeItemCounter's root/name/ argument does.
        super(context, safePath + "msb.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
                + "mf" + " (_id integer primary key autoincrement, "
                + "wt integer not null, wf1 text, wf2 text, wf3 text, qd integer not null, "
                + "st text, ct integer not null, cp text, cd text, op integer not null, "
                + "al text, ut text)");
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS "
                + "ff"
                + " (_id integer primary key autoincrement, "
                + "ft integer not null, wt integer not null, sp text, "
                + "dp text, dn text, ss integer not null, ds integer not null, "
                + "tp text, pt integer not null, fs integer not null, "
                + "ct integer not null, lm integer not null, ut text, cu text, cd text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int i, int j) {

    }

}
