/*
 * Preference key names for the sort, view and type choices.
 */
package com.fenlenex.filemanager.dialog;

public class SortViewKeys {
    public static String sortItemKey = "sort_item";
    public static String viewItemKey = "view_item";
    public static String typeKey = "type";
}
