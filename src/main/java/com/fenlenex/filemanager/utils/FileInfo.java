/*
 * Holds a snapshot of a file taken when it is constructed. The folder flag, size and modification
 * time are read from disk once, and the type, hidden, private and title marks come from setters.
 * The constructors chain: a path alone gets its parent from the path and drm false. isFavorite
 * looks the path up in FavoriteFileManager on each call.
 */
package com.fenlenex.filemanager.utils;

import android.content.Context;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.drm.DrmHelper;
import com.fenlenex.filemanager.manager.FavoriteFileManager;

import java.io.File;
import java.io.Serializable;

/**
 * One row of a file list: a file or folder with its size, time, type and marks, or a date header
 * (a title row carrying only its time string).
 */
public class FileInfo implements Serializable {
    private File file;
    private String path;
    private String parentPath;
    private boolean directory;
    private long size;
    private long lastModified;
    private String mime;
    private boolean hideFile;
    private boolean drm;
    private boolean privateFile;
    private boolean title;
    private String timeString;
    private int folderCount;

    public FileInfo(Context context, String path) {
        // A null path gives a null parent and file, so all values keep their defaults.
        this(context, false, path == null ? null : new File(path).getParent(), path);
    }

    public FileInfo(Context context, boolean drm, String parentPath, String path) {
        this(context, drm, parentPath, path, path == null ? null : new File(path));
    }

    /**
     * Later changes on disk are not seen here unless updateSizeAndLastModifiedTime is called.
     */
    public FileInfo(Context context, boolean drm, String parentPath, String path, File file) {
        this.drm = drm;
        this.parentPath = parentPath;
        this.path = path;
        this.file = file;
        if (file != null) {
            directory = file.isDirectory();
            // Folders get size 0; only updateSizeAndLastModifiedTime can change that.
            size = directory ? 0 : file.length();
            lastModified = file.lastModified();
        }
    }

    public File getFile() {
        return file;
    }

    public String getFileAbsolutePath() {
        return path;
    }

    public String getFileParentPath() {
        return parentPath;
    }

    public String getFileName() {
        // Null when the row was built without a file, such as a null path.
        return file == null ? null : file.getName();
    }

    public String getShowName() {
        return getFileName();
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getFileSize() {
        return size;
    }

    public String getFileSizeStr() {
        // Formats with the application instance rather than a context given to the constructor.
        return FileUtils.sizeToString(FileManagerApplication.getInstance(), size);
    }

    public long getFileLastModifiedTime() {
        return lastModified;
    }

    public void updateSizeAndLastModifiedTime(long size, long lastModified) {
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getMime() {
        return mime;
    }

    public void setFileMime(String mime) {
        this.mime = mime;
    }

    public boolean isHideFile() {
        return hideFile;
    }

    public void setHideFile(boolean hideFile) {
        this.hideFile = hideFile;
    }

    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    /** A file whose name says it is DRM content, whatever the media database says. */
    public boolean isDrmFile() {
        // Decided by the file name alone and never true for folders, unlike the drm flag given at
        // construction.
        return !directory && getFileName() != null && DrmHelper.isDrmFile(getFileName());
    }

    public boolean isPrivateFile() {
        return privateFile;
    }

    public void setPrivateFile(boolean privateFile) {
        this.privateFile = privateFile;
    }

    public boolean isFavorite() {
        // Matches the exact path string, so the same file reached through another path does not
        // count.
        return FavoriteFileManager.getFavoriteFiles().contains(path);
    }

    public boolean getFileIsTitle() {
        return title;
    }

    /**
     * Title rows are date headers that carry only their time string.
     */
    public void setFileIsTitle(boolean title) {
        this.title = title;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getFolderCount() {
        return folderCount;
    }

    /**
     * Only this setter changes the count; the constructors never set it.
     */
    public void setFolderCount(int folderCount) {
        this.folderCount = folderCount;
    }
}
