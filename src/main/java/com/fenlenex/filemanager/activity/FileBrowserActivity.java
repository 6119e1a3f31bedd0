/*
 * Runs the app's main screen: onCreate wires the selection bar, toolbar, search view, hidden-files
 * checkbox, sort button and side menu, then either builds the home right away when the storage
 * permission is held or waits for the splash to close and asks for it. The home and the file list
 * are two fragments that showHome adds once to one container, the list hidden, and
 * setStorageVisible swaps which one shows and points the application's task result handler at it.
 * Shared state lives on the application object (status, showHidden, currentPath) and in static
 * fields, which the click, back and interaction handlers read to pick their action.
 */
package com.fenlenex.filemanager.activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SearchView;

import com.fenlenex.filemanager.FeatureConfig;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.WelcomeAdScreen;
import com.fenlenex.filemanager.dialog.ProgressDialogHolder;
import com.fenlenex.filemanager.fragment.CategoryFragment;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.fragment.PermissionFragment;
import com.fenlenex.filemanager.home.MenuListBuilder;
import com.fenlenex.filemanager.launch.NotifyBarLauncher;
import com.fenlenex.filemanager.manager.FileCategory;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.presenter.StorageInfoView;
import com.fenlenex.filemanager.presenter2.MenuPresenter;
import com.fenlenex.filemanager.setting.SettingActivity;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.task.BaseFileTask;
import com.fenlenex.filemanager.utils.PermissionUtil;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.ralrobex.spaceplus.boost.ShortCutListActivity;
import com.ralrobex.spaceplus.setting.history.HistoryActivity;

/**
 * The main screen (the launcher's): the splash over it at the start, then the storage
 * permission screen or the home (storages, categories, cleaner shortcuts) and the file list a
 * storage or category opens, the side menu, the search bar and the selection bar.
 */
