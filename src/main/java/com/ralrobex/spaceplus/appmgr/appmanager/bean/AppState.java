/*
 * Plain mutable holder for two flags and three integer fields.
 */
package com.ralrobex.spaceplus.appmgr.appmanager.bean;

public class AppState {
    public boolean enabled;
    public boolean hidden;
    public int code;
    public int count;
    public int total;
}
