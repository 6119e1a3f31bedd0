package space.network.config;

import com.ralrobex.spaceplus.ad.check.AdAvailability;

/**
 * Whether the network features (loading and expiring ads) are in use: while a network is
 * connected.
 */
public class NetworkConfig {

    public static boolean isEnabled() {
        return AdAvailability.isNetworkConnected();
    }
}
