/*
 * Interface with one no-argument callback that fires when installed packages change.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

/**
 * App数据改变监听接口
 */
public interface AppListener {

	void onInstalledPackagesChanged();
}
