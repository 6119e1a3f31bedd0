package com.ralrobex.spaceplus.main.bean;

/**
 * A volume's size and free space, in bytes.
 */
public class StorageInfo {
    public long totalSize;
    public long availableSize;
}
