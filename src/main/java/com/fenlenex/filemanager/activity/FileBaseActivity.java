package com.fenlenex.filemanager.activity;

import android.content.DialogInterface;
import android.widget.SearchView;
import android.view.View;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * The base of the screens that host the file lists: the list fragment they drive, the search
 * keyword, and the more-menu and dialog buttons every host handles alike.
 */
public class FileBaseActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public View mainView;
    protected BaseFileFragment baseFragment;
    protected String searchQuery;

    /** A file task is running, so a row's menu waits. */
    public static boolean isBusy() {
        return RunningTaskMap.runningTaskCount() > 0;
    }

    public void setBaseFragment(BaseFileFragment fragment) {
        baseFragment = fragment;
    }

    public String getSearchKeyword() {
        return searchQuery;
    }

    public void refreshPage() {
        if (baseFragment != null) {
            baseFragment.reload();
        }
    }

    /** The dialog's Cancel button was pressed. */
    public void onDialogCancel() {
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        searchQuery = newText;
        if (baseFragment != null) {
            baseFragment.search(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onClose() {
        onQueryTextChange(null);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (baseFragment == null) {
            return;
        }
        int id = v.getId();
        baseFragment.dismissMenu();
        if (id == R.id.copy_item || id == R.id.cut_item) {
            baseFragment.markToPaste(id == R.id.copy_item ? 1 : 2);
        } else if (id == R.id.paste_item) {
            baseFragment.paste();
        } else if (id == R.id.set_favorite_item || id == R.id.rm_favorite_item) {
            baseFragment.setFavorite(id == R.id.set_favorite_item);
        } else if (id == R.id.shortcut_item) {
            baseFragment.addShortcut();
        }
    }

    /**
     * The positive button of the delete confirmation deletes the chosen files; the progress
     * dialog's Cancel stops its task.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            FileManagerApplication.getInstance().taskScheduler.cancel(ProgressDialogHolder.getCreateTaskTime());
        } else if (baseFragment != null && which == DialogInterface.BUTTON_POSITIVE
                && "DeleteDialogTag".equals(CommonDialogFragment.getCurrentTag())) {
            baseFragment.deleteSelected();
        }
    }
}
