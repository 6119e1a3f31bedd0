package system.monitor.data;

import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * The junk size, in bytes, the junk module last found; 0 while it has none.
 */
public class JunkSizeData {

    public static long getJunkSize() {
        Bundle args = new Bundle();
        args.putInt("junkSizeType", 1);
        Bundle result = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, args);
        return result == null ? 0L : result.getLong("junkSize");
    }
}
