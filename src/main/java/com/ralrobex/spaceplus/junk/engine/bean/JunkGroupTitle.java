package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * What a junk group shows before the scan: its title, report name, icon and type.
 */
public class JunkGroupTitle {
    private final String title;
    private final String reportName;
    private final int iconRes;
    private final int type;

    public JunkGroupTitle(String title, String reportName, int iconRes, int type) {
        this.title = title;
        this.reportName = reportName;
        this.iconRes = iconRes;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getReportName() {
        return reportName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getType() {
        return type;
    }
}
