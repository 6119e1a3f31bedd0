/*
 * Answers the "boostengine" module's commands by reading or writing the boost preferences, and
 * returns what it reads in a Bundle under "result".
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.util.SizeFormatter;

/**
 * Module "boostengine": 2 super-boost state, 3 set it ("state"), 7 the last boost's freed size,
 * 8 screen-off boost on, 9 turn it on or off ("state").
 */
public class BoostEngineModuleDelegate extends BaseDelegate {

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        Bundle result = new Bundle();
        BoostPreferences prefs = BoostPreferences.getInstance();
        // Known commands always return a Bundle, which is empty for the setters 3 and 9. Any other
        // command returns null, so the caller can tell it is unsupported.
        switch (command) {
            case 2:
                result.putInt("result", prefs.getSuperAccelerateState());
                break;
            case 3:
                prefs.setSuperAccelerateState(args.getInt("state"));
                break;
            case 7:
                // Formats the byte count that BoostExecutor stores after each boost, so this reads
                // the size freed by the most recent completed boost.
                result.putString("result", SizeFormatter.formatSizeToString(BoostPrefs.getLastFreedSize()));
                break;
            case 8:
                result.putBoolean("result", prefs.isAutoScreenBoostEnabled());
                break;
            case 9:
                prefs.setAutoScreenBoostState(args.getBoolean("state"));
                break;
            default:
                return null;
        }
        return result;
    }
}
