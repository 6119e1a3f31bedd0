/*
 * Rebuilds the cached FileInfo list for one category number and stores it in the application's
 * fileCache, keyed by that number as a string. run picks a source by the number: 4 and 5 list a
 * per-category folder on each storage root through listFolderFiles, 9 reads paths from the
 * favorite database, and the rest build a MediaStore selection, which only 0 to 3, 6 to 8 and 12
 * go on to query. Cancel checks inside the loops can end run early without touching the cache.
 * Before storing, completed is set only when the new list differs from the cached one, which
 * notifyListener requires before it calls back.
 */
package com.b.a.task;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.dralafen.updater.log.Logger;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.database.FavoriteDbHelper;
import com.fenlenex.filemanager.drm.DrmHelper;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CategoryCacheTask extends CacheTask{
    private Context context;
    /**
     * Selects the branch in run; its decimal string is both the cache key and the value of getKey.
     */
    private int category;

    /**
     * Passes 1 as the initial priority. The priority that getPriority returns stays at its default
     * until computePriority runs. The callback is kept for notifyListener.
     */
    public CategoryCacheTask(Context context, int category, TaskCallback callback) {
        super(1);
        this.context = context;
        this.category = category;
        setListener(callback);
    }

    @Override
    public String toString() {
        return "CategoryCacheUpdateTask# mCategory: " + category + ", priority: " + getPriority();
    }

    @Override
    public void run() {
        List<FileInfo> fileInfoList = null;
        List<FileInfo> tempList;
        int tempCategory = category;
        ObserverManager manager = ObserverManager.getInstance();
        // One list is shared by every branch and starts empty, so a category with no matches still
        // stores an empty list.
        fileInfoList = new ArrayList<>();
        FileManagerApplication app = FileManagerApplication.getInstance();

        // These two categories read a per-category folder on each storage root directly instead of
        // querying MediaStore, and a storage path that is null is skipped. A null from
        // listFolderFiles (a missing or unlistable folder, or a cancel) adds nothing. The branch
        // then carries on, so whatever was gathered is still compared and stored at the end.
        if (4 == tempCategory || 5 == tempCategory) {
            String primaryStoragePath = manager.getPrimaryStoragePath();
            String secondaryStoragePath = manager.getSecondaryStoragePath();

            if (primaryStoragePath != null) {
                tempList = listFolderFiles(FileCategory.getCategoryFolder(primaryStoragePath, tempCategory));
                if (tempList != null) {
                    fileInfoList.addAll(tempList);
                }
            }

            if (secondaryStoragePath != null) {
                tempList = listFolderFiles(FileCategory.getCategoryFolder(secondaryStoragePath, tempCategory));
                if (tempList != null) {
                    fileInfoList.addAll(tempList);
                }
            }

        } else if (9 == tempCategory) {
            // favorites are read from the favorite database
            FavoriteDbHelper db = new FavoriteDbHelper(context);
            // If the helper already reports itself opened, run gives up before querying. The cache
            // is left as it was and completed keeps its previous value.
            if (db.isOpened()) {
                Logger.error("CategoryCacheUpdateTask.run()# hasCalledOnOpen. mCategory: " + category);
                return;
            }

            SQLiteDatabase favoriteDB = db.getWritableDatabase();
            // Every favorite row is read, but only the data column is used below, as the file
            // path.
            Cursor cursor = favoriteDB.rawQuery("select * from favorite_file", null);
            if (null == cursor) {
                Logger.error("CategoryCacheUpdateTask.run()# query favorite failed. mCategory: " + category);
                return;
            }

            // Read once before the loop, so every row is filtered with the same setting.
            boolean showHidden = SharedPreferenceUtils.isShowHidden(context);
            try {
                while (cursor.moveToNext()) {
                    // Returning inside try still runs the finally block, so the helper, database
                    // and cursor are closed, but the cache is not updated.
                    if (isCanceled()) {
                        Logger.info("CategoryCacheUpdateTask.run()# canceled 1, mCategory: " + category);
                        return;
                    }

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    FileInfo fileInfo = new FileInfo(context, path);
                    File file = fileInfo.getFile();
                    fileInfo.setHideFile(file.isHidden());

                    // A favorite is kept only if its file still exists, and a hidden one only
                    // while hidden files are shown. Example: an existing file named .notes is
                    // dropped while showHidden is false.
                    if (file.exists() && (showHidden || !fileInfo.isHideFile())) {
                        fileInfoList.add(fileInfo);
                    }
                }
            } catch (Exception e) {
                // An exception ends the loop, but the favorites read so far are still compared and
                // stored below.
                e.printStackTrace();
            } finally {
                // Runs on every exit from the loop, including a cancel and an exception. The
                // earlier return on a null cursor happens before the try, so it skips these calls.
                db.markClosed();
                favoriteDB.close();
                cursor.close();
            }

        } else {
            // Read once and used twice: to add the private column to the projection and to decide
            // whether the loop reads it. Both uses must agree.
            boolean inPrivacyMode = CommonUtils.isInPrivacyMode(app);
            // Query files database
            Cursor cursor = null;
            // Default content URI for the files table; categories 1, 2 and 3 replace it below with
            // the image, video and audio URIs.
            Uri uri = MediaStore.Files.getContentUri("external");

            String[] projection;
            // The DRM and private columns are requested under the same conditions the loop uses to
            // read them: IS_DRM when drmEnabled, the private column in privacy mode. If one
            // condition changes without the other, getColumnIndex will not find the column in the
            // loop.
            if (app.drmEnabled && inPrivacyMode) {
                projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.IS_DRM, "tct_is_private"};
            } else if (app.drmEnabled) {
                projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                        MediaStore.Files.FileColumns.IS_DRM};
            } else if (inPrivacyMode) {
                projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED,
                        "tct_is_private"};
            } else {
                projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_MODIFIED};
            }

            if (1 == tempCategory) {
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if (2 == tempCategory) {
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if (3 == tempCategory) {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            }

            // The selection starts with a clause used by every category, and later clauses are
            // joined with " and ". appendEscapedSQLString wraps the value in single quotes and
            // doubles any quote inside it, so the text so far reads _data not like 'null'.
            StringBuilder selection = new StringBuilder();
            selection.append(MediaStore.Files.FileColumns.DATA).append(" not like ");
            DatabaseUtils.appendEscapedSQLString(selection, "null");
            // Applies only where the private column exists. Private rows are excluded outside
            // privacy mode, or in add-private-file mode. In privacy mode without add-private-file
            // mode no filter is added, so private rows are returned and flagged in the loop.
            if (CommonUtils.isTctPrivateColumn(context)) {
                if (!CommonUtils.isInPrivacyMode(context) || CommonUtils.isAddPrivateFileMode(app)) {
                    selection.append(" and ").append("tct_is_private").append(" != ");
                    DatabaseUtils.appendEscapedSQLString(selection, "1");
                    if (CommonUtils.isInPrivacyMode(context) && CommonUtils.isAddPrivateFileMode(app)) {
                        // in add private file mode, only files on the emulated storage are listed
                        selection.append(" and ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                        // The trailing /% matches only paths below that directory. Example: a root
                        // of /x matches /x/a.pdf but not /xy/a.pdf.
                        DatabaseUtils.appendEscapedSQLString(selection, Environment.getExternalStorageDirectory().getPath() + "/%");
                    }
                }
            }

            // Excludes MTP association rows, which are folders, then keeps names with the listed
            // extensions. SQLite LIKE ignores ASCII case, so '%.pdf' also matches A.PDF. '%.doc'
            // does not match a.docx, so each longer extension needs its own pattern.
            if (8 == tempCategory) {
                selection.append(" and ").append(MediaStore.Files.FileColumns.FORMAT).append("!=");
                DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(MtpConstants.FORMAT_ASSOCIATION));
                // In privacy mode with sortOrder 2, text MIME types are accepted as well;
                // otherwise only the extensions count.
                if (CommonUtils.isInPrivacyMode(context)
                        && SafeCountManager.sortOrder == 2) {
                    // The OR list sits in parentheses because AND binds tighter than OR. Without
                    // them, a later alternative such as '%.pdf' would match regardless of every
                    // earlier AND clause, including the private filter.
                    selection.append(" and (")
                            .append(MediaStore.Files.FileColumns.MIME_TYPE).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "text/%");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.doc");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xls");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.ppt");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.docx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xlsx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xlsm");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.pptx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.pdf");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.vcf");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.vcs");
                    selection.append(")");
                } else {
                    selection.append(" and (")
                            .append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.doc");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xls");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.ppt");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.docx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xlsx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.xlsm");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.pptx");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.pdf");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.vcf");
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                    DatabaseUtils.appendEscapedSQLString(selection, "%.vcs");
                    selection.append(")");
                }
            } else if (7 == tempCategory) {
                // Keeps non-folder rows whose MIME type is the Android package type or whose name
                // ends in .apk. A LIKE pattern with no wildcard acts as an equality test apart
                // from ASCII case.
                selection.append(" and ").append(MediaStore.Files.FileColumns.FORMAT).append("!=");
                DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(MtpConstants.FORMAT_ASSOCIATION));
                selection.append(" and (")
                        .append(MediaStore.Files.FileColumns.MIME_TYPE).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "application/vnd.android.package-archive");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.apk");
                selection.append(")");
            } else if (0 == tempCategory) {
                // Same folder exclusion, then text MIME types or any listed document, image,
                // audio, video, archive or package extension, limited to a modified-time window.
                selection.append(" and ").append(MediaStore.Files.FileColumns.FORMAT).append("!=");
                DatabaseUtils.appendEscapedSQLString(selection, String.valueOf(MtpConstants.FORMAT_ASSOCIATION));
                selection.append(" and (")
                        .append(MediaStore.Files.FileColumns.MIME_TYPE).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "text/%");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.doc");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.xls");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.ppt");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.docx");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.xlsx");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.xlsm");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.pptx");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.pdf");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.jpg");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.jpeg");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.png");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.bmp");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.mp3");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.wav");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.mp4");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.avi");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.mov");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.zip");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.rar");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.apk");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.vcf");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.vcs");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.m4a");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.3gp");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.dcf");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.3gpp");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.gif");
                // The closing parenthesis ends the OR group before the time bounds, so both bounds
                // apply to every alternative. The bounds are appended unquoted as returned by
                // getYesterdayTime and getCurrentTime and compared directly with DATE_MODIFIED.
                // Both comparisons are strict, so a row exactly at either bound is left out.
                selection.append(") and ").append(MediaStore.Files.FileColumns.DATE_MODIFIED).append(" > ").append(CommonUtils.getYesterdayTime());
                selection.append(" and ").append(MediaStore.Files.FileColumns.DATE_MODIFIED).append(" < ").append(CommonUtils.getCurrentTime());
            } else if (6 == tempCategory) {
                // Archives, matched by zip MIME type or by extension. Unlike 0, 7 and 8, this adds
                // no folder exclusion.
                selection.append(" and (")
                        .append(MediaStore.Files.FileColumns.MIME_TYPE).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "application/zip");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.rar");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.zip");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.tar");
                selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" like ");
                DatabaseUtils.appendEscapedSQLString(selection, "%.7z");
                selection.append(")");
            } else if (12 == tempCategory) {
                // the private files, for the private files screen
                selection.append(" and ").append("tct_is_private").append(" = ");
                // Keeps only rows whose private column equals '1', in the same quoted form as the
                // exclusion above.
                DatabaseUtils.appendEscapedSQLString(selection, "1");
            }
            // Taken before the 1 to 3 branch appends its subquery to the same builder, so the
            // other categories query without it.
            String selectionStr = selection.toString();

            // Only categories 0, 6, 7, 8, 12 and 1 to 3 run a query. Any other value leaves cursor
            // null and ends at the null check below.
            if (8 == tempCategory
                    || 7 == tempCategory
                    || 0 == tempCategory
                    || 6 == tempCategory || 12 == tempCategory) {
                try {
                    // A query exception is logged and leaves cursor null, which the check below
                    // turns into an early return with the cache unchanged.
                    cursor = context.getContentResolver().query(uri, projection, selectionStr,
                            null, null);
                } catch (Exception e) {
                    Log.e("CacheUpdater", "cursor query failed place two");
                }
            } else if (1 == tempCategory ||
                    2 == tempCategory ||
                    3 == tempCategory) {
                // leave out entries that are folders themselves
                String imageVideoMusicFileSelection = selection.append(" and (").append(MediaStore.Files.FileColumns.DATA)
                        .append(" not in (select ").append(MediaStore.Files.FileColumns.DATA)
                        .append(" from files where ").append(MediaStore.Files.FileColumns.FORMAT)
                        .append("==").append(MtpConstants.FORMAT_ASSOCIATION).append("))").toString();
                try {
                    cursor = context.getContentResolver().query(uri, projection, imageVideoMusicFileSelection,
                            null, null);
                } catch (Exception e) {
                    Log.e("CacheUpdater", "cursor query failed place one");
                }
            }

            // Reached by a failed query or by a category that no branch queries. Nothing is
            // stored, and completed keeps its previous value.
            if (null == cursor) {
                Logger.error("CategoryCacheUpdateTask.run()# query category failed. mCategory: " + category);
                return;
            }

            try {
                while (cursor.moveToNext()) {
                    // Returning inside try still runs finally, so the cursor is closed, but the
                    // partial list is not stored.
                    if (isCanceled()) {
                        Logger.info("CategoryCacheUpdateTask.run()# canceled 2. mCategory: " + category);
                        return;
                    }

                    // Columns are looked up by name on each row. The four base columns are in
                    // every projection built above.
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    String mime = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
                    long ms = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));

                    // Splits the full path at its last slash to get the parent folder, e.g.
                    // /x/Docs/a.pdf gives /x/Docs. A value with no slash makes substring throw,
                    // and the catch below then ends the loop.
                    int index = data.lastIndexOf("/");
                    String path = data.substring(0, index);

                    File file = new File(data);
                    FileInfo fileInfo = new FileInfo(context, false, path, data, file);
                    // MediaStore keeps DATE_MODIFIED in seconds, so it is scaled to milliseconds:
                    // 1000 becomes 1000000.
                    fileInfo.updateSizeAndLastModifiedTime(size, ms * 1000);
                    fileInfo.setFileMime(mime);
                    // Here, hidden state comes from File.isHidden, not from the row.
                    fileInfo.setHideFile(file.isHidden());

                    if (app.drmEnabled) {
                        // Read only when the projection included IS_DRM. A value of 1 marks the
                        // file as DRM; any other value leaves the flag untouched.
                        if (cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.IS_DRM)) == 1) {
                            fileInfo.setDrm(true);
                        }
                    }

                    if (inPrivacyMode) {
                        // Read only in privacy mode, which is when the projection carries the
                        // private column. A value of 1 flags the file as private.
                        if(cursor.getInt(cursor.getColumnIndex("tct_is_private")) == 1) {
                            fileInfo.setPrivateFile(true);
                        }
                    }

                    fileInfoList.add(fileInfo);
                }
            } catch (Exception e) {
                // An exception ends the loop, but the rows read so far are still compared and
                // stored below.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // save result of query
        String key = String.valueOf(category);
        // An empty result is stored too, so the list on screen empties. Cancel and query-failure
        // paths return before this point. The comparison must run before put; once put replaces
        // the entry, the list would be compared with itself.
        setCompleted(!app.fileCache.isSameWithCache(key, fileInfoList));
        app.fileCache.put(key, fileInfoList);
    }

    /**
     * Lists only the regular files directly inside one folder; subfolders are skipped and not
     * descended into. Returns null when the folder is missing or cannot be listed, or when the
     * task is canceled mid-loop. Returns an empty list when the folder holds only subfolders.
     */
    private List<FileInfo> listFolderFiles(String path) {
        List<FileInfo> fileInfoList = new ArrayList<>();

        FileManagerApplication app = FileManagerApplication.getInstance();

        final File f = new File(path);
        final String validMountPoint = f.getAbsolutePath();
        // The translated form of the folder is listed first, and the path as given is listed when
        // that yields null or no entries. Both absolute paths are kept so that file paths can be
        // mapped from one prefix to the other.
        final File translatedFile = Environment.maybeTranslateEmulatedPathToInternal(f);
        final String translatedMountPoint = translatedFile.getAbsolutePath();
        File[] files;
        if (f.exists()) {
            files = translatedFile.listFiles();
            if (files == null || 0 == files.length) {
                files = f.listFiles();
            }
        } else {
            files = null;
        }

        if (files != null) {
            for (File newFile : files) {
                if (isCanceled()) {
                    Logger.info("CategoryCacheUpdateTask.categoryFromFolder()# canceled. mCategory: " + category);
                    return null;
                }

                // An entry counts as DRM if the whole folder is a DRM path or if its own name is a
                // DRM file name.
                String name = newFile.getName();
                // deal with DRM file
                boolean isDRM = (DrmHelper.getInstance(app).isDrmPath(validMountPoint)
                        || DrmHelper.isDrmFile(name));
                // In this method, hidden means a leading dot in the name; it is checked directly
                // rather than through File.isHidden.
                boolean isHidden = name.startsWith(".");
                // The MIME lookup gets the path with the translated prefix swapped back. Example:
                // a translated root /t and a given root /g turn /t/a.mp3 into /g/a.mp3.
                String mimeType = FileUtils.getCategoryMIME(app, null, newFile.getAbsolutePath()
                        .replace(translatedMountPoint, validMountPoint), newFile.isDirectory(), isDRM);
                if (!newFile.isDirectory()) {
                    FileInfo fileInfo = FileUtils.createFileInfo(context, newFile, translatedMountPoint,
                            validMountPoint, mimeType, isHidden, isDRM);
                    fileInfoList.add(fileInfo);
                }
            }

        } else {
            // null marks a folder that was missing or could not be listed, as distinct from an
            // empty list.
            fileInfoList = null;
        }

        return fileInfoList;
    }

    @Override
    public String getKey() {
        // Same string as the cache key written at the end of run.
        return String.valueOf(category);
    }

    /**
     * Sets 2 when category mode is on and this is the current category, 1 when neither a current
     * path nor a current category (-1) is set, and 0 otherwise. Example: category 3 gets 2 while
     * category 3 is shown in category mode, and category 6 gets 0 at that time.
     */
    @Override
    public void computePriority() {
        FileManagerApplication app = FileManagerApplication.getInstance();
        if (CommonUtils.isCategoryMode() && category == FileCategory.currentCategory) {
            setPriority(2);
        } else if (null == app.currentPath && FileCategory.currentCategory == -1) {
            setPriority(1);
        } else {
            setPriority(0);
        }
    }
}
