/*
 * Process-wide facade that forwards app-list operations (listeners, broadcast receivers, exclusion
 * checks, change notifications, refresh and enabling) to a Callback implementation. getInstance
 * builds the single instance lazily, installs an AppWatcher as its callback and registers with
 * ModuleDelegate under the appmgr module id, so module commands reach that same watcher. Every
 * public method delegates to the callback and either does nothing or returns a fixed fallback when
 * the callback is null.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.delegate.DelegateRegistry;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

import java.util.List;

public class AppManager {
	private static AppManager instance = null;
	
	/**
	 * Set only inside getInstance. An instance made through the implicit public constructor keeps
	 * it null, so the null checks below take their fallback paths.
	 */
	private Callback callback;
	
	/**
	 * Synchronized so that concurrent first calls build one instance and register the module
	 * callback only once. The registered module callback passes each command and its arguments to
	 * the watcher and returns null.
	 */
	public synchronized static AppManager getInstance(){
		if(instance == null){
			instance = new AppManager();
			final AppWatcher watcher = new AppWatcher();
			instance.callback = watcher;
			ModuleDelegate.getInstance().register("com.ralrobex.spaceplus.module.appmgr",
					new DelegateRegistry.ModuleCallback() {
						@Override
						public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
							watcher.onCommand(command, args);
							return null;
						}
					});
		}
		return instance;
	}
	
	/**
	 * Operations the watcher must provide. AppManager forwards each of its public methods to the
	 * matching member here.
	 */
	public interface Callback{
		/**
		 * 是否可用
		 * @return
		 */
		boolean checkAvailable();
		/**
		 * 添加应用数据监听
		 * @param listener
		 */
		void addListener(AppListener listener);
		/**
		 * 删除应用数据监听
		 * @param listener
		 */
		void removeListener(AppListener listener);
		
		/**
		 * 创建广播接受机制
		 * @return
		 */
		BroadcastReceiver createReceiver(Activity activity);
		
		/**
		 * 释放资源
		 * @param activity
		 * @return
		 */
		BroadcastReceiver destroyReceiver(Activity activity);
		/**
		 * 判断是否为白名单应用
		 * @param packageName
		 * @return
		 */
		boolean isExcluded(String packageName);

		void notifyPackageChanged(InstalledPackageInfo packageInfo);
		
		void notifyPackageListChanged(List<InstalledPackageInfo> packageInfo);
		
		/**
		 * 刷新已安装应用数据
		 */
		void refresh();
		
		/**
		 * App基础数据是否初始化完成
		 * @param enabled
		 */
		void setEnabled(boolean enabled);
	}
	
	public void addListener(AppListener listener){
		if(callback!=null){
			callback.addListener(listener);
		}
	}
	
	public void removeListener(AppListener listener){
		if(callback!=null){
			callback.removeListener(listener);
		}
	}
	
	public  BroadcastReceiver createReceiver(Activity activity){

		if(callback !=null){
			return callback.createReceiver(activity);
		}
		return null;
	}
	
	/**
	 * With no callback, the manager reports itself as available.
	 */
	public boolean isAvailable(){
		if(callback != null ){
			return callback.checkAvailable();
		}
		return true;
	}
	
	/**
	 * 判断包名是否为排除的白名单应用
	 * @param packageName
	 * @return
	 */
	public boolean isExcluded(String packageName){
		// With no callback, every package counts as excluded, so callers treat it as whitelisted.
		if(callback != null){
			return callback.isExcluded(packageName);
		}
		return true;
	}
	
	public void notifyPackageChanged(InstalledPackageInfo packageInfo){
		if(callback != null ){
			callback.notifyPackageChanged(packageInfo);
		}
	}
	public void notifyPackageListChanged(List<InstalledPackageInfo> packageInfo){
		if(callback != null ){
			callback.notifyPackageListChanged(packageInfo);
		}
	}
	public BroadcastReceiver destroyReceiver(Activity activity){

		if(callback !=null){
			callback.destroyReceiver(activity);
		}
		return null;
	}
	
	public void refresh(){
		if(callback!=null){
			callback.refresh();
		}
	}
	
	
	public void setEnabled(boolean enabled){
		if(callback!=null){
			callback.setEnabled(enabled);
		}
	}

}
