package com.ralrobex.spaceplus.boost.engine.data;

/**
 * A running app as the boost engine sees it: label, package, memory in use (bytes) and whether
 * it is a system app or one the engine keeps unchecked. Whitelist items extend it.
 */
public class ProcessModel {
    public int type;
    public boolean systemApp;
    protected String name;
    protected String packageName;
    protected long memorySize;
    protected boolean keep;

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

    public long getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    /** A process the user sees in the list but that is not checked for stopping by default. */
    public boolean isProtected() {
        return keep;
    }

    public void setProtected(boolean keep) {
        this.keep = keep;
    }
}