public class FileBrowserActivity extends FileBaseActivity implements StorageInfoView,
        MenuListBuilder.OnMenuItemClickListener {
    /** The selection bar (copy, cut, paste, delete, share). */
    public static View bottomBar;
    /** The home may show the ad category in place of Bluetooth. */
    public static boolean adCategoryEnabled;
    /**
     * Shared application state read and written here: showHidden, status, currentPath,
     * taskScheduler, taskResultHandler and fileInfoManager.
     */
    private final FileManagerApplication app = FileManagerApplication.getInstance();
    /**
     * categoryFragment and listsFragment are created together in showHome and stay null until the
     * permission is held; a non-null categoryFragment is the sign that the home exists.
     */
    private CategoryFragment categoryFragment;
    private ListsFragment listsFragment;
    /**
     * Set only while the permission screen is in the container; showHome clears it, and onResume
     * uses it to tell that the user may have come back from the settings page.
     */
    private PermissionFragment permissionFragment;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_browser);
        mainView = findViewById(R.id.main_view);
        // Every child of the selection bar gets this activity as its click listener, so all its
        // actions arrive in onClick, which passes on to the base class whatever it does not handle
        // itself.
        bottomBar = findViewById(R.id.bottom_bar);
        for (int i = 0; i < ((ViewGroup) bottomBar).getChildCount(); i++) {
            ((ViewGroup) bottomBar).getChildAt(i).setOnClickListener(this);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        SearchView searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // The saved hidden-files choice is loaded into the application before any list loads, and
        // the checkbox mirrors it.
        app.showHidden = SharedPreferenceUtils.isShowHidden(this);
        ((CheckBox) findViewById(R.id.show_hidden_btn)).setChecked(app.showHidden);
        findViewById(R.id.show_hidden_btn).setOnClickListener(this);
        findViewById(R.id.sort_btn).setOnClickListener(this);
        new MenuPresenter(this).bind(this, (RecyclerView) findViewById(R.id.menu_list), this);
        // With the permission already held, the home is built now, so onWelcomeFinished later
        // finds categoryFragment set and requests nothing.
        if (PermissionUtil.checkAppPermission(this)) {
            showHome();
        }
        // With the splash feature on, the main view stays invisible while WelcomeAdScreen runs
        // with this activity; onWelcomeFinished is the step for when the splash closes, run
        // directly here when the feature is off.
        if (FeatureConfig.isFeatureEnabled(this, "def_filemanager_welcome_screen")) {
            mainView.setVisibility(View.INVISIBLE);
            new WelcomeAdScreen(this, (ViewGroup) findViewById(R.id.welcome_container), this, getWindow()).start();
        } else {
            onWelcomeFinished();
        }
        // The launching intent goes through the same path as later ones, so a notification that
        // started the activity still cancels its task or opens its progress dialog.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // bottomBar is static and shared across instances; it is cleared only if it is still this
        // instance's bar, so a newer instance that already replaced it keeps its own.
        if (bottomBar == findViewById(R.id.bottom_bar)) {
            bottomBar = null;
        }
        super.onDestroy();
    }

    /** The task notification: cancel its task, or show its progress. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("cancel", false)) {
            // cancelTime identifies the task to cancel; when the extra is missing, -1 is passed.
            app.taskScheduler.cancel(intent.getLongExtra("cancelTime", -1));
        } else if (intent.getBooleanExtra("showDialog", false) || intent.getBooleanExtra("notification", false)) {
            // A showDialog intent looks the running task up by createTime, a notification intent
            // by turnTime; when the lookup finds no running task, no dialog is shown.
            BaseFileTask task = RunningTaskMap.getRunningTask(intent.getLongExtra(
                    intent.getBooleanExtra("showDialog", false) ? "createTime" : "turnTime", -1));
            if (task != null) {
                ProgressDialogHolder.createDialog(this, task.getTaskInfo()).show();
            }
        }
    }

    /** The splash has closed: ask for the storage permission if it is still missing. */
    public void onWelcomeFinished() {
        // Both null means neither the home nor the permission screen is up, so the permission
        // screen replaces whatever is in the container and both storage permissions are requested
        // with request code 1; the answer arrives in onRequestPermissionsResult.
        if (categoryFragment == null && permissionFragment == null) {
            permissionFragment = new PermissionFragment();
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, permissionFragment)
                    .commitAllowingStateLoss();
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission state is checked directly rather than from grantResults, so the request
        // code and arrays are not read. On refusal PermissionUtil records that a request has
        // already been made and the permission fragment is put in deny state 1.
        if (PermissionUtil.checkAppPermission(this)) {
            showHome();
        } else if (permissionFragment != null) {
            PermissionUtil.setSecondRequestPermission(this);
            permissionFragment.setDenyState(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the app's settings page with the permission granted there.
        if (permissionFragment != null && PermissionUtil.checkAppPermission(this)) {
            showHome();
        }
    }

    /**
     * Returns at once when the home already exists, so onCreate, the permission result and
     * onResume can all call it without adding the fragments twice.
     */
    private void showHome() {
        if (categoryFragment != null) {
            return;
        }
        categoryFragment = new CategoryFragment();
        listsFragment = new ListsFragment();
        // One transaction removes the permission screen and adds the list (hidden) and then the
        // home, so the home is what shows; commitAllowingStateLoss lets this run after state has
        // been saved, as it may from a permission callback.
        FragmentTransaction t = getFragmentManager().beginTransaction();
        if (permissionFragment != null) {
            t.remove(permissionFragment);
            permissionFragment = null;
        }
        t.add(R.id.fragment_container, listsFragment).hide(listsFragment)
                .add(R.id.fragment_container, categoryFragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ObserverManager storages = ObserverManager.getInstance();
        // The three storage containers load their root path with category -1, the reverse of
        // hideStorageInfo, which passes a null path and the current category; then the list
        // replaces the home.
        if (id == R.id.phone_storage_container || id == R.id.sd_storage_container || id == R.id.external_storage_container) {
            listsFragment.loadFiles(id == R.id.phone_storage_container ? storages.getPhonePath()
                    : id == R.id.sd_storage_container ? storages.getSdPath() : storages.getExternalPath(), -1);
            setStorageVisible(false);
        } else if (id == R.id.permission_setting_layout) {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        } else if (baseFragment != null && id == R.id.delete_item) {
            baseFragment.dismissMenu();
            baseFragment.showDialog(5);
        } else if (baseFragment != null && id == R.id.rename_item) {
            baseFragment.dismissMenu();
            baseFragment.showRenameDialog(searchQuery);
        } else if (baseFragment != null && id == R.id.detail_item) {
            baseFragment.dismissMenu();
            baseFragment.showDetails();
        } else if (baseFragment != null && id == R.id.share_item) {
            baseFragment.dismissMenu();
            baseFragment.share();
        } else if (id == R.id.sort_btn) {
            showPopup(2, v);
        } else if (id == R.id.show_hidden_btn) {
            // By the time onClick runs the click has already toggled the checkbox, so its new
            // state is what the list gets.
            listsFragment.setShowHidden(((CheckBox) v).isChecked());
        } else if (baseFragment != null && id == R.id.move_to_private_item) {
            baseFragment.setPrivate(true);
        }
        // Runs for every click, handled above or not, so the base class sees all these ids too.
        super.onClick(v);
    }

    /** The selection bar follows the list's status: selecting (2) or holding files to paste (6). */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Posted so the check runs after the event that triggered it has been handled and
        // app.status may have changed; the null check inside covers the activity being destroyed
        // before the post runs.
        bottomBar.post(new Runnable() {
            @Override
            public void run() {
                if (bottomBar == null) {
                    return;
                }
                boolean listShown = listsFragment != null && listsFragment.isVisible();
                // Example: status 6 with the list visible shows the bar and its paste item; status
                // 2 shows the bar with paste hidden; any status while the home shows hides the
                // bar.
                bottomBar.setVisibility(listShown && (app.status == 2 || app.status == 6) ? View.VISIBLE : View.GONE);
                findViewById(R.id.paste_item).setVisibility(app.status == 6 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(View item, int position) {
        drawer.closeDrawers();
        // Positions are the side menu's rows: 0 settings, 1 quick notification bar with entry
        // "menu", 2 flashlight, 3 history, 4 shortcut list; any other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case 1:
                NotifyBarLauncher.startQuickNotifyBar(this, "menu");
                break;
            case 2:
                startActivity(new Intent(this, FlashLightActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, ShortCutListActivity.class));
                break;
            default:
                break;
        }
    }

    /** There is no separate landscape storage panel: the home's own bars are refreshed. */
    @Override
    public void refreshStorageInfoUiForLand(View parent) {
    }

    /** A category was chosen on the home: its list is loaded. */
    @Override
    public void hideStorageInfo() {
        // A null path with FileCategory.currentCategory loads that category's files instead of a
        // folder; this does not switch fragments itself.
        listsFragment.loadFiles(null, FileCategory.currentCategory);
    }

    /**
     * Shows the home (true) or the file list (false); search, sort and hidden files only on the
     * list. Going home ends a search.
     */
    @Override
    public void setStorageVisible(boolean visible) {
        // Example: visible false hides categoryFragment, shows listsFragment, shows the three list
        // buttons and routes task results to listsFragment; true does the reverse.
        getFragmentManager().beginTransaction().hide(visible ? listsFragment : categoryFragment)
                .show(visible ? categoryFragment : listsFragment).commitAllowingStateLoss();
        for (int button : new int[]{R.id.search_view, R.id.sort_btn, R.id.show_hidden_btn}) {
            findViewById(button).setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        app.taskResultHandler = TaskResultHandler.getInstance(visible ? categoryFragment : listsFragment);
        if (visible) {
            SearchView search = (SearchView) findViewById(R.id.search_view);
            // The search view is reset only when it is open or holds text; setQuery with submit
            // false clears it without firing a new search.
            if (!search.isIconified() || search.getQuery().length() > 0) {
                search.setQuery("", false);
                search.setIconified(true);
            }
            // Clearing the search, category and path leaves nothing of the list's last view
            // behind, and the selection bar is hidden since the home has no selection.
            app.fileInfoManager.resetSearch();
            FileCategory.currentCategory = -1;
            app.currentPath = null;
            bottomBar.setVisibility(View.GONE);
        }
    }

    /** Back closes the menu, ends a selection, goes up a folder, or from a list returns home. */
    @Override
    protected boolean onBackKeyPressed() {
        // Order matters: an open drawer takes the press first, then a visible list; returning
        // false leaves the press to the base class.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return true;
        }
        if (listsFragment != null && listsFragment.isVisible()) {
            // Status 2 ends the selection without moving; otherwise navigateUp returning false
            // means the list has nowhere further up, so the home is shown again.
            if (getStatus() == 2) {
                listsFragment.exitEditMode();
            } else if (!listsFragment.navigateUp()) {
                setStorageVisible(true);
            }
            return true;
        }
        return false;
    }
}
