/*
 * Defines what a file-list view must handle: sort type, hidden-file and multi-select settings,
 * path and title display, edit, scroll, pause and search states, list loading and refresh, and
 * which item actions the menu enables.
 */
package com.fenlenex.filemanager.presenter;

public interface FileListView {

  public void setSortType(int mSortType);

  public void setShowHidden(boolean mShowHidden);

  public void setMultiSelect(boolean mMultiSelect);

  public void showPath(String path);

  public void showTitle(String title);

  public void clearSelection();

  public void enterEditMode();

  public void onScrollChanged();

  public void onTopReached();

  public void onPaused();

  public void updateToolbar();

  public void showSortMenu();

  public void onItemsLoaded();

  void updateMenuState(int size, boolean copyItem, boolean cutItem, boolean deleteItem, boolean shareItem, boolean renameItem, boolean compressItem);

  public void showEmptyView();

  public void hideProgressBar();

  void refreshList();

  public void onSearchClosed();
}
