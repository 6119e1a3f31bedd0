package com.fenlenex.filemanager.manager;

import com.fenlenex.filemanager.utils.FileInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The files of the list on screen, the search keyword that filters them, and the files copied or
 * cut that wait to be pasted.
 */
public class FileInfoManager {
    private final List<FileInfo> fileList = new ArrayList<>();
    private final List<FileInfo> pasteList = new ArrayList<>();
    private String searchKeyword;
    private int pasteType;

    public synchronized void setFileList(List<FileInfo> files) {
        fileList.clear();
        if (files != null) {
            fileList.addAll(files);
        }
    }

    /** The files to show: all of them, or those whose name holds the search keyword. */
    public synchronized List<FileInfo> getShowFileList() {
        if (searchKeyword == null || searchKeyword.isEmpty()) {
            return new ArrayList<>(fileList);
        }
        List<FileInfo> shown = new ArrayList<>();
        String key = searchKeyword.toLowerCase(Locale.ROOT);
        for (FileInfo f : fileList) {
            if (f.getFileName() != null && f.getFileName().toLowerCase(Locale.ROOT).contains(key)) {
                shown.add(f);
            }
        }
        return shown;
    }

    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
    }

    public void resetSearch() {
        searchKeyword = null;
    }

    /** Remembers files to paste: type 1 copies them, 2 moves them. */
    public void setPasteFiles(List<FileInfo> files, int type) {
        pasteList.clear();
        pasteList.addAll(files);
        pasteType = type;
    }

    public List<FileInfo> getPasteFiles() {
        return new ArrayList<>(pasteList);
    }

    public int getPasteType() {
        return pasteType;
    }

    public boolean hasPasteFiles() {
        return !pasteList.isEmpty();
    }

    public void clearPasteFiles() {
        pasteList.clear();
    }

    /** 1 while files wait to be pasted, else 0. */
    public int getViewStatus() {
        return hasPasteFiles() ? 1 : 0;
    }

    /** A file waiting to be pasted is drawn dimmed. */
    public boolean isDimmedItem(FileInfo info) {
        for (FileInfo f : pasteList) {
            if (f.getFileAbsolutePath().equals(info.getFileAbsolutePath())) {
                return true;
            }
        }
        return false;
    }
}
