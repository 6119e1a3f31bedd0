package com.ralrobex.spaceplus.base.utils.DataReport;

/**
 * How a page was entered: the page before it, the page entry and feature entry codes, and the
 * back key that returns from it.
 */
public class Entrys {
    public String preEntry;
    public String pageEntry;
    public String funEntry;
    public String backKey;

    public Entrys(String pageEntry, String funEntry, String backKey) {
        this.pageEntry = pageEntry;
        this.funEntry = funEntry;
        this.backKey = backKey;
    }
}
