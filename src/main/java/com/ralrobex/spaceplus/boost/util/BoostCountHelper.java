package com.ralrobex.spaceplus.boost.util;

import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;

import java.util.List;

/**
 * How many running apps the last scan of a type found that a one-tap boost would stop.
 */
public class BoostCountHelper {

    public static int getCount(int type) {
        List<?> models = BoostPrefs.toProcessModels(ProcessEngineManager.getInstance().getScanResult(type), type);
        return models == null ? 0 : models.size();
    }
}
