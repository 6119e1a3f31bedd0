package com.ralrobex.spaceplus.junk.cleanauxiliary.bean;

import com.ralrobex.spaceplus.junk.cleanauxiliary.manager.CleanAuxiliaryManager;
import com.ralrobex.spaceplus.junk.sysclean.action.ResultInfo;

import java.util.List;

/**
 * A vendor system's system-cache clean steps, for the ROM it names.
 */
public class CleanOperation {
    public int romId;
    public String romName;

    public int getRomId() {
        return romId;
    }

    /** Counts a failed clean, and clears the count after one that worked. */
    public static void dealCleanResult(List<CleanOperation> operations, ResultInfo resultInfo) {
        CleanAuxiliaryManager.setFailureTimes(resultInfo.code == 200 ? 0 : CleanAuxiliaryManager.getFailureTimes() + 1);
    }

    public static RomQueryInfo CleanOperationConvertToRomInfo(List<CleanOperation> operations) {
        RomQueryInfo info = new RomQueryInfo();
        if (operations != null) {
            for (CleanOperation operation : operations) {
                info.romIds.add(operation.romId);
            }
        }
        return info;
    }
}
