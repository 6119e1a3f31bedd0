/*
 * Hosts the private area, swapping a category panel and a list browser in and out of one content
 * container. The toolbar buttons, the more-menu and back handling all follow which of the two is
 * current, plus the status and sort order. Much of the state lives in statics on this class,
 * SafeCountManager and FileCategory, so it is shared across instances. initView builds the
 * toolbar, picks the first panel and checks permissions. onAttachFragment, setBrowserFragment and
 * setPrivateFragment keep baseFragment and the app's task result handler pointing at the active
 * fragment. onSaveInstanceState, initView and onRestoreInstanceState carry status across
 * recreation, and onDestroy resets the shared statics to their defaults.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.PanelListener;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.fragment.FileBrowserFragment;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.fragment.PrivateCategoryFragment;
import com.fenlenex.filemanager.manager.ActivityTracker;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCountManager;
import com.fenlenex.filemanager.presenter.FileListView;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.PermissionUtil;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.velvatra.view.AnchoredPopup;

import java.io.File;

public class FilePrivateModeActivity extends FileBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener, PrivateCategoryFragment.PrivateCategoryListener, FileListView {

    /**
     * Static and set in initActionBar; onDestroy nulls it only while it is still the view this
     * instance's layout returns, so a reference set by a newer instance is kept.
     */
    public static TextView pathText;
    /**
     * Shared by showCategoryFragment, showSafeEntryFromBrowser and showSafeEntryIfEmpty;
     * switchFragment uses its own local transaction instead.
     */
    FragmentTransaction fragmentTransaction;
    FragmentManager fragmentManager;
    public PrivateCategoryFragment categoryFragment = null;
    private Toolbar toolbar = null;
    /**
     * Passed to the category panel via setCategory and reset to "category" on every initView.
     */
    private String currentTag = "category";
    /**
     * Static and compared by identity with categoryFragment and listsFragment to choose buttons,
     * menu items and back behaviour; onDestroy sets it to null.
     */
    public static Fragment currentFragment;
    /**
     * safeParentPath is the parent folder of the stored safe root; onStorageChanged compares it
     * with the two storage roots to decide whether to finish.
     */
    private String safeParentPath, primaryRootPath, secondaryRootPath;

    /**
     * Shows "<count>    <title>" while sort order is 1 outside the category panel, and is hidden
     * otherwise.
     */
    private TextView countText;

    /**
     * switchFragment hands this to setBrowserFragment, so it must be a FileBrowserFragment.
     */
    protected ListsFragment listsFragment;

    /**
     * Latest attached PanelListener, or the category panel after setPrivateFragment; its isActive
     * result decides whether the more button shows and how back behaves.
     */
    private PanelListener privateFragment;

    private LayoutInflater layoutInflater;

    /**
     * Released and nulled by releaseWakeLock only while it is held.
     */
    private PowerManager.WakeLock wakeLock;

    private String safePath;

    /**
     * Static, so it outlives a recreated instance in the same process. onSaveInstanceState sets it
     * to true. initViews consumes it only when savedStatus is 1 and it restores the category
     * panel.
     */
    private static boolean restorePending = false;

    /**
     * Cleared when any activity result arrives and in onDestroy.
     */
    public boolean resultPending = false;

    public ImageView moreButton, okButton;
    private ImageView sortButton, editBackButton;

    protected RelativeLayout contentFrame;

    /**
     * Every attached BaseFileFragment becomes baseFragment and every PanelListener becomes
     * privateFragment. The task result handler is then rebound to the latest browser fragment.
     * Exceptions are swallowed so super.onAttachFragment is always reached.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            if (fragment instanceof BaseFileFragment) {
                baseFragment = (BaseFileFragment) fragment;
            }

            if (fragment instanceof PanelListener) {
                privateFragment = (PanelListener) fragment;
            }

            // Read from the application again so the handler can be rebound even when this runs
            // before initView has assigned app.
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
        // Mode 3 is set while this activity is resumed; onDestroy sets mode 1 again.
        super.onResume();
        if (app != null) {
            app.currentMode = 3;
        }
    }

    /**
     * Needs the content view already set, since it looks up the toolbar and content frame;
     * initView calls it right after setContentView.
     */
    @Override
    public void initActionBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentFrame = (RelativeLayout) findViewById(R.id.content_frame);
        View view = layoutInflater.inflate(R.layout.private_actionbar, null);
        setSupportActionBar(toolbar);
        // The mask limits the change to the custom-view bit, leaving the other display options as
        // they were.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        toolbar.addView(view, params);
        Drawable d = getResources().getDrawable(R.drawable.ic_back);
        getSupportActionBar().setHomeAsUpIndicator(d);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        moreButton = (ImageView) view.findViewById(R.id.private_more_btn);
        editBackButton = (ImageView) view.findViewById(R.id.private_edit_back);
        sortButton = (ImageView) view.findViewById(R.id.private_sort_btn);
        pathText = (TextView) view.findViewById(R.id.private_path_text);
        okButton = (ImageView) view.findViewById(R.id.private_ok_btn);

        // Only the more button starts visible; updateActionBar and applyEditState show the others
        // later.
        editBackButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);

        editBackButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Until a panel sets its own text, the path text shows the safe title.
        pathText.setText(getSafeTitle());
    }

    @Override
    public void initView() {
        // setContentView must come first, because every findViewById below and in initActionBar
        // reads this layout.
        setContentView(R.layout.private_main);

        snackbarLayout = (LinearLayout) findViewById(R.id.snackbarlayout);
        snackbarText = (TextView) findViewById(R.id.snackbarlayout_text);
        contentContainer = (RelativeLayout) findViewById(R.id.content_frame);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        listsFragment = new ListsFragment();
        appBarParams = (AppBarLayout.LayoutParams) appBar.getChildAt(0).getLayoutParams();
        initActionBar();
        setupContent();
        final Intent intent = getIntent();
        app = FileManagerApplication.getInstance();
        // onAttachFragment may already have bound a handler; this binds one only when none exists
        // yet.
        if (app != null && baseFragment != null && app.taskResultHandler == null) {
            app.taskResultHandler = TaskResultHandler.getInstance(baseFragment);
            app.setTaskResultHandler(app.taskResultHandler);
        }
        if (intent != null) {
            // safePath stays null when the extra is absent.
            safePath = intent.getStringExtra("currentsafepath");
        }
        // A null or empty stored view mode writes "listMode" to the preferences. app.viewBy is
        // left unchanged in that branch.
        if (SharedPreferenceUtils.getPrefsViewBy(this) != null && !SharedPreferenceUtils.getPrefsViewBy(this).equals("")) {
            app.viewBy = SharedPreferenceUtils.getPrefsViewBy(this);
        } else {
            SharedPreferenceUtils.changePrefViewBy(this, "listMode");
        }
        currentTag = "category";
        countText = (TextView) findViewById(R.id.private_count_text);
        // The stored current tag is reset to "category" on every start, whatever it held before.
        SharedPreferenceUtils.changePrefCurrTag(app, "category");
        // For a stored root such as "/storage/card/safe", safeParentPath becomes "/storage/card".
        if (SharedPreferenceUtils.getCurrentSafeRoot(this) != null) {
            safeParentPath = new File(SharedPreferenceUtils.getCurrentSafeRoot(this)).getParent();
        }
        // A root path is recorded only if that storage is present now; a null root is skipped by
        // onStorageChanged.
        if (storageState != null) {
            if (storageState.isPathAvailable(storageState.getPhonePath()))
                primaryRootPath = storageState.getPhonePath();
            if (storageState.hasSdCard())
                secondaryRootPath = storageState.getSdPath();
        }

        if (listsFragment == null) {
            listsFragment = new ListsFragment();
        }
        if (categoryFragment == null) {
            categoryFragment = new PrivateCategoryFragment();
            categoryFragment.setCategory(currentTag);
        }

        // Runs before the saved status is read, so the permission request is issued whichever
        // panel ends up shown.
        checkPermissions();
        // savedStatus 1 restores the category panel only when a save is pending, the panel was
        // active, and at least one private file exists. Otherwise showSafeEntryIfEmpty decides.
        // savedStatus 2 persists status 2 and collapses the saved state back to 1. With
        // savedSortOrder 2 it also carries that order into SafeCountManager.
        if (savedStatus == 1) {
            if (!restorePending || !wasActive || (SafeCountManager.countPrivateFiles(this) <= 0)) {
                showSafeEntryIfEmpty();
            } else {
                restorePending = false;
                showCategoryFragment();
            }
        } else if (savedStatus == 2) {
            if (savedSortOrder == 2) {
                saveViewStatus(2);
                savedStatus = 1;
                SafeCountManager.sortOrder = savedSortOrder;
                savedSortOrder = 1;
            } else if (savedSortOrder == 1) {
                saveViewStatus(2);
                savedStatus = 1;
            }
        }

        // Cleared so that the next restore only sees a value captured by a later
        // onSaveInstanceState.
        wasActive = false;
        // Recomputes button visibility for whichever fragment the branches above left current.
        updateActionBar();
        updateActionBar();

    }


    /**
     * Replaces the content with the category panel directly, not through switchFragment, so
     * setPrivateFragment and onShow are not called here. currentFragment and the title change only
     * when a transaction was obtained; commitAllowingStateLoss lets this run even after state has
     * been saved.
     */
    public void showCategoryFragment() {
        SafeCountManager.isRefreshing = true;
        moreButton.setVisibility(View.GONE);
        sortButton.setVisibility(View.GONE);
        fragmentManager = getFragmentManager();
        if (fragmentManager != null)
            fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
            currentFragment = categoryFragment;
            fragmentTransaction.replace(R.id.layout_content, categoryFragment).commitAllowingStateLoss();
            pathText.setText(R.string.safe_activity_title);
        }
    }


    /**
     * Request code 3 must match the check in onRequestPermissionsResult. If permissionMap has
     * no entry for this class name, nothing is requested.
     */
    @Override
    public void checkPermissions() {
        // permissionMap is keyed by the class name. With permission allowed and the second-request
        // flag set, a dialog is shown instead of requesting again.
        String activityName = getClass().getName();
        if (PermissionUtil.isAllowPermission(this)) {
            if (PermissionUtil.isSecondRequestPermission(this)) {
                PermissionUtil.popPermissionDialog(activityName, this);
            } else {
                if (permissionMap.get(activityName) != null) {
                    PermissionUtil.checkAndRequestPermissions(this, permissionMap.get(activityName), 3);
                }
            }
        } else {
            if (permissionMap.get(activityName) != null) {
                PermissionUtil.checkAndRequestPermissions(this, permissionMap.get(activityName), 3);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultPending = false;
        // Request code 17 with permission still not allowed falls back to showSafeEntryIfEmpty;
        // any other result re-runs the permission check.
        if (!PermissionUtil.isAllowPermission(this) && (requestCode == 17)) {
            showSafeEntryIfEmpty();
        } else {
            checkPermissions();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isSelectMode;
        switch (item.getItemId()) {
            // The toolbar home arrow behaves like back and consumes the event.
            case android.R.id.home:
                onBackPressed();
                isSelectMode = true;
                break;

            default:
                isSelectMode = super.onOptionsItemSelected(item);
        }
        return isSelectMode;
    }

    /**
     * Routes clicks from the toolbar buttons and the more-menu items. super.onClick runs after
     * every case except the early return in edit-back.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_item_normal:
                if (popup != null)
                    popup.dismiss();
                if (baseFragment != null)
                    baseFragment.enterSelectMode();
                break;
            case R.id.private_edit_back:
                editBackButton.setVisibility(View.GONE);
                showHomeButton(true);
                // In the list with sort order 2, edit-back goes straight to the category panel and
                // returns without reaching super.onClick.
                if (currentFragment == listsFragment && SafeCountManager.sortOrder == 2) {
                    exitToCategory();
                    return;
                }
                // Otherwise edit mode ends with sort order 1 and status 1, and hideProgressBar
                // restores the bar. The fragment then shows the category panel when no private
                // files remain, or reloads the list.
                SafeCountManager.sortOrder = 1;
                saveViewStatus(1);
                hideProgressBar();
                if (baseFragment != null) {
                    baseFragment.exitEditMode();
                    if ((SafeCountManager.countPrivateFiles(this) <= 0))
                        showSafeEntryIfEmpty();
                    else
                        refreshAfterSafe();
                }
                break;
            case R.id.private_more_btn:
                int offXDp = getResources().getDimensionPixelSize(R.dimen.more_menu_pop_xoff);
                int offYDp = getResources().getDimensionPixelSize(R.dimen.more_menu_pop_yoff);
                int width = getResources().getDimensionPixelSize(R.dimen.sort_menu_width);
                // A fresh menu is built on each press so createMoreMenu reflects the current
                // fragment, status and selection.
                popup = new AnchoredPopup(createMoreMenu(), width, -2, this);
                popup.showAt(moreButton, offXDp, offYDp);
                break;
            case R.id.private_sort_btn:
                // The sort popup is anchored to the more button, not the sort button.
                showPopup(2, moreButton);
                break;
            case R.id.private_ok_btn:
                if (baseFragment != null) {
                    baseFragment.confirmAdd();
                }
                break;
            // Select All and Unselect All both call the same fragment method.
            case R.id.selectall_item_normal:
            case R.id.unselectall_item_normal:
                if (popup != null)
                    popup.dismiss();
                if (baseFragment != null) {
                    baseFragment.selectAll();
                }
                break;
            case R.id.add_file_normal:
                if (popup != null)
                    popup.dismiss();
                if (moreButton != null)
                    moreButton.setVisibility(View.GONE);
                // Adding files first clears any checked items. With the category panel current and
                // a listener present, the panel is toggled; otherwise the category panel is shown.
                clearFragmentSelection();
                if(privateFragment!=null&&currentFragment==categoryFragment){
                    privateFragment.onToggled(false);
                }else{
                    showCategoryFragment();
                }
                break;
            case R.id.remove_item_normal:
                if (popup != null)
                    popup.dismiss();
                if (baseFragment != null) {
                    baseFragment.requestRemovePrivate();
                }
                break;
            default:
                break;
        }
        super.onClick(view);
    }


    @Override
    public void updateToolbar() {

    }

    @Override
    public void showTitle(String title) {

    }


    @Override
    public void refreshList() {

    }


    @Override
    public void onCategorySelected() {
        // refreshOptions is empty in this class, so selecting a category changes nothing here by
        // itself.
        refreshOptions();
    }

    @Override
    protected void refreshOptions() {
    }


    /**
     * The back flag is ignored; this always switches to the list, creating it if needed.
     */
    @Override
    public void onModeChanged(boolean back) {
        if (listsFragment == null) {
            listsFragment = new ListsFragment();
        }
        switchFragment((Fragment) listsFragment);

    }


    /**
     * currentCategory is reset to -1 only when leaving a fragment other than the category panel.
     * For example, category panel to list keeps the chosen category, while list back to category
     * clears it.
     */
    public void switchFragment(Fragment fragment) {
        if (currentFragment != categoryFragment)
            FileCategory.currentCategory = -1;
        fragmentManager = getFragmentManager();

        // If the fragment is already current, no transaction is made, but the matching set method
        // still runs to rebind state.
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.layout_content, fragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = fragment;
            if (fragment == listsFragment) {
                setBrowserFragment(listsFragment);
            } else if (fragment == categoryFragment) {
                setPrivateFragment(categoryFragment);
            }
        } else if (fragment == categoryFragment) {
            setPrivateFragment(categoryFragment);
        } else if (fragment == listsFragment) {
            setBrowserFragment(listsFragment);
        }

    }

    /**
     * Makes the fragment the target of baseFragment and of the task result handler. The bar update
     * and reload are posted through a Handler on this thread's looper, so they run after the
     * current call returns.
     */
    private void setBrowserFragment(FileBrowserFragment fileBrowserFragment) {
        baseFragment = fileBrowserFragment;
        if (baseFragment != null) {
            app.taskResultHandler = TaskResultHandler.getInstance(baseFragment);
            app.setTaskResultHandler(app.taskResultHandler);
        }
        new Handler().post(new Runnable() {

            @Override
            public void run() {
                updateActionBar();
                applyNavigationState(getStatus());
            }
        });

        // currentFragment is also set here, so this method leaves it correct even when called on
        // its own.
        currentFragment = fileBrowserFragment;
    }

    /**
     * The argument must implement PanelListener or the cast throws. Entering the panel resets
     * selectedIndex to -1 and empties app.fileInfoManager's list.
     */
    private void setPrivateFragment(Fragment fragment) {
        SafeCountManager.selectedIndex = -1;
        privateFragment = (PanelListener) fragment;
        // Checked items in the previous browser fragment are cleared before the panel is shown.
        if (baseFragment != null)
            baseFragment.clearChecked();
        app.fileInfoManager.setFileList(null);
        updateActionBar();
        refreshOptions();

        if (privateFragment != null)
            privateFragment.onShow();
        currentFragment = fragment;
    }


    /**
     * Sets button visibility from the current fragment and status; for any other current fragment,
     * including null, nothing changes. For example, the list in status 2 with sort order 2 shows
     * only the ok and edit-back buttons.
     */
    public void updateActionBar() {
        if (currentFragment == categoryFragment) {
            if (privateFragment != null && privateFragment.isActive())
                moreButton.setVisibility(View.GONE);
            else
                moreButton.setVisibility(View.VISIBLE);
            sortButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else if (currentFragment == listsFragment) {
            switch (currentStatus()) {
                case 1:
                    moreButton.setVisibility(View.VISIBLE);
                    sortButton.setVisibility(View.VISIBLE);
                    editBackButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    break;
                case 2:
                    if (SafeCountManager.sortOrder == 2) {
                        moreButton.setVisibility(View.GONE);
                        sortButton.setVisibility(View.GONE);
                        okButton.setVisibility(View.VISIBLE);
                        editBackButton.setVisibility(View.VISIBLE);
                    } else {
                        okButton.setVisibility(View.GONE);
                        moreButton.setVisibility(View.VISIBLE);
                        sortButton.setVisibility(View.GONE);
                        editBackButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both states reload. Only state 1 also resets selectionCount to 0.
     */
    private void applyNavigationState(int navigationState) {
        invalidateOptionsMenu();
        switch (navigationState) {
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
     * Status 1 restores the normal bar: home shown, edit-back hidden, more shown unless the panel
     * is active, private background, selection count 0. Status 2 shows the edit bar and edit-back
     * and hides home and sort.
     */
    private void applyEditState(int navigationState) {
        switch (navigationState) {
            case 1:
                showHomeButton(true);
                if (editBackButton != null) {
                    editBackButton.setVisibility(View.GONE);
                }
                if (moreButton != null) {
                    if (privateFragment != null && privateFragment.isActive())
                        moreButton.setVisibility(View.GONE);
                    else
                        moreButton.setVisibility(View.VISIBLE);
                }

                if (currentFragment == categoryFragment) {
                    if (sortButton != null)
                        sortButton.setVisibility(View.GONE);
                }
                setToolbarBackground(getResources().getDrawable(R.drawable.main_bar_private_color));
                selectionCount = 0;
                break;

            case 2:
                if (editBar != null)
                    editBar.setVisibility(View.VISIBLE);
                showHomeButton(false);
                if (editBackButton != null) {
                    editBackButton.setVisibility(View.VISIBLE);
                }
                sortButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * filterPattern is not read. sortOrder 1 loads by SafeCountManager.selectedIndex with mode 5.
     * Any other order loads by FileCategory.currentCategory with mode 2. baseFragment must
     * already be set.
     */
    @Override
    protected void refreshFiles(String filterPattern) {
        if (SafeCountManager.sortOrder == 1) {
            baseFragment.loadFiles(app.currentPath, SafeCountManager.selectedIndex);
        } else
            baseFragment.loadFiles(app.currentPath, FileCategory.currentCategory);
    }

    @Override
    public void updateMenuState(int count, boolean copyItem, boolean cutItem, boolean deleteItem, boolean shareItem, boolean renameItem, boolean compressItem) {
        // The else branch also runs in normal status when selectMenu is null.
        if (CommonUtils.isNormalStatus(app) && selectMenu != null)
            selectMenu.setEnabled(true);
        else {
            setToolbarBackground(getResources().getDrawable(R.drawable.edit_bar_bg));
            showHomeButton(false);
            if (editBar != null) {
                editBar.setVisibility(View.VISIBLE);
            }
            selectionCount = count;
            canShare = copyItem;
            canCopy = deleteItem;
            canMove = shareItem;
            canRename = renameItem;
            canDelete = compressItem;
            updateButtons(count);
            invalidateOptionsMenu();
            // The argument is not read; the call refreshes the count text and the title, which
            // shows the selection count in status 2 when lastTimestamp is 1.
            setSortType(-1);

        }
    }


    @Override
    public void onPaused() {

    }

    /**
     * ActivityTracker is cleared on every back press. Each handled branch returns before
     * super.onBackPressed. Anything not handled, and any caught exception, ends in the default
     * back action.
     */
    @Override
    public void onBackPressed() {
        ActivityTracker.getInstance().clear();
        try {
            if (baseFragment != null) {
                baseFragment.search(null);
                baseFragment.dismissMenu();
            }


            if (currentFragment == categoryFragment && !privateFragment.isActive()) {
                restorePending = false;
                SafeCountManager.isRefreshing = false;
                finish();
                return;
            }
            if (currentFragment == categoryFragment && privateFragment.isActive()) {
                // With no private files, the panel is toggled instead of leaving. The more button
                // reappears only if the panel became inactive.
                if (SafeCountManager.countPrivateFiles(this) <= 0) {
                    privateFragment.onToggled(true);
                    if (moreButton != null && !privateFragment.isActive()) {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                showSafeEntryIfEmpty();
                return;
            }
            if (currentFragment == listsFragment && SafeCountManager.sortOrder == 2) {
                exitToCategory();
                return;
            }
            if (currentFragment == listsFragment) {
                // finish() does not return by itself, so the method returns right after it.
                if (SafeCountManager.selectedIndex == 12 && currentStatus() == 1) {
                    finish();
                    return;
                }
                // Status 2, or status 1 with lastTimestamp 1, returns to sort order 1. With files
                // left, edit mode ends and the list reloads in a posted task; with none, the
                // category panel opens with status 1. In any other state, the browser goes up one
                // level.
                if (((SafeCountManager.lastTimestamp == 1 && currentStatus() == 1) || currentStatus() == 2)) {
                    SafeCountManager.sortOrder = 1;
                    if (SafeCountManager.countPrivateFiles(this) > 0) {
                        SafeCountManager.viewMode = 1;
                        saveViewStatus(1);
                        // Posted so it runs after this back handling returns; baseFragment must
                        // still be non-null at that point.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {

                                baseFragment.exitEditMode();
                                refreshAfterSafe();
                                updateActionBar();
                                applyEditState(currentStatus());
                            }
                        });
                        return;
                    } else {
                        openCategory();
                        SharedPreferenceUtils.changePrefCurrTag(app, "category");
                        SafeCountManager.viewMode = 1;
                        saveViewStatus(1);
                        applyEditState(currentStatus());
                    }
                } else if (baseFragment != null) {
                    baseFragment.navigateUp();
                }
                // Refreshes the count and title first, then the buttons, after either outcome
                // above.
                setSortType(-1);
                updateActionBar();
                return;
            }
            // Reached only when neither panel is current, for example when currentFragment is
            // null.
            pathText.setText(getSafeTitle());
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * For categories 8, 3, 2, 7 and 6, the title is reset and selectedIndex becomes 12. Every call
     * then ends with the list current, through onModeChanged.
     */
    private void refreshAfterSafe() {
        if (FileCategory.currentCategory == 8 || FileCategory.currentCategory == 3 || FileCategory.currentCategory == 2 || FileCategory.currentCategory == 7 || FileCategory.currentCategory == 6) {
            pathText.setText(R.string.safe_activity_title);
            SafeCountManager.selectedIndex = 12;
        }
        onCategorySelected();
        onModeChanged(false);
    }

    /**
     * Goes through switchFragment, so unlike showCategoryFragment it also runs setPrivateFragment
     * and the panel's onShow.
     */
    private void openCategory() {
        switchFragment((Fragment) categoryFragment);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Activity.onNewIntent does not replace getIntent, and safePath is read only in initView,
        // so a new intent leaves safePath unchanged.
        super.onNewIntent(intent);
    }

    /**
     * Inflates the more-menu, sends every item's click to onClick, and sets each item's visibility
     * from the current fragment, status, sort order and selection. Items this code does not touch
     * keep their layout visibility.
     */
    @Override
    public View createMoreMenu() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.private_more_menu, null);
        TextView selectAllView = (TextView) menuView.findViewById(R.id.selectall_item_normal);
        TextView selectView = (TextView) menuView.findViewById(R.id.select_item_normal);
        TextView addFileView = (TextView) menuView.findViewById(R.id.add_file_normal);
        TextView unselectAllView = (TextView) menuView.findViewById(R.id.unselectall_item_normal);
        TextView removeView = (TextView) menuView.findViewById(R.id.remove_item_normal);
        selectAllView.setOnClickListener(this);
        unselectAllView.setOnClickListener(this);
        removeView.setOnClickListener(this);
        addFileView.setOnClickListener(this);
        selectView.setOnClickListener(this);

        // The blocks below run in order, and later ones override earlier ones. For example, status
        // 1 with 3 selected may first show Select All, and then the status-1 block hides it again.
        // baseFragment must be non-null when selectionCount is not 0 outside the category panel.
        if (currentFragment == categoryFragment) {
            addFileView.setVisibility(View.VISIBLE);
            selectAllView.setVisibility(View.GONE);
            unselectAllView.setVisibility(View.GONE);
            removeView.setVisibility(View.GONE);
            selectView.setVisibility(View.GONE);
        } else if (currentFragment != categoryFragment) {
            if (selectionCount != 0) {
                if ((baseFragment.isAllSelected())) {
                    selectAllView.setVisibility(View.GONE);
                    unselectAllView.setVisibility(View.VISIBLE);
                } else {
                    selectAllView.setVisibility(View.VISIBLE);
                    unselectAllView.setVisibility(View.GONE);
                }
            }
            if (currentStatus() == 1) {
                addFileView.setVisibility(View.VISIBLE);
                removeView.setVisibility(View.GONE);
                selectView.setVisibility(View.VISIBLE);
                selectAllView.setVisibility(View.GONE);
            } else {
                if (SafeCountManager.sortOrder == 2) {
                    removeView.setVisibility(View.GONE);
                    addFileView.setVisibility(View.GONE);
                } else {
                    addFileView.setVisibility(View.GONE);
                    removeView.setVisibility(View.VISIBLE);
                }
                selectView.setVisibility(View.GONE);
            }
            // Worked case: list, status 2, sort order 1, count 0. The status block shows Remove
            // and hides Add and Select; this block then shows Select All and hides Remove, leaving
            // only Select All visible.
            if (selectionCount == 0) {
                if (currentStatus() == 1) {
                    selectAllView.setVisibility(View.GONE);
                } else {
                    selectAllView.setVisibility(View.VISIBLE);
                    removeView.setVisibility(View.GONE);
                }

                unselectAllView.setVisibility(View.GONE);
            }
        }
        return menuView;
    }

    /**
     * The value is not read and nothing happens while app is null. With a count of 4 in sort order
     * 1 outside the category panel, the count text reads "4    " followed by the title.
     */
    @Override
    public void setSortType(int value) {
        if (app != null) {

            // storageState is fetched here if it was not set yet.
            if (storageState == null)
                storageState = ObserverManager.getInstance();

            if (SafeCountManager.sortOrder == 1 && currentFragment != categoryFragment) {
                countText.setVisibility(View.VISIBLE);
                countText.setText(SafeCountManager.countPrivateFiles(this) + "    " + getString(R.string.safe_activity_title));
            } else {
                countText.setVisibility(View.GONE);
            }

            if (SafeCountManager.lastTimestamp == 1) {
                if (currentStatus() == 2) {
                    pathText.setText("" + selectionCount);
                } else
                    pathText.setText(getSafeTitle());
            } else {
                pathText.setText(getSafeTitle());
            }

        }
    }

    /**
     * count is not read; only the bar visibility is recomputed.
     */
    private void updateButtons(int count) {
        updateActionBar();
    }

    @Override
    public void showEmptyView() {
        refreshEmptyView();
    }

    private String getSafeTitle() {
        return getString(R.string.safe_activity_title);
    }

    /**
     * Entering edit mode here only releases the wake lock if it is held.
     */
    @Override
    public void enterEditMode() {
        releaseWakeLock();
    }

    @Override
    public void setMultiSelect(boolean multiSelect) {

    }


    /**
     * Resets the shared statics and the stored status to defaults: status 1, sort order 1, view
     * mode 1, no category or index, hidden files off and app mode 1. The next instance or another
     * screen then starts from a known state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pathText == findViewById(R.id.private_path_text)) {
            pathText = null;
        }
        SafeCountManager.viewMode = 1;
        saveViewStatus(1);
        SafeCountManager.sortOrder = 1;

        countText.setVisibility(View.GONE);
        if (app != null) {
            app.currentMode = 1;
        }
        SafeCountManager.showHidden = false;
        FileCategory.currentCategory = -1;
        SafeCountManager.selectedIndex = -1;
        currentFragment = null;
        resultPending = false;
    }

    @Override
    public void showSortMenu() {
        showSafeEntryIfEmpty();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Denying any permission on M or later records a second request and finishes, but the loop
        // still runs for the remaining entries. Each granted one advances permissionRetryCount.
        // Starting from 1: the first grant makes it 2, and the next resets it to 1 and shows the
        // safe entry.
        if (3 == requestCode) {
            for (String permission : permissions) {
                if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PermissionUtil.setSecondRequestPermission(this);
                        this.finish();
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissionRetryCount == 2) {
                            permissionRetryCount = 1;
                            showSafeEntryIfEmpty();
                        } else {
                            permissionRetryCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setShowHidden(boolean value) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSearchClosed() {

    }

    /**
     * && binds tighter than ||, but the outer parentheses apply both null guards to both cases.
     * Example: a safe parent "/storage/card" equal to the secondary root finishes the activity
     * once the SD card is gone.
     */
    @Override
    public void onStorageChanged(final String path) {
        super.onStorageChanged(path);
        if (safeParentPath != null && storageState != null && (primaryRootPath != null && primaryRootPath.equals(safeParentPath) && !storageState.isPathAvailable(storageState.getPhonePath()) || (secondaryRootPath != null && secondaryRootPath.equals(safeParentPath) && !storageState.hasSdCard())))
            finish();
    }

    @Override
    public void onTopReached() {

    }

    @Override
    public void showPath(String path) {

    }

    /**
     * Used as the general step to restore the bar: it reapplies the edit state for the current
     * status, then the buttons.
     */
    @Override
    public void hideProgressBar() {
        applyEditState(getStatus());
        updateActionBar();
    }


    /**
     * Like showCategoryFragment, but it also hides the count text and the sort button, and it does
     * not set isRefreshing or hide the more button.
     */
    public void showSafeEntryFromBrowser() {
        fragmentManager = getFragmentManager();
        if (fragmentManager != null)
            fragmentTransaction = fragmentManager.beginTransaction();
        if (fragmentTransaction != null) {
            currentFragment = categoryFragment;
            fragmentTransaction.replace(R.id.layout_content, categoryFragment).commitAllowingStateLoss();
            pathText.setText(R.string.safe_activity_title);
            if (countText != null)
                countText.setVisibility(View.GONE);
            if (sortButton != null)
                sortButton.setVisibility(View.GONE);
        }
    }

    /**
     * Checked items are cleared before leaving the list. The more button is hidden last because
     * hideProgressBar, through updateActionBar, shows it again when the panel is inactive.
     */
    public void exitToCategory() {
        if (baseFragment != null)
            baseFragment.clearChecked();
        SafeCountManager.isRefreshing = true;
        showSafeEntryFromBrowser();
        SafeCountManager.sortOrder = 1;
        saveViewStatus(1);
        hideProgressBar();
        if (moreButton != null)
            moreButton.setVisibility(View.GONE);
    }

    /**
     * With files and permission not allowed, the list opens at index 12 with sort order 1 and the
     * count shown. With zero files, the category panel opens. With files and permission allowed,
     * nothing changes.
     */
    public void showSafeEntryIfEmpty() {
        int count = SafeCountManager.countPrivateFiles(this);
        if (count > 0) {
            if (!PermissionUtil.isAllowPermission(this)) {
                // Because currentFragment is already the list when refreshAfterSafe calls
                // switchFragment, that call skips the transaction and only runs
                // setBrowserFragment.
                baseFragment = listsFragment;
                fragmentManager = getFragmentManager();
                fragmentTransaction = fragmentManager.beginTransaction();
                if (fragmentTransaction != null) {
                    currentFragment = listsFragment;
                    fragmentTransaction.replace(R.id.layout_content, listsFragment).commitAllowingStateLoss();
                }
                SafeCountManager.sortOrder = 1;
                SafeCountManager.selectedIndex = 12;
                countText.setVisibility(View.VISIBLE);
                countText.setText(count + "    " + getString(R.string.safe_activity_title));
                refreshAfterSafe();
            }
        } else
            showSafeEntryFromBrowser();
    }

    public void clearFragmentSelection() {
        if (baseFragment != null) {
            baseFragment.clearChecked();
        }
    }

    @Override
    public void clearSelection() {

    }


    /**
     * Keeps app.status and the stored preference in step; later reads go through getStatus.
     */
    public void saveViewStatus(int statusMode) {
        app.status = statusMode;
        SharedPreferenceUtils.changePrefsStatus(this, statusMode);
    }

    public int currentStatus() {
        return getStatus();
    }

    @Override
    public void onScrollChanged() {
    }

    @Override
    public void onItemsLoaded() {

    }

    /**
     * wakeLock is nulled after release, so a later call does nothing.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * savedStatus is updated only while the list is current, so otherwise the previous value is
     * kept. The selection lists are always cleared when a browser fragment exists, but are
     * refilled only from the list.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        restorePending = true;
        savedCategory = FileCategory.currentCategory;
        savedSelectedIndex = SafeCountManager.selectedIndex;
        savedSortOrder = SafeCountManager.sortOrder;
        if (privateFragment != null)
            wasActive = privateFragment.isActive();
        savedPath = app.currentPath;

        if (currentFragment == listsFragment)
            savedStatus = currentStatus();
        if (baseFragment != null) {
            savedSelectedNames.clear();
            savedSelectedPaths.clear();
            if (currentFragment == listsFragment) {
                savedSelectedNames.addAll(baseFragment.getSelectedNames());
                savedSelectedPaths.addAll(baseFragment.getSelectedPaths());
            }
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstance) {
        super.onRestoreInstanceState(savedInstance);
        if ((currentStatus() == 2 && SafeCountManager.sortOrder == 1)) {
            restoreListFragment();
        } else if ((currentStatus() == 2 && SafeCountManager.sortOrder == 2)) {
            restoreListFragment();
        }
        hideProgressBar();
    }

    /**
     * The panel is hidden before the switch and shown again after it.
     */
    private void restoreListFragment() {
        onPanelHide();
        switchFragment((Fragment) listsFragment);
        onPanelShow();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CommonDialogFragment commonDialogFragment;
        commonDialogFragment = CommonDialogFragment.getInstance();
        switch (i) {

            case DialogInterface.BUTTON_NEGATIVE:
                if (baseFragment != null) {
                    app.createTaskTime = ProgressDialogHolder.getCreateTaskTime();
                    baseFragment.onDialogClick(i);
                }
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (baseFragment != null) {
                    if (commonDialogFragment != null) {
                        String currentTag = CommonDialogFragment.getCurrentTag();
                        if (!currentTag.isEmpty() && currentTag.equals("DeleteDialogTag")) {
                            baseFragment.deleteSelected();
                        } else if (!currentTag.isEmpty() && currentTag.equals("removeprivateDialogTag")) {
                            baseFragment.removePrivate();
                        }
                        CommonDialogFragment.instance = null;
                        break;
                    } else {
                        baseFragment.onDialogClick(i);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // An open popup is shown again, anchored to the more button, after the configuration
        // change.
        if (popup != null) {
            reshowPopup(moreButton);
        }
        if (currentFragment == listsFragment) {
            // Grid mode is reapplied to the list after a configuration change. app.viewBy must
            // be non-null here.
            if (app.viewBy.equals("gridMode")) {
                baseFragment.setViewMode("gridMode");
            }
        }
    }

}
