/*
 * Base activity for the screens that host a BaseFileFragment: it routes search text, sort choices,
 * more-menu buttons and dialog buttons to that fragment, and leaves layout, permissions and
 * storage handling to subclasses through empty hooks. onCreate gets the shared application and the
 * storage observer, records the storage permissions under the subclass's class name, calls
 * initView, and registers a mount receiver whose path changes go to onStorageChanged. The click
 * and dialog handlers skip their fragment work until setBaseFragment has been called. The static
 * fields keep state for a recreated screen, so every instance of every subclass shares them.
 */
package com.fenlenex.filemanager.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.view.View;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.MountReceiver;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.adapter.SortMenuAdapter;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.velvatra.view.AnchoredPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the screens that host the file lists: the list fragment they drive, the search
 * keyword, and the more-menu and dialog buttons every host handles alike.
 */
public class FileBaseActivity extends BaseActivity implements View.OnClickListener,
        DialogInterface.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    public View mainView;
    /**
     * Set by setBaseFragment; null until then.
     */
    protected BaseFileFragment baseFragment;
    /**
     * Last text typed in the search view; set to null when the search view closes.
     */
    protected String searchQuery;

    // What the screens that swap a panel and a list (the private files screens) share.
    protected FileManagerApplication app;
    /**
     * The ObserverManager singleton, which BaseFileFragment also asks before going up from a path.
     */
    protected ObserverManager storageState;
    /**
     * Replaced by each showPopup; reshowPopup acts on whichever was made last.
     */
    protected AnchoredPopup popup;
    protected RelativeLayout normalBar, contentContainer;
    protected LinearLayout searchBar, snackbarLayout, editBar;
    protected SearchView searchView;
    protected ImageView searchBackButton;
    protected TextView snackbarText;
    protected AppBarLayout appBar;
    protected AppBarLayout.LayoutParams appBarParams;
    protected MenuItem selectMenu;
    /** The chosen files and what the selection allows, as the list last told. */
    protected int selectionCount;
    protected boolean canShare, canCopy, canMove, canRename, canDelete;
    protected int permissionRetryCount = 1;
    /** The permissions each screen asks for, by its class name. */
    protected final Map<String, String[]> permissionMap = new HashMap<>();
    /** What a recreated screen restores, kept across its instances. */
    protected static int savedStatus = 1, savedSortOrder = 1, savedSelectedIndex = -1, savedCategory = -1;
    protected static boolean wasActive;
    protected static String savedSearchQuery, savedPath;
    protected static final List<String> savedSelectedPaths = new ArrayList<>(), savedSelectedNames = new ArrayList<>();
    private MountReceiver mountReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = FileManagerApplication.getInstance();
        storageState = ObserverManager.getInstance();
        // Keyed by the runtime class, so each subclass gets its own entry with the same two
        // storage permissions.
        permissionMap.put(getClass().getName(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        initView();
        // Only path changes are passed on; the scan, mount and eject callbacks do nothing.
        mountReceiver = MountReceiver.register(this);
        mountReceiver.addListener(new MountReceiver.MountListener() {
            public void onPathChanged(String path) {
                onStorageChanged(path);
            }

            public void onScanFinished() {
            }

            public void onScanStarted() {
            }

            public void onMounted() {
            }

            public void onEjected() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate, so it is not left registered after this
        // activity is destroyed.
        unregisterReceiver(mountReceiver);
    }

    /** Sets the content view and the toolbar (initActionBar). */
    public void initView() {
    }

    public void initActionBar() {
    }

    /** Puts the first page in the content frame. */
    protected void setupContent() {
    }

    protected void refreshOptions() {
    }

    public void checkPermissions() {
    }

    /** Loads the list again for the screen's state; the query is the search, if any. */
    protected void refreshFiles(String query) {
    }

    /** A storage was unmounted. */
    public void onStorageChanged(String path) {
    }

    public View createMoreMenu() {
        return null;
    }

    /** The list's empty text shows while the list has no rows. */
    public void refreshEmptyView() {
        View empty = findViewById(R.id.empty_view);
        RecyclerView rows = (RecyclerView) findViewById(R.id.file_list_view);
        // Does nothing when the layout lacks either view or the list has no adapter yet.
        if (empty != null && rows != null && rows.getAdapter() != null) {
            empty.setVisibility(rows.getAdapter().getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void onPanelHide() {
    }

    public void onPanelShow() {
    }

    /** The list's status as stored, see SharedPreferenceUtils.getPrefsStatus. */
    public int getStatus() {
        // Read from preferences on each call, not from app.status.
        return SharedPreferenceUtils.getPrefsStatus(this);
    }

    public void showHomeButton(boolean show) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(show);
    }

    public void setToolbarBackground(Drawable background) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackground(background);
        }
    }

    public void setEditMode(boolean edit) {
        if (editBar != null) {
            editBar.setVisibility(edit ? View.VISIBLE : View.GONE);
        }
    }

    /** Places the open popup again after the screen changed. */
    public void reshowPopup(View anchor) {
        // Works on the popup from the last showPopup; the anchor argument is not used.
        popup.refreshDisplay(this);
    }

    /** The sort popup (2) under the anchor: name, newest, largest, extension. */
    public void showPopup(int type, View anchor) {
        // The type is not checked, so this popup always lists the sort items.
        ListView list = new ListView(this);
        // The stored sort order marks the current item.
        list.setAdapter(new SortMenuAdapter(this, Arrays.asList(getResources().getStringArray(R.array.sort_items)),
                SharedPreferenceUtils.getPrefsSortBy(this)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (baseFragment != null) {
                    // The row position is the sort type, in the order the string array lists them:
                    // 0 name, 1 newest, 2 largest, 3 extension.
                    baseFragment.setSortType(position);
                }
            }
        });
        // Width comes from the sort menu dimension; the -2 height is the value of WRAP_CONTENT.
        popup = new AnchoredPopup(list, getResources().getDimensionPixelSize(R.dimen.sort_menu_width), -2, this);
        popup.showAt(anchor, 0, 0);
    }

    public void initSearchView() {
        // Keeps the search field expanded instead of showing an icon alone.
        searchView.setIconifiedByDefault(false);
    }

    /** The search bar takes the toolbar's place. */
    public void showSearch() {
        normalBar.setVisibility(View.GONE);
        searchBar.setVisibility(View.VISIBLE);
    }

    public void setSearchMode(boolean searching) {
        if (searching) {
            searchView.requestFocus();
        } else {
            CommonUtils.hideSoftInput(this);
        }
    }

    public void restoreSearch() {
        showSearch();
        // Puts back the query saved for a recreated screen without submitting it.
        searchView.setQuery(savedSearchQuery, false);
    }

    /** A file task is running, so a row's menu waits. */
    public static boolean isBusy() {
        // Counts every running task, not only those started from this screen.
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
        return onSearchTextChanged(newText);
    }

    public boolean onSearchTextChanged(String newText) {
        // Stored before filtering, so getSearchKeyword matches what the list shows; an empty text
        // puts the list back to status 1.
        searchQuery = newText;
        if (baseFragment != null) {
            baseFragment.search(newText);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onSearchSubmit(query);
        // Submitting hides the keyboard, then filters the same way typing does.
        return onQueryTextChange(query);
    }

    public void onSearchSubmit(String query) {
        CommonUtils.hideSoftInput(this);
    }

    @Override
    public boolean onClose() {
        // Closing clears the filter with a null keyword; returning false lets the SearchView close
        // as usual.
        onQueryTextChange(null);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens before a fragment is set.
        if (baseFragment == null) {
            return;
        }
        int id = v.getId();
        // Any open row menu closes first, whatever button was pressed.
        baseFragment.dismissMenu();
        if (id == R.id.copy_item || id == R.id.cut_item) {
            // Copy marks the files with type 1, cut with type 2.
            baseFragment.markToPaste(id == R.id.copy_item ? 1 : 2);
        } else if (id == R.id.paste_item) {
            baseFragment.paste();
        } else if (id == R.id.set_favorite_item || id == R.id.rm_favorite_item) {
            baseFragment.setFavorite(id == R.id.set_favorite_item);
        } else if (id == R.id.shortcut_item) {
            baseFragment.addShortcut();
        } else if (id == R.id.move_to_safe_item) {
            // After the files go to the safe, the list leaves select mode and reloads.
            SafeUtils.moveToSafe(this, baseFragment.getSelectedPaths());
            baseFragment.exitEditMode();
            baseFragment.reload();
        } else if (id == R.id.compress_item || id == R.id.extract_item) {
            baseFragment.showArchiveDialog(id == R.id.compress_item ? 34 : 35);
        } else if (id == R.id.extract_dialog_keep || id == R.id.extract_dialog_rename) {
            // The name-exists dialog closes first: keep submits with the default target, and
            // rename opens a second dialog asking for a new name.
            CommonDialogFragment.getInstance().dismissByTag("ExtractNameExistDialogTag");
            if (id == R.id.extract_dialog_keep) {
                baseFragment.submitArchive(null);
            } else {
                CommonDialogFragment.newInstance(getFragmentManager(), null, "ExtractRenameDialogTag").showDialog();
            }
        }
    }

    /**
     * The positive button of the delete confirmation deletes the chosen files, that of a compress
     * or extract name dialog starts the task with that name; the progress dialog's Cancel stops
     * its task.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative button from any dialog handled here cancels the task whose creation time the
        // progress dialog holds.
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            FileManagerApplication.getInstance().taskScheduler.cancel(ProgressDialogHolder.getCreateTaskTime());
        } else if (baseFragment != null && which == DialogInterface.BUTTON_POSITIVE
                && "DeleteDialogTag".equals(CommonDialogFragment.getCurrentTag())) {
            baseFragment.deleteSelected();
        } else if (baseFragment != null && which == DialogInterface.BUTTON_POSITIVE && CommonDialogFragment.getEditText() != null) {
            String name = CommonDialogFragment.getEditText();
            CommonDialogFragment.getInstance().dismissByTag(CommonDialogFragment.getCurrentTag());
            baseFragment.submitArchive(name);
        }
    }
}
