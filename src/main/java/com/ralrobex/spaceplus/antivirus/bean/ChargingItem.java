package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The risk card for charging protection being off.
 */
public class ChargingItem implements AdvertiseItem {
}
