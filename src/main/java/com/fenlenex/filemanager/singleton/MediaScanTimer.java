/*
 * Scans MediaStore for files modified since the last scan, builds a FileInfo for each row with
 * size, time, MIME, DRM and privacy flags, and adds it to the application's file cache. Only
 * getInstance creates the instance, so it always runs first and refreshes the static privacy
 * helper, content URI and ObserverManager that scanMediaFiles reads. After the rows, the scan
 * moves mediaScanTime past the newest one and posts a TaskInfo to TaskResultHandler.
 */
package com.fenlenex.filemanager.singleton;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.PrivacyController;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.drm.DrmHelper;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.PermissionUtil;
import com.fenlenex.filemanager.utils.PrivacyModeHelper;
import com.fenlenex.filemanager.utils.TaskInfo;

import java.io.File;
import java.util.Timer;

public class MediaScanTimer extends Timer{
	
	private static final String TAG = MediaScanTimer.class.getSimpleName();
	
	private static MediaScanTimer instance = null;
	
	private static PrivacyModeHelper privacyHelper;
	
	private static ObserverManager dataManager;
	
	private static Uri mediaUri;
	
	private static FileManagerApplication app = FileManagerApplication.getInstance();
	
	/**
	 * Read when the class loads; scanMediaFiles fetches it again if it is still null.
	 */
	private static TaskResultHandler resultHandler = app.getTaskResultHandler();
	
	private static long lastScanTime = 0;
	
	private MediaScanTimer(){
	}
	
	public static MediaScanTimer getInstance(){
		if(instance==null){
			// Runs only on first creation and turns the stored milliseconds into the seconds
			// MediaStore uses for DATE_MODIFIED, e.g. 1500000000000 becomes 1500000000.
			app.mediaScanTime = app.mediaScanTime/1000L;
			instance = new MediaScanTimer();
		}
		
		// These run on every call, so each caller refreshes the shared helpers.
		privacyHelper = new PrivacyController(app).getPrivacyHelper();
		mediaUri = MediaStore.Files.getContentUri("external");
		dataManager = ObserverManager.getInstance();
		return instance;
	}
	
	public void scanMediaFiles(){
		Cursor cursor = null;
		
		// Without permission no query runs, cursor stays null and the scan returns with nothing
		// sent.
		boolean isGranted = PermissionUtil.checkAppPermission(app);
		long nLastDateModified = 0;
		boolean privacyMode = CommonUtils.isInPrivacyMode(app);
		try{
			String[] projection = null;
			// DRM support adds IS_DRM, which the loop reads by name, and privacy mode adds one
			// more column.
			if(app.drmEnabled){
				
				if(privacyMode){
					projection = new String[]{
						MediaStore.Files.FileColumns.DATA,
						MediaStore.Files.FileColumns.MIME_TYPE,
						MediaStore.Files.FileColumns.SIZE,
						MediaStore.Files.FileColumns.DATE_MODIFIED,
						MediaStore.Files.FileColumns.IS_DRM,
						"tct_is_private"
					};
				}else{
					projection = new String[]{
							MediaStore.Files.FileColumns.DATA,
							MediaStore.Files.FileColumns.MIME_TYPE,
							MediaStore.Files.FileColumns.SIZE,
							MediaStore.Files.FileColumns.DATE_MODIFIED,
							MediaStore.Files.FileColumns.IS_DRM
						};
				}
				
			}else{
				
				if(privacyMode){
					projection = new String[]{
						MediaStore.Files.FileColumns.DATA,
						MediaStore.Files.FileColumns.MIME_TYPE,
						MediaStore.Files.FileColumns.SIZE,
						MediaStore.Files.FileColumns.DATE_MODIFIED,
						"tct_is_private"
					};
				}else{
					projection = new String[]{
							MediaStore.Files.FileColumns.DATA,
							MediaStore.Files.FileColumns.MIME_TYPE,
							MediaStore.Files.FileColumns.SIZE,
							MediaStore.Files.FileColumns.DATE_MODIFIED
						};
				}
				
			}
			
			// Only rows modified at or after the saved second match; the ascending sort makes the
			// last row read the newest.
			String selection = MediaStore.Files.FileColumns.DATE_MODIFIED + " >= " + app.mediaScanTime;
						
			
			String genericFileSelection = selection;
			
			
			if (isGranted) {
				app.fileCache.observerDataChanage(app, resultHandler, dataManager);
				cursor = app.getContentResolver().query(mediaUri, projection, genericFileSelection, null, MediaStore.Files.FileColumns.DATE_MODIFIED + " ASC");
			}
			
			if(cursor==null 
					|| cursor.getCount()==0){
				return;
			}
			
			if (cursor != null && isGranted) {
				
				while(cursor.moveToNext()){
					String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
					String mime = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
					long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE));
					nLastDateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED));
					
