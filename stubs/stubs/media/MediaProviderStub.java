// Stands in for Android's media provider, which Robolectric lacks: an SQLite index of external storage.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One table, files, indexed again from the disk before each call: new paths are added, changed
 * ones refreshed, vanished ones dropped (by queries); is_drm and tct_is_private stay with the row.
 * Callers' SQL runs on it as given. URIs: content://media/external/{file,object}[/id] and
 * content://media/external/{images,video,audio}/media[/id]; the internal volume holds nothing.
 */
public class MediaProviderStub extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Only these columns exist, so a projection or selection naming any other platform column
        // fails here; tct_is_private is not a platform column.
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE ON CONFLICT REPLACE,"
                + " _display_name TEXT, title TEXT, title_key TEXT, _size INTEGER, date_modified INTEGER,"
                + " mime_type TEXT, media_type INTEGER, format INTEGER, is_drm INTEGER DEFAULT 0,"
                + " tct_is_private INTEGER DEFAULT 0)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        index(true);
        Cursor cursor = builder(uri).query(db, projection, selection, args, null, null, sort);
        cursor.getCount(); // fills the window while the lock is held
        return cursor;
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        index(false);
        return changed(uri, builder(uri).update(db, values, selection, args));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        index(false);
        // Only rows go, though the platform provider also deletes the file behind a deleted media
        // row; a file still on disk comes back with the next index.
        return changed(uri, builder(uri).delete(db, selection, args));
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        index(false);
        // The values go in as given, with nothing derived from the file, while the platform
        // provider fills columns such as the display name and media type from the path.
        long id = db.insert("files", null, values);
        if (id < 0) {
            return null;
        }
        changed(uri, 1);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, unlike the platform provider, which returns MIME types for its media
        // URIs.
        return null;
    }

    private int changed(Uri uri, int count) {
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Restricts the table to the URI's volume, media type and row id. */
    private static SQLiteQueryBuilder builder(Uri uri) {
        List<String> segments = uri.getPathSegments();
        StringBuilder where = new StringBuilder("external".equals(segments.get(0)) ? "1" : "0");
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        int type = "images".equals(kind) ? 1 : "audio".equals(kind) ? 2 : "video".equals(kind) ? 3 : 0;
        if (type > 0) {
            where.append(" AND media_type=").append(type);
        }
        String last = uri.getLastPathSegment();
        if (segments.size() > 2 && last.matches("\\d+")) {
            where.append(" AND _id=").append(last);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        builder.appendWhere(where);
        return builder;
    }

    /**
     * Writes do not prune: a moved file's old row stays until the next query, so an update can
     * still point it at the new path (keeping its flags), as the media database allows before a rescan.
     */
    private void index(boolean prune) {
        Set<File> roots = new LinkedHashSet<>();
        roots.add(Environment.getExternalStorageDirectory());
        for (StorageVolume volume : getContext().getSystemService(StorageManager.class).getStorageVolumes()) {
            if (volume.getDirectory() != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                roots.add(volume.getDirectory());
            }
        }
        Map<String, File> found = new HashMap<>();
        for (File root : roots) {
            walk(root, found);
        }
        List<String> gone = new ArrayList<>();
        List<String> stale = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT _id, _data, _size, date_modified FROM files", null);
        while (cursor.moveToNext()) {
            File file = found.remove(cursor.getString(1));
            if (file == null && prune) {
                gone.add(cursor.getString(0));
            } else if (file != null
                    && (file.length() != cursor.getLong(2) || file.lastModified() / 1000 != cursor.getLong(3))) {
                stale.add(cursor.getString(1));
            }
        }
        cursor.close();
        db.beginTransaction();
        try {
            for (String id : gone) {
                db.delete("files", "_id=?", new String[]{id});
            }
            for (String path : stale) {
                db.update("files", values(new File(path)), "_data=?", new String[]{path});
            }
            for (File file : found.values()) {
                db.insert("files", null, values(file));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static void walk(File dir, Map<String, File> found) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            found.put(children[i].getAbsolutePath(), children[i]);
            if (children[i].isDirectory()) {
                walk(children[i], found);
            }
        }
    }

    private static ContentValues values(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String mime = file.isDirectory() || dot < 0 ? null : MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        String title = dot > 0 ? name.substring(0, dot) : name;
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("title_key", title.toLowerCase(Locale.ROOT));
        values.put("_size", file.length());
        values.put("date_modified", file.lastModified() / 1000);
        values.put("mime_type", mime);
        values.put("media_type", mime == null ? 0 : mime.startsWith("image/") ? 1
                : mime.startsWith("audio/") ? 2 : mime.startsWith("video/") ? 3 : 0);
        values.put("format", file.isDirectory() ? MtpConstants.FORMAT_ASSOCIATION : MtpConstants.FORMAT_UNDEFINED);
        return values;
    }
}
