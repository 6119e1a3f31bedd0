package com.fenlenex.filemanager.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.SafeUtils;

/**
 * A safe's password, security question and name, kept in its msb.db (table mf). Each change
 * answers whether it was made.
 */
public class SafeCredentials {
    /** The safe's security question, as the list offered when it was set. */
    public static String getQuestion(Context context, String safePath) {
        SQLiteDatabase db = SafeUtils.open(context, safePath);
        Cursor c = db.query("mf", new String[]{"qd"}, null, null, null, null, null);
        int question = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        db.close();
        return context.getResources().getStringArray(R.array.safe_questions)[question];
    }

    /** Whether the safe's column (wf1 password, wf2 answer) holds the value. */
    public static boolean matches(Context context, String safePath, String column, String value) {
        SQLiteDatabase db = SafeUtils.open(context, safePath);
        boolean match = DatabaseUtils.queryNumEntries(db, "mf", column + "=?", new String[]{value}) > 0;
        db.close();
        return match;
    }

    public static boolean updatePassword(Context context, String safePath, String oldPassword, String newPassword) {
        ContentValues values = new ContentValues();
        values.put("wf1", newPassword);
        return update(context, safePath, "wf1", oldPassword, values);
    }

    public static boolean updateSecurityQuestion(Context context, String safePath, String oldAnswer, int question, String newAnswer) {
        ContentValues values = new ContentValues();
        values.put("qd", question);
        values.put("wf2", newAnswer);
        return update(context, safePath, "wf2", oldAnswer, values);
    }

    /** A forgotten password is replaced once the security question has been answered. */
    public static boolean resetPassword(Context context, String safePath, String password) {
        ContentValues values = new ContentValues();
        values.put("wf1", password);
        return update(context, safePath, null, null, values);
    }

    /** Renames the safe in use (its folder keeps its name). */
    public static boolean updateSafeName(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put("al", name);
        return update(context, SafeUtils.getCurrentSafePath(context), null, null, values);
    }

    private static boolean update(Context context, String safePath, String column, String value, ContentValues values) {
        SQLiteDatabase db = SafeUtils.open(context, safePath);
        int rows = db.update("mf", values, column == null ? null : column + "=?", column == null ? null : new String[]{value});
        db.close();
        return rows > 0;
    }
}
