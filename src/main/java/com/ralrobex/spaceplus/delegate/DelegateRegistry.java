package com.ralrobex.spaceplus.delegate;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules' handlers by module name.
 */
public class DelegateRegistry {
    private final Map<String, BaseDelegate> delegates = new HashMap<String, BaseDelegate>();

    /** A handler written in place; commands it does not override answer null. */
    public static class ModuleCallback extends BaseDelegate {
        @Override
        public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
            return null;
        }
    }

    public synchronized void register(String module, BaseDelegate delegate) {
        delegates.put(module, delegate);
    }

    public synchronized BaseDelegate get(String module) {
        return delegates.get(module);
    }
}
