package com.fenlenex.filemanager.utils;

/**
 * A safe: a folder <storage root>/<name>/ holding msb.db, with the name and creation time kept
 * there; or, in the storage list, a storage a safe can be made on.
 */
public class SafeInfo {
    private final String safePath;
    private final String safeName;
    private final long safeCt;
    private final String storageName;

    public SafeInfo(String safePath, String safeName, long safeCt, String storageName) {
        this.safePath = safePath;
        this.safeName = safeName;
        this.safeCt = safeCt;
        this.storageName = storageName;
    }

    public String getSafe_path() {
        return safePath;
    }

    public String getSafe_name() {
        return safeName;
    }

    public long getSafe_ct() {
        return safeCt;
    }

    public String getStorage_name() {
        return storageName;
    }
}
