package com.ralrobex.spaceplus.antivirus.bean;

/**
 * Report values of the antivirus page.
 */
public class AntiVirusEventBuilder {
    /** The entry reported when the page was opened without a recorded one. */
    public static final String DEFAULT_ENTRY = "6";
}
