/*
 * Lists either safes or storages from SafeInfo entries passed in through setSafes. In mode 2 each
 * row shows a storage name and icon, and StorageSpaceTask fills in its info line. In every other
 * mode a row shows the safe name and its creation time and storage, and one safe is marked as in
 * use. Marking a row in use also writes that safe's folder name and parent directory to shared
 * preferences, so drawing the list changes stored settings. setMode and setSafes should be called
 * before the list view asks for rows.
 */
package com.fenlenex.filemanager.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.task.StorageSpaceTask;
import com.fenlenex.filemanager.utils.SafeInfo;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SafeStorageAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until setSafes supplies data.
	 */
	private List<SafeInfo> safeList = new ArrayList<SafeInfo>();
	private LayoutInflater inflater;
	private FileManagerApplication app;
	private Context context;
	private ObserverManager safeManager;
	/**
	 * Defaults to 0; only the value 2 changes how rows are drawn.
	 */
	private int mode;

	public SafeStorageAdapter(Context context, FileManagerApplication app, ObserverManager safeManager) {
		this.context = context;
		this.app = app;
		this.safeManager = safeManager;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setMode(int mode){
		this.mode = mode;
	}

	/**
	 * The old list object is emptied and the caller's list is then held directly, so a later
	 * clear() also empties the caller's list.
	 */
	public void setSafes(List<SafeInfo> safeList) {
		this.safeList.clear();
		this.safeList = safeList;
	}

	@Override
	public Object getItem(int position) {
		// Returns the safe's path string, not the SafeInfo entry.
		return getSafePath(position);
	}

	public String getSafePath(int position) {
		return safeList.get(position).getSafe_path();
	}

	public void clear() {
	    safeList.clear();
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read once per row and used for the in-use check below.
		String currentSafe = SharedPreferenceUtils.getCurrentSafeName(context);

		SafeViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.safe_storage_item, null);
			holder = new SafeViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.safe_storage_name);
			holder.info = (TextView) convertView.findViewById(R.id.safe_storage_info);
			holder.icon = (ImageView) convertView.findViewById(R.id.storage_item_img);
			convertView.setTag(holder);
		} else {
			holder = (SafeViewHolder) convertView.getTag();
		}

		// mode 2 lists storages instead of safes
		if(mode == 2) {
			// bindStorage sets the icon and info line; the name is set here because bindStorage
			// leaves it alone.
			bindStorage(safeList.get(position).getStorage_name(), holder);
			holder.name.setText(safeList.get(position).getStorage_name());
		} else {
			String createTime = SafeUtils.getSafeCreateTime(context, safeList.get(position).getSafe_ct());
			String safe_name = safeList.get(position).getSafe_name();
			// A missing name, or the literal text "null", falls back to the device model name.
			if (safe_name == null || safeList.get(position).getSafe_name().equals("null")) {
				safe_name = Build.MODEL;
			}
			holder.icon.setBackgroundResource(R.drawable.ic_safe_box);
			holder.info.setText(createTime + " "+ context.getResources().getString(R.string.created) + " " + safeList.get(position).getStorage_name());

			// The else branch runs only for position 0 when no current safe name is stored.
			// Example: with an empty stored name, row 0 is marked in use, while row 2 goes to the
			// folder-name check instead.
			if ((currentSafe != null && !currentSafe.equals("")) || position != 0){
				// A safe counts as in use when its folder has the stored name. Its name and
				// parent directory are then stored again.
				if (currentSafe != null && safeList != null && safeList.get(position).getSafe_path() != null && new File(safeList.get(position).getSafe_path()).getName().equals(currentSafe)){
					holder.name.setText(safe_name + "   (" + context.getResources().getString(R.string.in_use) +")");
					// A failure in these writes is only printed, and the row still shows as in
					// use.
					try {
						SharedPreferenceUtils.setCurrentSafeName(context, new File(safeList.get(position).getSafe_path()).getName());
						SharedPreferenceUtils.setCurrentSafeRoot(context, new File(safeList.get(position).getSafe_path()).getParent());
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					holder.name.setText(safe_name);
				}
			} else {
				// with no current safe set, the first safe is the one in use
				holder.name.setText(safe_name + "   (" + context.getResources().getString(R.string.in_use) +")");
				// A null path makes new File throw inside this try, and the error is only printed.
				try {
					SharedPreferenceUtils.setCurrentSafeName(context, new File(safeList.get(position).getSafe_path()).getName());
					SharedPreferenceUtils.setCurrentSafeRoot(context, new File(safeList.get(position).getSafe_path()).getParent());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return safeList.size();
	}

	/**
	 * Picks the icon and space lookup by comparing against localized labels; a name matching none
	 * of the three leaves the icon and info as they were. Each call starts a new StorageSpaceTask
	 * that writes into the info field.
	 */
	public void bindStorage(final String storageName, SafeViewHolder holder) {
		if(storageName.equals(context.getResources().getString(R.string.phone_storage))) {
			holder.icon.setBackgroundResource(R.drawable.ic_storage_phone);
			new StorageSpaceTask(holder.info, 0, safeManager.getPhonePath(), context, true).execute();
		} else if(storageName.equals(context.getResources().getString(R.string.sd_card))) {
			holder.icon.setBackgroundResource(R.drawable.ic_storage_sd);
			new StorageSpaceTask(holder.info, 0, safeManager.getSdPath(), context, true).execute();
		} else if(storageName.equals(context.getResources().getString(R.string.usbotg_n))) {
			holder.icon.setBackgroundResource(R.drawable.ic_storage_usb);
			new StorageSpaceTask(holder.info, 0, safeManager.getExternalPath(), context, true).execute();
		}
	}

	static class SafeViewHolder {
		ImageView icon;
		TextView name;
		TextView info;
	}
}
