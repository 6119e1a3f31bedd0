/*
 * Static entry points into the junk engine: cleanJunk asks JunkCleanManager to start cleaning, and
 * getJunkSize returns JunkDataManager's junk size for type 1.
 */
package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.junk.cleanmgr.JunkCleanManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;

/**
 * 垃圾清理相关的调用入口
 */
public class JunkHelper {

    public static void cleanJunk(){
        JunkCleanManager.getInstance().startClean();
    }

    public static long getJunkSize(){
        return JunkDataManager.getInstance().getJunkSize(1);
    }
}
