package com.fenlenex.filemanager.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File names, types and sizes, and the FileInfo built from a file on disk.
 */
public class FileUtils {

    public static FileInfo createFileInfo(Context context, File file, String translatedMountPoint,
            String validMountPoint, String mime, boolean isHidden, boolean isDrm) {
        return createFileInfo(context, file, translatedMountPoint, validMountPoint, mime, isHidden, isDrm, false);
    }

    /** The translated (internal) path of an emulated storage is mapped back to the one shown. */
    public static FileInfo createFileInfo(Context context, File file, String translatedMountPoint,
            String validMountPoint, String mime, boolean isHidden, boolean isDrm, boolean isPrivate) {
        String path = file.getAbsolutePath();
        if (translatedMountPoint != null && validMountPoint != null) {
            path = path.replace(translatedMountPoint, validMountPoint);
        }
        File shown = new File(path);
        FileInfo info = new FileInfo(context, isDrm, shown.getParent(), path, shown);
        info.setFileMime(mime != null ? mime : getCategoryMIME(context, null, path, info.isDirectory(), isDrm));
        info.setHideFile(isHidden);
        info.setPrivateFile(isPrivate);
        return info;
    }

    /** The MIME type from the media database map if given, else by extension; null for folders. */
    public static String getCategoryMIME(Context context, Map<String, String> mimeTypeMap, String path,
            boolean isDirectory, boolean isDrm) {
        String ext = getFileExtension(getFileName(path));
        if (isDirectory || ext == null) {
            return null;
        }
        if (mimeTypeMap != null && mimeTypeMap.get(path) != null) {
            return mimeTypeMap.get(path);
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
    }

    /** The text after the last dot, or null when there is none. */
    public static String getFileExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
    }

    public static String getFileName(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** The media database's MIME types of the files directly in folder, by path. */
    public static Map<String, String> getMimeTypeMap(Context context, String folder) {
        Map<String, String> map = new HashMap<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                    MediaStore.MediaColumns.DATA + " like ?", new String[]{folder + "/%"}, null);
            while (c != null && c.moveToNext()) {
                map.put(c.getString(0), c.getString(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return map;
    }

    /** How many of the files a folder row counts: hidden ones only while hidden files show. */
    public static int isShowHideCount(File[] files) {
        if (files == null) {
            return 0;
        }
        boolean showHidden = com.fenlenex.filemanager.FileManagerApplication.getInstance().showHidden;
        int count = 0;
        for (File f : files) {
            if (showHidden || !f.isHidden()) {
                count++;
            }
        }
        return count;
    }

    public static String sizeToString(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }
}
