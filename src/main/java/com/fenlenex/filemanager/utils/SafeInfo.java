package com.fenlenex.filemanager.utils;

/**
 * A safe: a folder <storage root>/<name>/ holding msb.db.
 */
public class SafeInfo {
    private final String safePath;
    private final String name;

    public SafeInfo(String safePath, String name) {
        this.safePath = safePath;
        this.name = name;
    }

    public String getSafe_path() {
        return safePath;
    }

    public String getName() {
        return name;
    }
}
