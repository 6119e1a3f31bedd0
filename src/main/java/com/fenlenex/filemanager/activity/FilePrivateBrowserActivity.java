/*
 * Runs the private-file browser screen, swapping one content area between a category panel and a
 * file list and keeping the toolbar in step with a shared status. Status 1 shows the normal bar
 * with the more and search buttons, status 2 shows the edit-back button, and status 3 swaps in the
 * search bar. Toolbar and popup clicks all route through onClick into baseFragment operations.
 * State is spread across static fields of this class, SafeCountManager and FileCategory, plus
 * inherited saved* fields that onSaveInstanceState fills and initView reads back. Leaving by back
 * or by destroy resets those statics to their starting values.
 */
package com.fenlenex.filemanager.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.PanelListener;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.fragment.FileBrowserFragment;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.fragment.PirvateBroswerCategoryFragment;
import com.fenlenex.filemanager.presenter.FileListView;
import com.fenlenex.filemanager.manager.ActivityTracker;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.PermissionUtil;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.velvatra.view.AnchoredPopup;

import java.io.File;

/**
 * Implements dialog button clicks, view clicks, the category panel callbacks and FileListView, so
 * all of those events land in this one activity.
 */
public class FilePrivateBrowserActivity extends FileBaseActivity implements
        DialogInterface.OnClickListener, View.OnClickListener,
        PirvateBroswerCategoryFragment.CategoryListener, FileListView {
    /**
     * Created lazily in initView when null and reused afterwards. Code elsewhere compares it by
     * identity with currentFragment to decide which toolbar layout to show.
     */
    public PirvateBroswerCategoryFragment categoryFragment = null;
    protected ListsFragment listsFragment;
    /**
     * initView always resets this to "category" and passes it to the category fragment through
     * setCategory.
     */
    private String currentTag = "category";
    /**
     * Read once from the launch intent, and the extra is then removed. A later initView on the
     * same intent therefore sees false.
     */
    private boolean isFirstEnter = false;
    private LayoutInflater inflater;
    private Toolbar toolbar = null;
    protected RelativeLayout contentFrame;
    private PowerManager.WakeLock wakeLock;
    /**
     * Either the last attached PanelListener or the panel passed to showPanelFragment.
     * onBackPressed calls isActive on it whenever the category fragment is current, so it is
     * expected to be set by then.
     */
    private PanelListener backHandlingFragment;
    /**
     * Static, so it is shared by every instance of this activity. The back-exit path and onDestroy
     * set it to null.
     */
    public static Fragment currentFragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    public ImageView moreButton;
    private ImageView searchButton;
    private ImageView editBackButton;
    /**
     * Static as well. onDestroy clears it only while it still points at this instance's view, so a
     * newer instance's reference is kept.
     */
    public static TextView pathText;
    public ImageView okButton;
    /**
     * Together with externalStoragePath and safeRootParent, recorded in initView so
     * onStorageChanged can finish the screen when the volume holding the safe root goes away.
     */
    private String internalStoragePath;
    private String externalStoragePath;
    private String safeRootParent;
    private TextView countText;


    /**
     * The back-exit path resets all shared state itself and sets this to false, so onDestroy does
     * not repeat the reset.
     */
    private boolean shouldResetOnDestroy = true;
    public boolean pendingPermissionResult = false;

    /**
     * Each attached BaseFileFragment becomes baseFragment, and the application's TaskResultHandler
     * is rebuilt around it. Task results therefore go to the most recently attached file fragment.
     * Exceptions are printed and swallowed so super.onAttachFragment always runs.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            if (fragment instanceof BaseFileFragment) {
                baseFragment = (BaseFileFragment) fragment;
            }

            if (fragment instanceof PanelListener) {
                backHandlingFragment = (PanelListener) fragment;
            }
            app = FileManagerApplication.getInstance();
            if (app != null && baseFragment != null) {
                app.taskResultHandler = TaskResultHandler.getInstance(baseFragment);
                app.setTaskResultHandler(app.taskResultHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume marks app.currentMode as 2. The back-exit path and onDestroy set it back to
        // 1.
        if (app != null) {
            app.currentMode = 2;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // If privacy mode was turned off while the screen was stopped, the activity closes itself
        // instead of showing private files.
        if (!CommonUtils.isInPrivacyMode(this)){
            finish();
        }
    }


    @Override
    public void initActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
        View view = inflater.inflate(R.layout.privatebroswer_actionbar, null);
        setSupportActionBar(toolbar);
        // 16 is ActionBar.DISPLAY_SHOW_CUSTOM, passed as both value and mask. The custom toolbar
        // view is shown without changing any other display option.
        getSupportActionBar().setDisplayOptions(16, 16);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        toolbar.addView(view, layoutParams);
        Drawable upArrow = FilePrivateBrowserActivity.this
                .getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        // These search widgets are inherited fields. They must be looked up before initSearchView
        // and the listener calls below run.
        normalBar = (RelativeLayout) view.findViewById(R.id.normal_bar);
        searchBar = (LinearLayout) view.findViewById(R.id.search_bar);
        searchView = (SearchView) view.findViewById(R.id.search_view);
        searchBackButton = (ImageView) view.findViewById(R.id.search_back);
        initSearchView();
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        moreButton = (ImageView) view.findViewById(R.id.private_more_btn);
        editBackButton = (ImageView) view.findViewById(R.id.private_edit_back);
        searchButton = (ImageView) view.findViewById(R.id.private_search_btn);
        pathText = (TextView) view.findViewById(R.id.private_path_text);
        okButton = (ImageView) view.findViewById(R.id.private_ok_btn);
        // Edit-back, search and OK start hidden. updateButtonVisibility later reveals them
        // according to the current fragment and status.
        editBackButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        editBackButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        searchBackButton.setOnClickListener(this);
        pathText.setText(getSafeTitle());

    }

    @Override
    public void initView() {
        // setContentView must come first, because every findViewById below and the toolbar setup
        // in initActionBar depend on the inflated layout.
        setContentView(R.layout.private_main);
        snackbarLayout = (LinearLayout) findViewById(R.id.snackbarlayout);
        snackbarText = (TextView) findViewById(R.id.snackbarlayout_text);
        contentContainer = (RelativeLayout) findViewById(R.id.content_frame);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        listsFragment = new ListsFragment();
        appBarParams = (AppBarLayout.LayoutParams) appBar.getChildAt(0).getLayoutParams();
        initActionBar();
        setupContent();
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is removed right after reading, so isFirstEnter holds for this creation
            // only.
            isFirstEnter = intent.getBooleanExtra("isFirstEnter", false);
            intent.removeExtra("isFirstEnter");
        }

        // Application instance.
        app = FileManagerApplication.getInstance();
        // The handler is only built here if onAttachFragment has not already installed one.
        if (app != null && baseFragment != null && app.taskResultHandler == null) {
            app.taskResultHandler = TaskResultHandler.getInstance(baseFragment);
            app.setTaskResultHandler(app.taskResultHandler);
        }
        // A null or empty preference is replaced with "listMode". app.viewBy is assigned only
        // when a stored value exists.
        if (SharedPreferenceUtils.getPrefsViewBy(this) != null
                && !SharedPreferenceUtils.getPrefsViewBy(this).equals("")) {
            // Only a non-empty stored value overwrites app.viewBy. onConfigurationChanged compares
            // this value with "gridMode".
            app.viewBy = SharedPreferenceUtils.getPrefsViewBy(this);
        } else {
            SharedPreferenceUtils.changePrefViewBy(this, "listMode");
        }
        currentTag = "category";
        countText = (TextView) findViewById(R.id.private_count_text);
        countText.setVisibility(View.GONE);


        SharedPreferenceUtils.changePrefCurrTag(app, "category");
        // Only the parent directory of the safe root is kept. onStorageChanged compares it with
        // the storage paths captured just below.
        if (SharedPreferenceUtils.getCurrentSafeRoot(this) != null) {
            File safeRootFile = new File(SharedPreferenceUtils.getCurrentSafeRoot(this));
            safeRootParent = safeRootFile.getParent();
        }
        // The internal path is recorded only if it is currently available, and the SD path only if
        // a card is present. Otherwise both stay null and onStorageChanged ignores them.
        if (storageState != null) {
            if (storageState.isPathAvailable(storageState.getPhonePath())) {
                internalStoragePath = storageState.getPhonePath();
            }
            if (storageState.hasSdCard()) {
                externalStoragePath = storageState.getSdPath();
            }
        }
        if (categoryFragment == null) {
            categoryFragment = new PirvateBroswerCategoryFragment();
            categoryFragment.setCategory(currentTag);
        }
        if (listsFragment == null) {
            listsFragment = new ListsFragment();
        }
        // Permissions are checked before the restore branch below, so a pending request is started
        // before any fragment is shown.
        checkPermissions();
        // Restores the layout saved by onSaveInstanceState. For example, savedStatus 2 with
        // savedSortOrder 2 persists status 2, restores SafeCountManager.sortOrder to 2 and resets
        // both saved fields to 1, and onRestoreInstanceState then calls restoreListsFragment.
        // Combinations not listed leave the fragment choice to later calls.
        if (savedStatus == 1) {
            // A first entry always goes through showListsOrCategory, even if the panel was active
            // before.
            if (isFirstEnter) {
                showListsOrCategory();
            } else if (wasActive && SafeCountManager.countPrivateFiles(this) > 0) {
                showPrivateCategory();
            } else {
                showListsOrCategory();
            }
        } else if (savedStatus == 2 && savedSortOrder == 1) {
            saveStatus(2);
            savedStatus = 1;
        } else if (savedStatus == 2 && savedSortOrder == 2) {
            saveStatus(2);
            savedStatus = 1;
            SafeCountManager.sortOrder = savedSortOrder;
            savedSortOrder = 1;
        } else if (savedStatus == 3 && savedSortOrder == 1) {
            saveStatus(3);
            savedStatus = 1;
        }
        // wasActive is consumed here, so a stale value cannot steer a later initView.
        wasActive = false;
        updateButtonVisibility();
    }

    /**
     * Marks selection as in progress and hides search and more before putting the category panel
     * in place. commitAllowingStateLoss lets this run even after the state has been saved.
     */
    public void showPrivateCategory() {
        SafeCountManager.isSelecting = true;
        searchButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (fragmentTransaction != null) {
            currentFragment = categoryFragment;
            fragmentTransaction.replace(
                    R.id.layout_content, categoryFragment).commitAllowingStateLoss();
            pathText.setText(R.string.category_private);
        }
    }

    @Override
    protected void refreshOptions() {

    }


    @Override
    public void checkPermissions() {
        // The class name is the key into permissionMap. If the class has no entry and the
        // second-request dialog branch is not taken, nothing is requested.
        String checkName = this.getClass().getName();
        if (PermissionUtil.isAllowPermission(this) && PermissionUtil.isSecondRequestPermission(this)) {
            PermissionUtil.popPermissionDialog(checkName, this);
        } else if (permissionMap.get(checkName) != null) {
            // Request code 3 is the code onRequestPermissionsResult listens for.
            PermissionUtil.checkAndRequestPermissions(this, permissionMap.get(checkName), 3);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pendingPermissionResult = false;
        // Only request code 17 with the permission check failing goes straight to
        // showListsOrCategory. Every other result re-runs checkPermissions.
        if (!PermissionUtil.isAllowPermission(this) && requestCode == 17) {
            showListsOrCategory();
        } else
            checkPermissions();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            // The toolbar's home arrow goes through the same back logic as the hardware back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    public void onClick(View v) {
        int id = v.getId();
        // Popup menu entries first dismiss the popup and then forward to baseFragment. Nothing
        // happens beyond the dismiss when no file fragment is attached.
        if (id == R.id.delete_item || id == R.id.delete_item_safe) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                baseFragment.dismissMenu();
                // app.operationType is recorded before the dialog opens, so the shared state
                // already names the operation by the time the dialog's buttons are handled.
                app.operationType = 10001;
                baseFragment.showDialog(5);
            }
        } else if (id == R.id.rename_item || id == R.id.rename_item_safe) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                baseFragment.dismissMenu();
                app.operationType = 10002;
                baseFragment.showRenameDialog(this.searchQuery);
            }
        } else if (id == R.id.detail_item || id == R.id.details_item_safe) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                baseFragment.dismissMenu();
                baseFragment.showDetails();
            }
        } else if (id == R.id.select_item_normal) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                this.baseFragment.enterSelectMode();
            }
        } else if (id == R.id.selectall_item_normal || id == R.id.unselectall_item_normal) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                this.baseFragment.selectAll();
            }
        } else if (id == R.id.remove_item_normal || id == R.id.set_public_safe_item) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                baseFragment.dismissMenu();
                baseFragment.requestRemovePrivate();
            }
        } else if (id == R.id.share_item || id == R.id.share_item_safe) {
            if (popup != null) {
                popup.dismiss();
            }
            if (baseFragment != null) {
                baseFragment.dismissMenu();
                baseFragment.share();
            }
        } else if (id == R.id.search_back) {
            // Leaving search sets status 1. resetListState then shows the list again, and
            // hideProgressBar reapplies the status-1 toolbar.
            SafeCountManager.viewMode = 1;
            saveStatus(1);
            resetListState();
            hideProgressBar();
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        } else if (id == R.id.private_edit_back) {
            editBackButton.setVisibility(View.GONE);
            showHomeButton(true);
            // While adding files from the list (sortOrder 2), edit-back returns to the category
            // panel. This return also skips the super.onClick call at the end.
            if (currentFragment == listsFragment && SafeCountManager.sortOrder == 2) {
                backToCategoryFromEdit();
                return;
            } else {
                SafeCountManager.sortOrder = 1;
                saveStatus(1);
                hideProgressBar();
                if (baseFragment != null) {
                    baseFragment.exitEditMode();
                    // With no private files left, showListsOrCategory falls through to the
                    // category view instead of an empty list.
                    if (SafeCountManager.countPrivateFiles(this) > 0) {
                        resetListState();
                    } else {
                        showListsOrCategory();
                    }
                }
            }
        } else if (id == R.id.private_search_btn) {
            if (baseFragment != null) {
                this.baseFragment.prepareSearch();
            }
            showSearch();
            savedSearchQuery = "";
            // The reset also runs when searchQuery is an empty but non-null string.
            if (!TextUtils.isEmpty(this.searchView.getQuery()) || this.searchQuery != null) {
                this.searchView.setQuery("", false);
                this.searchQuery = "";
            }
            setSearchMode(true);
            app.fileInfoManager.resetSearch();
        } else if (id == R.id.private_more_btn) {
            int xOffset = this.getResources().getDimensionPixelSize(R.dimen.more_menu_pop_xoff);
            int yOffset = this.getResources().getDimensionPixelSize(R.dimen.more_menu_pop_yoff);
            int width = this.getResources().getDimensionPixelSize(R.dimen.sort_menu_width);
            // The menu is rebuilt on every press, so createMoreMenu reflects the selection count
            // and status at that moment.
            popup = new AnchoredPopup(createMoreMenu(), width, -2, this);
            popup.showAt(moreButton, xOffset, yOffset);
        } else if (id == R.id.add_file_normal) {
            if (this.popup != null) {
                this.popup.dismiss();
            }
            if (moreButton != null) {
                moreButton.setVisibility(View.GONE);
            }
            clearFragmentSelection();
            // If the category panel is already showing, it is only toggled. Otherwise the category
            // panel is put in place first.
            if (backHandlingFragment != null) {
                if (currentFragment == categoryFragment) {
                    backHandlingFragment.onToggled(false);
                } else {
                    showPrivateCategory();
                }
            } else {
                showPrivateCategory();
            }
        } else if (id == R.id.private_ok_btn) {
            if (this.baseFragment != null) {
                this.baseFragment.confirmAdd();
            }
        }
        // Runs for every click id, including those handled above. The only exception is the early
        // return in the edit-back branch.
        super.onClick(v);
    }

    /** The category list replaced the empty panel: adding files, so the more menu hides. */
    @Override
    public void onCategoryListShown() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onModeChanged(boolean back) {
        if (listsFragment == null) {
            listsFragment = new ListsFragment();
        }
        switchFragment(listsFragment);
    }

    public void switchFragment(Fragment fragment) {
        // currentFragment is read here before the switch. The category is reset to -1 whenever the
        // fragment being left is not the category panel.
        if (currentFragment != categoryFragment) {
            FileCategory.currentCategory = -1;
        }
        fragmentManager = getFragmentManager();
        // A transaction is only made when the target differs from the current fragment. Otherwise
        // the setup for that fragment is re-run without replacing it.
        if (currentFragment != fragment) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.layout_content, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = fragment;
            if (fragment == listsFragment) {
                // Only the preference is set to status 2 here. app.status is left as it was.
                SharedPreferenceUtils.changePrefsStatus(this, 2);
                setFileBrowser(listsFragment);
            } else if (fragment == categoryFragment) {
                showPanelFragment(categoryFragment);

            }
        } else if (fragment == categoryFragment) {
            showPanelFragment(categoryFragment);
        } else if (fragment == listsFragment) {
            setFileBrowser(listsFragment);
        }
    }


    /**
     * The parameter shadows the listsFragment field. baseFragment is pointed at it and the task
     * result handler is rebuilt around it.
     */
    private void setFileBrowser(FileBrowserFragment listsFragment) {
        this.baseFragment = listsFragment;
        if (this.baseFragment != null) {
            app.taskResultHandler = TaskResultHandler.getInstance(this.baseFragment);
            app.setTaskResultHandler(app.taskResultHandler);
        }
        // The Handler binds to the calling thread's looper, so the button refresh and file reload
        // run in a later message rather than inside this call.
        new Handler().post(new Runnable() {
            public void run() {
                // In status 2 the toolbar is left alone. onStatusChanged still reloads the files.
                if (FilePrivateBrowserActivity.this.getCurrentStatus() != 2) {
                    updateButtonVisibility();
                }
                FilePrivateBrowserActivity.this.onStatusChanged(FilePrivateBrowserActivity.this.getStatus());
            }
        });
        currentFragment = listsFragment;
    }

    /**
     * The fragment must implement PanelListener, or the cast throws. The selection index is reset
     * to -1 and the shared file list is cleared before onShow, so the panel starts empty of
     * selections.
     */
    private void showPanelFragment(Fragment f) {
        SafeCountManager.selectedIndex = -1;
        this.backHandlingFragment = (PanelListener) f;
        if (this.baseFragment != null) {
            this.baseFragment.clearChecked();
        }
        app.fileInfoManager.setFileList(null);
        updateButtonVisibility();
        refreshOptions();
        if (this.backHandlingFragment != null) {
            this.backHandlingFragment.onShow();
        }
        currentFragment = f;
    }

    /**
     * Only the category panel and the list fragment are handled. When currentFragment is null or
     * anything else, no view changes.
     */
    public void updateButtonVisibility() {
        if (currentFragment == categoryFragment) {
            if (normalBar != null) {
                normalBar.setVisibility(View.VISIBLE);
            }
            if (this.searchBar != null) {
                this.searchBar.setVisibility(View.GONE);
            }
            // On the category panel the more button appears only in privacy mode, and search and
            // OK stay hidden.
            if (!CommonUtils.isInPrivacyMode(this)) {
                moreButton.setVisibility(View.GONE);
            } else {
                moreButton.setVisibility(View.VISIBLE);
            }
            searchButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else if (currentFragment == listsFragment) {

            switch (getCurrentStatus()) {

                case 1:
                    if (normalBar != null) {
                        normalBar.setVisibility(View.VISIBLE);
                    }
                    if (this.searchBar != null) {
                        this.searchBar.setVisibility(View.GONE);
                    }
                    moreButton.setVisibility(View.VISIBLE);
                    searchButton.setVisibility(View.VISIBLE);
                    editBackButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    break;
                case 2:
                    if (normalBar != null) {
                        normalBar.setVisibility(View.VISIBLE);
                    }
                    if (this.searchBar != null) {
                        this.searchBar.setVisibility(View.GONE);
                    }
                    // In status 2, sortOrder 2 is the add-files flow: OK and edit-back show while
                    // more and search hide. Any other sortOrder shows more and edit-back.
                    if (SafeCountManager.sortOrder == 2) {
                        moreButton.setVisibility(View.GONE);
                        searchButton.setVisibility(View.GONE);
                        okButton.setVisibility(View.VISIBLE);
                        editBackButton.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        okButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        searchButton.setVisibility(View.GONE);
                        editBackButton.setVisibility(View.VISIBLE);
                    }
                    break;
                // Status 3 hides the normal bar in favor of the search bar. The OK button is not
                // touched here.
                case 3:
                    if (normalBar != null) {
                        normalBar.setVisibility(View.GONE);
                    }
                    if (this.searchBar != null) {
                        this.searchBar.setVisibility(View.VISIBLE);
                    }
                    moreButton.setVisibility(View.GONE);
                    searchButton.setVisibility(View.GONE);
                    editBackButton.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private void onStatusChanged(int newStatus) {
        // The options menu is rebuilt for every status. Only statuses 1 and 2 reload the file
        // list, and status 1 also zeroes the selection count.
        invalidateOptionsMenu();
        switch (newStatus) {
            case 1:
                refreshFiles("");
                selectionCount = 0;
                break;

            case 2:
                refreshFiles("");
                break;

            default:
                break;
        }
    }

    /**
     * Complements updateButtonVisibility by handling the edit-mode flag, the home button and, in
     * status 1, the toolbar background. hideProgressBar calls both, with this method first.
     */
    private void applyModeUi(int status) {
        switch (status) {
            case 1:
                setEditMode(false);
                showHomeButton(true);
                if (normalBar != null) {
                    normalBar.setVisibility(View.VISIBLE);
                }
                if (searchBar != null) {
                    searchBar.setVisibility(View.GONE);
                }
                if (editBackButton != null) {
                    editBackButton.setVisibility(View.GONE);
                }
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
                // Search is hidden only on the category panel. In the list, updateButtonVisibility
                // decides whether it shows.
                if (currentFragment == categoryFragment) {
                    if (searchButton != null) {
                        searchButton.setVisibility(View.GONE);
                    }
                }
                setToolbarBackground(this.getResources().getDrawable(R.drawable.main_bar_color));
                selectionCount = 0;
                break;
            case 2:
                setEditMode(true);
                if (normalBar != null) {
                    normalBar.setVisibility(View.VISIBLE);
                }
                if (searchBar != null) {
                    searchBar.setVisibility(View.GONE);
                }
                showHomeButton(false);
                if (editBackButton != null) {
                    editBackButton.setVisibility(View.VISIBLE);
                }
                searchButton.setVisibility(View.GONE);
                break;
            case 3:
                setEditMode(false);
                showHomeButton(false);
                if (normalBar != null) {
                    normalBar.setVisibility(View.GONE);
                }
                if (searchBar != null) {
                    searchBar.setVisibility(View.VISIBLE);
                }
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
                if (editBackButton != null) {
                    editBackButton.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The query is ignored. List mode 1 loads by SafeCountManager.selectedIndex, and any other
     * mode by FileCategory.currentCategory. baseFragment must be set before this runs.
     */
    @Override
    protected void refreshFiles(String query) {
        if (SafeCountManager.sortOrder == 1) {
            // Only the sortOrder 1 path also marks app.currentMode as 2.
            app.currentMode = 2;
            baseFragment.loadFiles(app.currentPath, SafeCountManager.selectedIndex);
        } else {
            baseFragment.loadFiles(app.currentPath, FileCategory.currentCategory);
        }
    }

    @Override
    public void setShowHidden(boolean show) {
    }

    @Override
    public void onCategorySelected() {
        refreshOptions();
    }

    @Override
    public void updateMenuState(int selectCount, boolean copyItem, boolean cutItem, boolean deleteItem, boolean shareItem, boolean renameItem, boolean compressItem) {
        // In normal status with a select menu available, only that menu is enabled. Every other
        // case switches to the edit toolbar and stores the selection data.
        if (CommonUtils.isNormalStatus(app) && this.selectMenu != null) {
            this.selectMenu.setEnabled(true);
        } else {
            setToolbarBackground(this.getResources().getDrawable(R.drawable.edit_bar_bg));
            showHomeButton(false);
            if (this.editBar != null) {
                this.editBar.setVisibility(View.VISIBLE);
            }
            selectionCount = selectCount;
            canShare = copyItem;
            canCopy = deleteItem;
            canMove = shareItem;
            canRename = renameItem;
            canDelete = compressItem;
            // refreshForMode ignores the count and refreshes the buttons. setSortType(-1) then
            // retitles the path text, showing the count in title mode 1.
            refreshForMode(selectCount);
            invalidateOptionsMenu();
            setSortType(-1);
        }
    }

    @Override
    public void onItemsLoaded() {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void enterEditMode() {
        // Entering edit mode only releases any held wake lock.
        releaseWakeLock();
    }

    private void releaseWakeLock() {
        // The lock is released only while held and is nulled afterwards, so repeated calls do
        // nothing.
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
    }

    @Override
    public void setMultiSelect(boolean b) {
    }

    @Override
    public void showSortMenu() {
        // No sort menu is built here. The call just re-runs showListsOrCategory.
        showListsOrCategory();
    }

    public void saveStatus(final int Status) {
        // Both app.status and the stored preference are written, so in-memory readers and a later
        // restart see the same status.
        app.status = Status;
        SharedPreferenceUtils.changePrefsStatus(this, Status);
    }

    public int getCurrentStatus() {
        return getStatus();
    }

    @Override
    public void onBackPressed() {
        // Each back press first clears the activity tracker and resets the fragment's search and
        // menu. It then takes the first matching branch below, and every branch except the last
        // returns before super.onBackPressed.
        ActivityTracker.getInstance().clear();
        try {
            if (baseFragment != null) {
                baseFragment.search(null);
                baseFragment.dismissMenu();
            }
            // Exit case: the category panel with an inactive panel, or the plain list in status 1
            // with sortOrder 1. All shared state is reset to defaults, and shouldResetOnDestroy is
            // cleared so onDestroy does not reset it again.
            if ((currentFragment == categoryFragment && !backHandlingFragment.isActive()) ||
                    (currentFragment == listsFragment && SafeCountManager.sortOrder == 1 && getCurrentStatus() == 1)) {
                SafeCountManager.isSelecting = false;
                savedSelectedIndex = -1;
                savedCategory = -1;
                savedSortOrder = -1;
                savedStatus = 1;
                saveStatus(1);
                savedSelectedPaths.clear();
                savedSelectedNames.clear();
                SafeCountManager.viewMode = 1;
                app.mode = 1;
                SharedPreferenceUtils.changePrefCurrTag(app, "category");
                saveStatus(1);
                app.status = 1;
                SafeCountManager.sortOrder = 1;
                if (app != null) {
                    app.currentMode = 1;
                }
                FileCategory.currentCategory = -1;
                SafeCountManager.selectedIndex = -1;
                SafeCountManager.isRefreshing = false;
                currentFragment = null;
                pendingPermissionResult = false;
                shouldResetOnDestroy = false;
                finish();
                return;
            } else if (currentFragment == categoryFragment && backHandlingFragment.isActive()) {
                if (SafeCountManager.countPrivateFiles(this) <= 0) {
                    if (moreButton != null) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    backHandlingFragment.onToggled(true);
                } else {
                    showListsOrCategory();
                }
                return;
            } else if (currentFragment == listsFragment && SafeCountManager.sortOrder == 2) {
                backToCategoryFromEdit();
                return;
            } else if (this.getCurrentStatus() == 3) {
                SafeCountManager.viewMode = 1;
                saveStatus(1);
                resetListState();
                hideProgressBar();
                return;
            } else if (currentFragment == listsFragment) {
                if (SafeCountManager.selectedIndex == 12 && getCurrentStatus() == 1) {
                    finish();
                }
                // For example, the list in status 2 with sortOrder 1 reaches this point because
                // the earlier branches need status 1, sortOrder 2 or status 3. sortOrder is then
                // set to 1, and with private files present status 1 is saved and edit mode is left
                // in a posted task.
                if ((SafeCountManager.lastTimestamp == 1 && getCurrentStatus() == 1) ||
                        getCurrentStatus() == 2) {
                    SafeCountManager.sortOrder = 1;
                    if (SafeCountManager.countPrivateFiles(this) > 0) {
                        SafeCountManager.viewMode = 1;
                        this.saveStatus(1);
                        // Deferred so the status saved just above is in place before edit mode is
                        // left and the toolbar is rebuilt. baseFragment must be set when this
                        // runs.
                        new Handler().post(new Runnable() {
                            public void run() {
                                FilePrivateBrowserActivity.this.baseFragment.exitEditMode();
                                FilePrivateBrowserActivity.this.resetListState();
                                FilePrivateBrowserActivity.this.updateButtonVisibility();
                                FilePrivateBrowserActivity.this.applyModeUi(FilePrivateBrowserActivity.this.getCurrentStatus());
                            }
                        });
                        return;
                    }
                    // With no private files, back from edit mode goes to the category panel
                    // instead of an empty list.
                    switchToCategory();
                    SharedPreferenceUtils.changePrefCurrTag(app, "category");
                    SafeCountManager.viewMode = 1;
                    saveStatus(1);
                    this.applyModeUi(getCurrentStatus());
                } else if (baseFragment != null) {
                    baseFragment.navigateUp();
                }
                this.setSortType(-1);
                this.updateButtonVisibility();
                return;
            } else {
                pathText.setText(getSafeTitle());
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void showListsOrCategory() {
        // With private files present, a true result from isAllowPermission returns with no
        // fragment change. Otherwise the list is installed directly, with sortOrder 1 and selected
        // index 12.
        if (SafeCountManager.countPrivateFiles(this) > 0) {
            boolean allowedPermission = PermissionUtil.isAllowPermission(this);
            if (allowedPermission) {
                return;
            }
            baseFragment = listsFragment;
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentTransaction != null) {
                currentFragment = listsFragment;
                fragmentTransaction.replace(R.id.layout_content, listsFragment).commitAllowingStateLoss();
            }
            SafeCountManager.sortOrder = 1;
            SafeCountManager.selectedIndex = 12;
            resetListState();
        } else {
            // With no private files, the category panel is shown instead.
            showCategoryView();
        }
    }

    /**
     * For the categories listed, the title and SafeCountManager.selectedIndex are reset before
     * the list is shown again through onModeChanged.
     */
    private void resetListState() {
        if (FileCategory.currentCategory == 8 || FileCategory.currentCategory == 3
                || FileCategory.currentCategory == 2 || FileCategory.currentCategory == 7
                || FileCategory.currentCategory == 6 || FileCategory.currentCategory == 1) {
            pathText.setText(R.string.category_private);
            SafeCountManager.selectedIndex = 12;
        }
        // onModeChanged(false) switches to the list. If the list is already current, only
        // setFileBrowser runs, which posts the reload.
        onCategorySelected();
        onModeChanged(false);
    }

    /**
     * Used when leaving the add-files flow. Checked items are cleared before the category panel
     * replaces the list.
     */
    private void backToCategoryFromEdit() {
        if (baseFragment != null) {
            baseFragment.clearChecked();
        }
        SafeCountManager.isSelecting = true;
        showCategoryView();
        SafeCountManager.sortOrder = 1;
        saveStatus(1);
        hideProgressBar();
        // The more button is hidden after hideProgressBar, because applyModeUi for status 1 makes
        // it visible again.
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }

    private void switchToCategory() {
        switchFragment(categoryFragment);
    }

    /**
     * No progress bar is touched here. The toolbar is reapplied for the current status, and
     * updateButtonVisibility runs last so its per-fragment choices win.
     */
    @Override
    public void hideProgressBar() {
        int status = getStatus();
        applyModeUi(status);
        updateButtonVisibility();
    }


    /**
     * sortType is not read. With title mode 1 in status 2 the title is the selection count, so 3
     * selected items show "3".
     */
    @Override
    public void setSortType(int sortType) {

        if (app != null) {
            if (storageState == null) {
                // storageState is fetched lazily if initView ran before it was set.
                storageState = ObserverManager.getInstance();
            }
            if (SafeCountManager.lastTimestamp == 1) {
                if (getCurrentStatus() == 2) {
                    pathText.setText("" + selectionCount);
                } else {
                    pathText.setText(getSafeTitle());
                }
            } else {
                pathText.setText(getSafeTitle());
            }
        }
    }

    @Override
    public void showEmptyView() {
        refreshEmptyView();
    }

    @Override
    public void showPath(String s) {

    }

    @Override
    public void onTopReached() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void updateToolbar() {

    }

    @Override
    public void showTitle(String title) {

    }

    /**
     * Builds the more-menu view fresh each time. The four per-item actions start hidden and are
     * revealed below only in the list with sortOrder 1.
     */
    @Override
    public View createMoreMenu() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.privatebroswer_more_menu, null);
        TextView selectAll = (TextView) layout.findViewById(R.id.selectall_item_normal);
        TextView select = (TextView) layout.findViewById(R.id.select_item_normal);
        TextView addFile = (TextView) layout.findViewById(R.id.add_file_normal);
        TextView unselectAll = (TextView) layout.findViewById(R.id.unselectall_item_normal);
        TextView removeFile = (TextView) layout.findViewById(R.id.remove_item_normal);
        TextView deleteFile = (TextView) layout.findViewById(R.id.delete_item_safe);
        TextView entryDetail = (TextView) layout.findViewById(R.id.details_item_safe);
        // This view is bound to rename_item_safe, which onClick treats as rename.
        TextView removeFromSafeMode = (TextView) layout.findViewById(R.id.rename_item_safe);
        TextView shareOutFiles = (TextView) layout.findViewById(R.id.share_item_safe);
        deleteFile.setOnClickListener(this);
        entryDetail.setOnClickListener(this);
        removeFromSafeMode.setOnClickListener(this);
        shareOutFiles.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        unselectAll.setOnClickListener(this);
        removeFile.setOnClickListener(this);
        addFile.setOnClickListener(this);
        select.setOnClickListener(this);
        deleteFile.setVisibility(View.GONE);
        entryDetail.setVisibility(View.GONE);
        removeFromSafeMode.setVisibility(View.GONE);
        shareOutFiles.setVisibility(View.GONE);
        // On the category panel the menu offers only the add entry.
        if (currentFragment == categoryFragment) {
            addFile.setVisibility(View.VISIBLE);
            selectAll.setVisibility(View.GONE);
            unselectAll.setVisibility(View.GONE);
            removeFile.setVisibility(View.GONE);
            select.setVisibility(View.GONE);
        } else {
            // With a selection, isAllSelected decides whether select-all or unselect-all is
            // offered. Status 1 then hides select-all again at the step below.
            if (selectionCount != 0) {
                if (baseFragment.isAllSelected()) {
                    selectAll.setVisibility(View.GONE);
                    unselectAll.setVisibility(View.VISIBLE);
                } else {
                    selectAll.setVisibility(View.VISIBLE);
                    unselectAll.setVisibility(View.GONE);
                }
            }

            if (getCurrentStatus() == 1) {
                addFile.setVisibility(View.VISIBLE);
                removeFile.setVisibility(View.GONE);
                select.setVisibility(View.VISIBLE);
                selectAll.setVisibility(View.GONE);
            } else {
                // Outside status 1, sortOrder 2 offers neither add nor remove. Any other sortOrder
                // offers remove.
                if (SafeCountManager.sortOrder == 2) {
                    removeFile.setVisibility(View.GONE);
                    addFile.setVisibility(View.GONE);
                } else {
                    addFile.setVisibility(View.GONE);
                    removeFile.setVisibility(View.VISIBLE);
                }
                select.setVisibility(View.GONE);
            }

            // Example: status 2, sortOrder 1 and 1 selected shows remove, delete, details, rename
            // and share. With 3 selected only delete and share remain among the item actions. With
            // 0 selected, select-all replaces remove.
            if (selectionCount == 0) {
                if (getCurrentStatus() == 1) {
                    selectAll.setVisibility(View.GONE);
                } else {
                    selectAll.setVisibility(View.VISIBLE);
                    removeFile.setVisibility(View.GONE);
                }
                unselectAll.setVisibility(View.GONE);
            } else if (selectionCount == 1 && SafeCountManager.sortOrder == 1) {
                deleteFile.setVisibility(View.VISIBLE);
                entryDetail.setVisibility(View.VISIBLE);
                removeFromSafeMode.setVisibility(View.VISIBLE);
                shareOutFiles.setVisibility(View.VISIBLE);
            } else if (SafeCountManager.sortOrder == 1) {
                deleteFile.setVisibility(View.VISIBLE);
                entryDetail.setVisibility(View.GONE);
                removeFromSafeMode.setVisibility(View.GONE);
                shareOutFiles.setVisibility(View.VISIBLE);
            }
        }
        return layout;
    }


    /**
     * Switches to the list between onPanelHide and onPanelShow, so the panel sees the list come
     * back.
     */
    private void restoreListsFragment() {
        onPanelHide();
        switchFragment(listsFragment);
        onPanelShow();
    }

    /**
     * The count is ignored, and only the buttons are refreshed.
     */
    private void refreshForMode(int count) {
        updateButtonVisibility();
    }

    private String getSafeTitle() {
        return getString(R.string.safe_activity_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared by reference with this instance's view. A static set by another instance is
        // left in place.
        if (pathText == findViewById(R.id.private_path_text)) {
            pathText = null;
        }
        // Skipped when the back-exit path already reset everything and cleared the flag.
        if (shouldResetOnDestroy) {
            SafeCountManager.viewMode = 1;
            app.mode = 1;
            SharedPreferenceUtils.changePrefCurrTag(app, "category");
            saveStatus(1);
            app.status = 1;
            SafeCountManager.sortOrder = 1;
            if (app != null) {
                app.currentMode = 1;
            }
            FileCategory.currentCategory = -1;
            SafeCountManager.selectedIndex = -1;
            SafeCountManager.isRefreshing = false;
            currentFragment = null;
            pendingPermissionResult = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean hasPermission;
        // Only request code 3, the one checkPermissions uses, is handled. Each permission is
        // re-checked through PermissionChecker rather than read from grantResults.
        if (3 == requestCode) {
            for (String permission : permissions) {
                hasPermission =
                        PermissionChecker.checkSelfPermission(this, permission)
                                == PermissionChecker.PERMISSION_GRANTED;
                if (!hasPermission) {
                    // From Android M on, a denied permission marks a second request and closes the
                    // screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionUtil.setSecondRequestPermission(this);
                        finish();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // For example, if the counter is 1, the first granted permission raises it
                        // to 2, and the next resets it to 1 and shows the list or category.
                        if (permissionRetryCount == 2) {
                            permissionRetryCount = 1;
                            showListsOrCategory();
                        } else {
                            permissionRetryCount += 1;
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onStorageChanged(String path) {
        super.onStorageChanged(path);
        // Finishes only when the volume whose path equals the safe root's parent has gone. For
        // instance, if that parent equals the phone path captured in initView and the phone path
        // is no longer available, the screen closes.
        if (safeRootParent != null && storageState != null) {
            if (internalStoragePath != null && internalStoragePath.equals(safeRootParent) &&
                    !storageState.isPathAvailable(storageState.getPhonePath())) {
                finish();
            } else if (externalStoragePath != null && externalStoragePath.equals(safeRootParent) &&
                    !storageState.hasSdCard()) {
                finish();
            }

        }
    }

    /**
     * Unlike showPrivateCategory, this neither sets SafeCountManager.isSelecting nor hides the
     * more button. It does hide the count text and the search button.
     */
    public void showCategoryView() {
        fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (fragmentTransaction != null) {
            currentFragment = categoryFragment;
            fragmentTransaction.replace(
                    R.id.layout_content, categoryFragment).commitAllowingStateLoss();
            if (countText != null) {
                countText.setVisibility(View.GONE);
            }
            pathText.setText(R.string.category_private);
            if (searchButton != null) {
                searchButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Search mode is switched off before super.onClose runs. Returning false lets SearchView carry
     * out its default close behavior.
     */
    public boolean onClose() {
        setSearchMode(false);
        super.onClose();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onSearchSubmit(query);
        super.onQueryTextSubmit(query);
        // Returning true tells SearchView the submit was handled here.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return onSearchTextChanged(query);
    }

    @Override
    public void refreshList() {

    }

    @Override
    public void onScrollChanged() {

    }

    public void clearFragmentSelection() {
        if (baseFragment != null) {
            baseFragment.clearChecked();
        }
    }

    @Override
    public void onSearchClosed() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CommonDialogFragment dialogFragment = CommonDialogFragment.getInstance();
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE. The task creation time is stored on the app
            // before the fragment handles the click.
            case -2:
                if (this.baseFragment != null) {
                    app.createTaskTime = ProgressDialogHolder.getCreateTaskTime();
                    this.baseFragment.onDialogClick(which);
                }
                break;
            // -1 is DialogInterface.BUTTON_POSITIVE. With a shared dialog instance, its current
            // tag selects delete or remove-private, and the instance is then cleared. Without one,
            // the click is forwarded to the fragment. Any other button value is ignored.
            case -1:
                if (this.baseFragment != null) {
                    if (dialogFragment != null) {
                        String tag = CommonDialogFragment.getCurrentTag();
                        if (!tag.isEmpty() && tag.equals("DeleteDialogTag")) {
                            baseFragment.deleteSelected();
                        } else if (!tag.isEmpty() && tag.equals("removeprivateDialogTag")) {
                            baseFragment.removePrivate();
                        }
                        CommonDialogFragment.instance = null;
                    } else {
                        this.baseFragment.onDialogClick(which);
                    }
                }
                break;
        }


    }

    public void hideMoreMenuButton() {
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies the static state into the inherited saved fields that initView reads back after
        // recreation.
        savedCategory = FileCategory.currentCategory;
        savedSelectedIndex = SafeCountManager.selectedIndex;
        savedSortOrder = SafeCountManager.sortOrder;
        if (backHandlingFragment != null) {
            wasActive = backHandlingFragment.isActive();
        }
        savedSearchQuery = searchQuery;
        // savedStatus and the saved selections are refreshed only while the list is current.
        // Otherwise earlier values are kept.
        if (currentFragment == listsFragment) {
            savedStatus = getCurrentStatus();
        }
        if (baseFragment != null) {
            savedSelectedPaths.clear();
            savedSelectedNames.clear();
            if (currentFragment == listsFragment) {
                savedSelectedPaths.addAll(baseFragment.getSelectedPaths());
                savedSelectedNames.addAll(baseFragment.getSelectedNames());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Status 2 restores the list for either sortOrder. Status 3 with savedSortOrder 1 reopens
        // the list and restores the search. hideProgressBar then reapplies the toolbar in every
        // case.
        if (getCurrentStatus() == 2 && SafeCountManager.sortOrder == 1) {
            restoreListsFragment();
        } else if (getCurrentStatus() == 2 && SafeCountManager.sortOrder == 2) {
            restoreListsFragment();
        } else if (getCurrentStatus() == 3 && savedSortOrder == 1) {
            resetListState();
            restoreSearch();
        }
        hideProgressBar();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (baseFragment != null) {
            baseFragment.dismissMenu();
        }
        // An open popup is shown again, anchored to the more button after the configuration
        // change.
        if (popup != null) {
            reshowPopup(moreButton);
        }
        // Grid view is reapplied only to the list fragment, and only when the stored view mode is
        // "gridMode".
        if (currentFragment == listsFragment && app.viewBy.equals("gridMode")) {
            baseFragment.setViewMode("gridMode");
        }
    }
}
