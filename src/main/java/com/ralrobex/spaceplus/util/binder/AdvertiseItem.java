package com.ralrobex.spaceplus.util.binder;

/** A row of a card list (AdvertiseAdapter); its class picks the binder that shows it. */
public interface AdvertiseItem {
}
