/*
 * Holds a static Provider factory; getProvider calls create on every request and throws
 * RuntimeException while no provider is set.
 */
package com.ralrobex.spaceplus.provider;

public class ProviderHolder {
    private static Provider provider;

    public static ProvidedService getProvider() {
        if (provider != null) {
            return provider.create();
        } else {
            throw new RuntimeException("you must be register provider first!");
        }
    }

    public interface Provider {
        ProvidedService create();
    }
}
