/*
 * Stores every junk whitelist in one SQLite table, telling them apart by the kind number each
 * subclass passes to the constructor, so (kind, pkg) identifies an entry. Subclasses supply
 * newItem so that getAll builds their own row type. Every read and write goes through db(), which
 * opens the shared database on first use.
 */
package com.ralrobex.spaceplus.base.db.whitelist.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One junk whitelist in the whitelist database: entries keyed by package name (or path), with
 * their name and junk type. Each list is one kind in the shared table.
 */
public abstract class WhiteListDao<T extends ProcessModel> {
    private static SQLiteOpenHelper sHelper;
    private static Context sContext;
    private final int kind;

    WhiteListDao(int kind) {
        this.kind = kind;
    }

    abstract T newItem();

    private static synchronized SQLiteDatabase db() {
        // The helper is rebuilt when the application context differs from the one it was made
        // with, and the old helper is closed first.
        if (sHelper == null || sContext != SpaceApplication.getContext()) {
            if (sHelper != null) {
                sHelper.close();
            }
            sContext = SpaceApplication.getContext();
            sHelper = new SQLiteOpenHelper(sContext, "junk_whitelist.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // The composite key lets one package appear in several lists, but only once
                    // within a list.
                    db.execSQL("CREATE TABLE whitelist (kind INTEGER, pkg TEXT, name TEXT, type INTEGER,"
                            + " PRIMARY KEY (kind, pkg))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    public List<T> getAll() {
        List<T> list = new ArrayList<T>();
        Cursor cursor = db().query("whitelist", new String[]{"pkg", "name", "type"}, "kind = ?",
                new String[]{String.valueOf(kind)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Cursor columns follow the projection above: 0 is pkg, 1 is name, 2 is type.
                T item = newItem();
                item.setPackageName(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.type = cursor.getInt(2);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public boolean contains(String packageName) {
        // Because of the key, this count is only ever 0 or 1.
        return DatabaseUtils.queryNumEntries(db(), "whitelist", "kind = ? AND pkg = ?",
                new String[]{String.valueOf(kind), packageName}) > 0;
    }

    public void add(String packageName, String name, int type) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("pkg", packageName);
        values.put("name", name);
        values.put("type", type);
        // With CONFLICT_REPLACE, adding the same package again to this kind overwrites its name
        // and type instead of failing.
        db().insertWithOnConflict("whitelist", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** True when an entry was removed. */
    public boolean remove(String packageName) {
        // Because of the key, at most one row is deleted.
        return db().delete("whitelist", "kind = ? AND pkg = ?", new String[]{String.valueOf(kind), packageName}) > 0;
    }
}
