/*
 * Single callback fired when a refresh is requested.
 */
package com.fenlenex.filemanager;

public interface RefreshListener {
    void onRefresh();
}