					// The parent folder is everything before the last slash, e.g.
					// /sdcard/DCIM/a.jpg gives /sdcard/DCIM; with no slash, substring throws and
					// the catch ends the scan.
					String currPath = filePath.substring(0, filePath.lastIndexOf("/"));
					File tempFile = new File(filePath);
					FileInfo fileInfo = new FileInfo(app, false, currPath, filePath, tempFile);
					
					fileInfo.setHideFile(tempFile.isHidden());
					// Seconds from MediaStore become milliseconds, e.g. 1500000000 becomes
					// 1500000000000.
					fileInfo.updateSizeAndLastModifiedTime(fileSize, nLastDateModified * 1000L);
					fileInfo.setFileMime(mime);
					
					boolean isDirectory = fileInfo.isDirectory();
					// With DRM support, only a provider flag of 1 marks DRM; otherwise files are
					// checked by path or name and folders are never DRM.
					if(app.drmEnabled){
						int value = cursor.getInt(cursor.getColumnIndex("is_drm"));
						if(value==1){
							fileInfo.setDrm(true);
						}
					}else{
						if(!isDirectory){
							boolean isDrm = DrmHelper.getInstance(app).isDrmPath(filePath) || DrmHelper.isDrmFile(tempFile.getName());
							fileInfo.setDrm(isDrm);
						}else{
							fileInfo.setDrm(false);
						}
					}
					
					// Only files outside external storage are checked; folders and external files
					// are never marked private here.
					if(privacyMode){
						if(!isDirectory
								&& !CommonUtils.isExternalStorage(filePath, dataManager)
								 ){
							boolean isPrivate = PrivacyController.isFilePrivate(privacyHelper, filePath);
							if(isPrivate){
								fileInfo.setPrivateFile(true);
							}
						}
					}
					
					CommonUtils.addCache(app, fileInfo, app.fileCache, dataManager, true);
				}
				
				// Holds the last row read, the newest since rows are sorted ascending. The +1 makes the
				// next >= query skip that second, e.g. 1500000000 is stored as 1500000001.
				if(nLastDateModified>0){
					app.mediaScanTime = nLastDateModified + 1;
				}
			}
			
			// TaskResultHandler handles type 33 by notifying the fragment only, with no scheduler
			// update.
			TaskInfo taskInfo = new TaskInfo(app, null, 33);
			
			// Category mode wins: an uncached current category sets adapter mode 2, else an
			// uncached current path in path mode sets 1, else the mode is left unchanged.
			if(CommonUtils.isCategoryMode() && !app.fileCache.hasCachedPath(""+FileCategory.currentCategory)){
				taskInfo.setAdapterMode(2);
			}else if(CommonUtils.isPathMode(app.currentPath) && !app.fileCache.hasCachedPath(app.currentPath)){
				taskInfo.setAdapterMode(1);
			}
			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putSerializable("TASKRESULT", taskInfo);
			msg.setData(data);
			if(resultHandler==null)
				resultHandler = app.getTaskResultHandler();
			
			// Sent, so it is handled on the handler's (main) thread, not the scanning thread.
			if(resultHandler!=null)
				resultHandler.sendMessage(msg);
				
		}catch(Exception ex){
			// Any failure is printed and dropped; rows cached before it stay cached, and a failure
			// inside the loop leaves mediaScanTime where it was.
			ex.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
		}
		
	}

}
