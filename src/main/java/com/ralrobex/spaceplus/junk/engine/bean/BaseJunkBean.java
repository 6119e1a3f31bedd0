package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * One junk entry: its name, the app it belongs to, the file or folder it is (none for an app's
 * cache row or a process), its type (JunkRequest.EM_JUNK_DATA_TYPE), its size and whether it is ticked.
 */
public class BaseJunkBean {
    public String name;
    public String packageName;
    public String path;
    public int type;
    public long size;
    public boolean isChildChecked;
}
