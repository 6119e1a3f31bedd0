/*
 * Picks a drawable for each file row: a fixed icon chosen from the MIME type and extension, or a
 * thumbnail. Thumbnails of images and APK files are made on BaseFileTask's thread pool and kept in
 * a shared cache under the file's absolute path. getThumbnail reads that cache, loadThumbnail's
 * callback reports each attempt, and clear empties it.
 */
package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.task.BaseFileTask;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.FileUtils;

import java.util.Locale;

/**
 * The rows' pictures: an icon for each kind of file, and thumbnails of images and APK icons made
 * in the background and kept in memory.
 */
public class ActivityTracker {
    public static int defaultIconType = 0;
    private static final ActivityTracker INSTANCE = new ActivityTracker();
    /**
     * With no size override the cache counts entries, so it keeps at most 64 thumbnails and drops
     * the least recently used beyond that.
     */
    private final LruCache<String, Drawable> thumbnails = new LruCache<>(64);

    public interface ThumbnailCallback {
        /** Called on a worker thread; null when no thumbnail could be made. */
        void onThumbnailReady(Drawable drawable);
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /** Drops the thumbnails kept so far. */
    public void clear() {
        thumbnails.evictAll();
    }

    public int getIconRes(FileInfo info, int type) {
        if (info.isDirectory()) {
            return R.drawable.ic_type_folder;
        }
        String mime = info.getMime() == null ? "" : info.getMime();
        String ext = FileUtils.getFileExtension(info.getFileName());
        ext = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
        // MIME tests come before the extension tests, so an image/ MIME wins whatever the
        // extension. A missing MIME becomes "" and leaves only the extension to decide, e.g.
        // report.PDF lowercases to pdf and gets the document icon.
        if (mime.startsWith("image/")) {
            return R.drawable.ic_type_image;
        } else if (mime.startsWith("video/")) {
            return R.drawable.ic_type_video;
        } else if (mime.startsWith("audio/")) {
            return R.drawable.ic_type_audio;
        } else if (ext.equals("apk")) {
            return R.drawable.ic_type_apk;
        } else if (ext.matches("zip|rar|tar|7z")) {
            return R.drawable.ic_type_archive;
        } else if (mime.startsWith("text/") || ext.matches("docx?|xlsx?|xlsm|pptx?|pdf|vcf|vcs")) {
            return R.drawable.ic_type_doc;
        }
        return R.drawable.ic_type_file;
    }

    public Drawable getThumbnail(String path) {
        return path == null ? null : thumbnails.get(path);
    }

    public void loadThumbnail(final Context context, final FileInfo info, final ThumbnailCallback callback) {
        final String path = info.getFileAbsolutePath();
        final String mime = info.getMime() == null ? "" : info.getMime();
        // Folders, and files that neither have an image/ MIME nor end in .apk, get no background
        // work and no callback.
        if (info.isDirectory() || !(mime.startsWith("image/") || path.toLowerCase(Locale.ROOT).endsWith(".apk"))) {
            return;
        }
        BaseFileTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Drawable d = mime.startsWith("image/") ? decodeImage(context, path) : apkIcon(context, path);
                // Failed attempts are not cached, so a later call tries the file again; the
                // callback still runs, with null.
                if (d != null) {
                    thumbnails.put(path, d);
                }
                callback.onThumbnailReady(d);
            }
        });
    }

    private static Drawable decodeImage(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The first pass reads only the size. The sample factor is the longer side over 256, at
        // least 1: a 4000x3000 photo gives 15, while a 200x100 image gives 0, which is raised to 1
        // for full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 256);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Drawable apkIcon(Context context, String path) {
        PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(path, 0);
        if (pi == null || pi.applicationInfo == null) {
            return null;
        }
        ApplicationInfo ai = pi.applicationInfo;
        // Pointing both source paths at the archive lets loadIcon read the icon from the APK file
        // itself instead of an installed package.
        ai.sourceDir = path;
        ai.publicSourceDir = path;
        return ai.loadIcon(context.getPackageManager());
    }
}
