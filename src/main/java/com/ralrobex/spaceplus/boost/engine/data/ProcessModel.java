package com.ralrobex.spaceplus.boost.engine.data;

/**
 * A running app or a whitelist entry: its name, its package name (or the path that stands for it)
 * and the junk type it came from.
 */
public class ProcessModel {
    public int type;
    private String name;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
