package com.ralrobex.spaceplus.antivirus.common;

/**
 * Whether an antivirus scan page is running its scan.
 */
public class AntivirusGlobalState {
    public static boolean running = false;
}
