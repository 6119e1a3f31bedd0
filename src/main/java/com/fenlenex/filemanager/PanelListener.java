/*
 * Panel callbacks: shown, toggled on or off, and a query for the active state.
 */
package com.fenlenex.filemanager;

public interface PanelListener {
    void onShow();
    void onToggled(boolean enabled);
    boolean isActive();
}
