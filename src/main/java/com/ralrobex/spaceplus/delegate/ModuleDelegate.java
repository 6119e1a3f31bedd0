package com.ralrobex.spaceplus.delegate;

import android.content.Context;
import android.os.Bundle;

/**
 * Calls another part of the app through its module name and an int command.
 */
public class ModuleDelegate {
    private static final ModuleDelegate INSTANCE = new ModuleDelegate();
    private final DelegateRegistry registry = new DelegateRegistry();

    public static ModuleDelegate getInstance() {
        return INSTANCE;
    }

    public void register(String module, BaseDelegate delegate) {
        registry.register(module, delegate);
    }

    /** Registers the handler that the creator makes for the given type. */
    public void register(String module, DelegateCreator creator, int type) {
        registry.register(module, creator.createDelegate(type));
    }

    /** Throws DelegateException when no handler is registered under the module name. */
    public Bundle invoke(String module, int command, Bundle args, Context context, Object... extras) {
        BaseDelegate delegate = registry.get(module);
        if (delegate == null) {
            throw new DelegateException("no such module: " + module);
        }
        return delegate.invoke(command, args, context, extras);
    }

    public Bundle invokeForResult(String module, int command, Bundle args) {
        return invoke(module, command, args, null);
    }
}
