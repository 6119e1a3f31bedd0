package com.ralrobex.spaceplus.junk.view;

/**
 * Which way a list was last scrolled when the finger went up.
 */
public enum ScrollState {
    STOP, UP, DOWN
}
