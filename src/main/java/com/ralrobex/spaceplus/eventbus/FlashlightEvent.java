package com.ralrobex.spaceplus.eventbus;

/**
 * The flashlight was switched on or off from the quick-notify bar.
 */
public class FlashlightEvent {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
