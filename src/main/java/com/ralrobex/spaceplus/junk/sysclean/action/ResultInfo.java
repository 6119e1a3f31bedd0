package com.ralrobex.spaceplus.junk.sysclean.action;

/**
 * How a system cache clean ended: 200 cleaned, 506 no clean steps for this system, other codes
 * failed or timed out; the process step it stopped at.
 */
public class ResultInfo {
    public final int code;
    public int processId;
    public String process;

    public ResultInfo(int code) {
        this.code = code;
    }
}
