package com.fenlenex.filemanager.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FilePasswordActivity;
import com.fenlenex.filemanager.activity.FileSafeBrowserActivity;
import com.fenlenex.filemanager.manager.MediaStoreHelper;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCredentials;
import com.fenlenex.filemanager.manager.SafeDatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The safes on the mounted storages: each is a folder <storage root>/<name>/ with msb.db, whose
 * table mf holds the safe (wf1 password, wf2 answer, qd question, ct creation time, al name) and
 * ff its files (sp the path they came from, dp where they are kept, dn their name, ft their type:
 * 0 other, 1 audio, 2 picture, 3 video).
 */
public class SafeUtils {
    /** Every folder directly under a storage root that holds a safe database (msb.db). */
    public static List<SafeInfo> getSafeItem(ObserverManager manager, Context context) {
        List<SafeInfo> safes = new ArrayList<>();
        String[] roots = {manager.getPhonePath(), manager.getSdPath(), manager.getExternalPath()};
        int[] names = {R.string.phone_storage, R.string.sd_card, R.string.usbotg_n};
        for (int r = 0; r < roots.length; r++) {
            File[] dirs = roots[r] == null ? null : new File(roots[r]).listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (new File(dirs[i], "msb.db").isFile()) {
                    SQLiteDatabase db = open(context, dirs[i].getPath());
                    Cursor c = db.query("mf", new String[]{"al", "ct"}, null, null, null, null, null);
                    if (c.moveToFirst()) {
                        safes.add(new SafeInfo(dirs[i].getPath(), c.getString(0), c.getLong(1), context.getString(names[r])));
                    }
                    c.close();
                    db.close();
                }
            }
        }
        return safes;
    }

    public static SQLiteDatabase open(Context context, String safePath) {
        return new SafeDatabaseHelper(context, safePath.endsWith(File.separator) ? safePath : safePath + File.separator)
                .getWritableDatabase();
    }

    public static String getCurrentSafePath(Context context) {
        return SharedPreferenceUtils.getCurrentSafeRoot(context) + File.separator + SharedPreferenceUtils.getCurrentSafeName(context);
    }

    /**
     * Creates the safe <storage root>/<name>/ (storageLocation 2 is the SD card, otherwise the
     * phone) and makes it the one in use; the first safe opens at once. Null when it can't be made.
     */
    public static String getSafeRootPath(Activity activity, int storageLocation, ObserverManager manager, String password,
                                         String answer, int question, String name, boolean firstSafebox) {
        String root = storageLocation == 2 && manager.getSdPath() != null ? manager.getSdPath() : manager.getPhonePath();
        File dir = new File(root, name);
        if (!dir.mkdirs() && !dir.isDirectory()) {
            return null;
        }
        SQLiteDatabase db = open(activity, dir.getPath());
        ContentValues values = new ContentValues();
        values.put("wt", 0);
        values.put("wf1", password);
        values.put("wf2", answer);
        values.put("qd", question);
        values.put("ct", System.currentTimeMillis());
        values.put("op", 0);
        values.put("al", name);
        db.insert("mf", null, values);
        db.close();
        SharedPreferenceUtils.setCurrentSafeRoot(activity, root);
        SharedPreferenceUtils.setCurrentSafeName(activity, dir.getName());
        if (firstSafebox) {
            openSafe(activity, dir.getPath());
        }
        return dir.getPath();
    }

    /** Fingerprints are set up on this device, so the safe can be opened with one. */
    public static boolean isRelateFingerPrint(Context context, FingerprintManagerCompat manager) {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** The password dialog's OK: the right password opens the safe. */
    public static void forgetOkClick(Activity activity, String safePath, String password) {
        if (SafeCredentials.matches(activity, safePath, "wf1", password)) {
            openSafe(activity, safePath);
        } else {
            Toast.makeText(activity, R.string.password_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /** The security question's OK: the right answer leads to setting a new password. */
    public static void questionOkClick(Activity activity, String safePath, String answer) {
        if (SafeCredentials.matches(activity, safePath, "wf2", answer)) {
            activity.startActivity(new Intent(activity, FilePasswordActivity.class)
                    .putExtra("isForgetPassword", true).putExtra("currentsafepath", safePath));
        } else {
            Toast.makeText(activity, R.string.answer_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getSafeCreateTime(Context context, long time) {
        return DateFormat.getDateFormat(context).format(new Date(time));
    }

    public static void openSafe(Activity activity, String safePath) {
        activity.startActivity(new Intent(activity, FileSafeBrowserActivity.class)
                .putExtra("isExistSafe", true).putExtra("currentsafepath", safePath));
    }

    /** Moves the files into the safe in use; they leave their folders and the media database. */
    public static void moveToSafe(Context context, List<String> paths) {
        SQLiteDatabase db = open(context, getCurrentSafePath(context));
        List<String> moved = new ArrayList<>();
        for (String path : paths) {
            File src = new File(path);
            File dst = new File(getCurrentSafePath(context), System.nanoTime() + ".sf");
            String mime = FileUtils.getCategoryMIME(context, null, path, src.isDirectory(), false);
            if (src.isFile() && src.renameTo(dst)) {
                ContentValues v = new ContentValues();
                v.put("ft", mime == null ? 0 : mime.startsWith("audio") ? 1 : mime.startsWith("image") ? 2 : mime.startsWith("video") ? 3 : 0);
                v.put("sp", path);
                v.put("dp", dst.getPath());
                v.put("dn", src.getName());
                for (String col : new String[]{"wt", "ss", "ds", "pt", "ct"}) {
                    v.put(col, 0);
                }
                v.put("fs", dst.length());
                v.put("lm", dst.lastModified());
                db.insert("ff", null, v);
                moved.add(path);
            }
        }
        db.close();
        new MediaStoreHelper(context).deleteMediaFiles(moved);
    }

    /** The safe's files of one type (-1 all), by name: {name, where kept, where from}. */
    public static List<String[]> getSafeFiles(Context context, String safePath, int type) {
        List<String[]> files = new ArrayList<>();
        SQLiteDatabase db = open(context, safePath);
        Cursor c = db.query("ff", new String[]{"dn", "dp", "sp"}, type < 0 ? null : "ft=?",
                type < 0 ? null : new String[]{String.valueOf(type)}, null, null, "dn");
        while (c.moveToNext()) {
            files.add(new String[]{c.getString(0), c.getString(1), c.getString(2)});
        }
        c.close();
        db.close();
        return files;
    }

    /** Puts a safe file back where it came from and makes it public again. */
    public static boolean setPublic(Context context, String safePath, String[] file) {
        File dst = new File(file[2]);
        dst.getParentFile().mkdirs();
        if (dst.exists() || !new File(file[1]).renameTo(dst)) {
            return false;
        }
        SQLiteDatabase db = open(context, safePath);
        db.delete("ff", "dp=?", new String[]{file[1]});
        db.close();
        new MediaStoreHelper(context).updateMediaPath(file[2], file[1], true);
        return true;
    }
}
