/*
 * Measures the total and free bytes of file systems with StatFs and returns StorageInfo objects.
 * getStorageInfo does the measuring, and the other methods apply it to the data partition or sum
 * it over a list of paths.
 */
package com.ralrobex.spaceplus.util;

import android.os.Environment;
import android.os.StatFs;
import android.os.SystemProperties;

import com.ralrobex.spaceplus.main.bean.StorageInfo;

import java.io.File;
import java.util.ArrayList;

public class StorageInfoUtils {

    public static StorageInfo getDataStorage(){
        return getStorageInfo(Environment.getDataDirectory());
    }

    public static StorageInfo getAdjustedDataStorage(){
        StorageInfo result = getDataStorage();
        // Skipped when there is no info or the total is zero. Free space shrinks by the low-memory
        // threshold property but never below 0: 500 MB free with an 800 MB threshold leaves 0, and
        // an unset property reads 0 and changes nothing.
        if(result != null && 0 != result.totalSize){
            // hide the system's low-memory threshold from the free size
            long threshold = SystemProperties.getLong("sys.memory.threshold.low",0);
            long hideFree = Math.min(result.availableSize,threshold);
            result.availableSize -= hideFree;

        }
        return result;
    }

    public static StorageInfo sumStorage(ArrayList<String> paths){
        StorageInfo result = null;
        if(paths != null ){
            StorageInfo temp = null;
            for(String path:paths){
                temp = getStorageInfo(new File(path));
                if(temp == null){
                    continue;
                }
                // The first readable path's object becomes the accumulator and is changed in
                // place. Unreadable paths are skipped, and a null list, an empty list or a list
                // with no readable path gives null. Duplicate paths are counted twice.
                if(result == null){
                    result = temp;
                }else {
                    result.totalSize += temp.totalSize;
                    result.availableSize += temp.availableSize;
                }
            }
        }
        return result;
    }

    public static StorageInfo getStorageInfo(File file){
        StorageInfo result = null;
        if(file != null){
            long freeSize = 0;
            long totalSize = 0;
            long blockSize = 0;
            StatFs fileStats = null;
            try {
                fileStats = new StatFs(file.getPath());
            }catch (Exception e){
                // A path that StatFs cannot open makes the constructor throw, and the method then
                // returns null.
                return result;
            }
            freeSize = StatFsHelper.getAvailableBlocks(fileStats);
            totalSize= StatFsHelper.getBlockCount(fileStats);
            blockSize = StatFsHelper.getBlockSize(fileStats);
            result = new StorageInfo();
            // Block counts times block size give bytes, so 1000 blocks of 4096 bytes make 4096000.
            // Free space is then capped at the total.
            result.totalSize = totalSize * blockSize;
            result.availableSize = freeSize * blockSize;
            result.availableSize = result.totalSize < result.availableSize ?result.totalSize:result.availableSize;
        }
        return result;
    }
}
