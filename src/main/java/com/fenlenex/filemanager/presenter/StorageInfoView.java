/*
 * Declares how a view refreshes, hides or shows its storage information.
 */
package com.fenlenex.filemanager.presenter;

import android.view.View;

public interface StorageInfoView {
  void refreshStorageInfoUiForLand(View parent);
  void hideStorageInfo();
  void setStorageVisible(boolean visible);
}
