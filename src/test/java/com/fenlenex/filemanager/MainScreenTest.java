/*
 * Robolectric tests that drive the app from its launcher screen. Each test seeds external storage
 * with files, calls start to launch the activity named by the launcher intent and wait out the
 * splash, then clicks views it finds by id or by visible text. find walks the view tree for a
 * shown TextView with that text, and tile climbs from such a label to its category tile. waitFor
 * polls a condition while pumping the main looper, because counts, listings and extraction show up
 * only after later looper turns. The media provider stub is registered before launch so that
 * MediaStore queries have a provider to answer them.
 */
package com.fenlenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.setting.SettingActivity;
import com.ralrobex.spaceplus.junk.JunkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.media.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The activity that start launched, shared by every helper and test; each test calls start
     * before touching it.
     */
    private Activity activity;

    /** Starts the launcher's activity the way the launcher does, then lets the splash run out. */
    private void start(boolean granted) throws Exception {
        // Registered before the activity is built, so any MediaStore query made during onCreate
        // already reaches the stub.
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        if (granted) {
            // Only granted on request; with false both storage permissions stay denied, which is
            // the state the permission test needs.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Resolving the launcher intent makes the test follow whichever activity the manifest
        // marks as launcher rather than a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Advances the simulated clock one second at a time, at most 20 times, stopping once
        // main_view is visible; it never asserts, so start also returns when the main view never
        // appears.
        for (int i = 0; i < 20 && activity.findViewById(R.id.main_view).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // Runs tasks that became due at the final clock position but were not yet drained.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first shown TextView whose text equals the argument
     * exactly, or null; views that are not shown are skipped, so labels in hidden fragments never
     * match.
     */
    private View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Polls up to 1500 times with a real 20 ms sleep (about 30 s), idling the main looper each
     * round; the final assertTrue fails the test if the condition is still false.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Assumes the label sits two levels below the tile root; if the label is not shown, find
     * returns null and this throws.
     */
    private View tile(String name) {
        return (View) find(activity.getWindow().getDecorView(), name).getParent().getParent();
    }

    private String count(String name) {
        return ((TextView) tile(name).findViewById(R.id.category_count)).getText().toString();
    }

    @Test
    public void homeShowsTileCountsAndImagesOpensItsListUntilBack() throws Exception {
        // Two images and a text file in DCIM, so the Images tile should end up counting 2, not 3.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        for (String name : new String[]{"a.jpg", "b.png", "c.txt"}) {
            new FileOutputStream(new File(dir, name)).close();
        }
        start(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(count("Images"));
            }
        });
        tile("Images").performClick();
        // Takes the first fragment in the manager as the opened list.
        final ListsFragment list = (ListsFragment) activity.getFragmentManager().getFragments().get(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.isVisible() && find(list.getView(), "b.png") != null;
            }
        });
        // Back hides the list instead of removing it, which is why the assertion checks isHidden
        // and the Images label showing again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isHidden() && find(activity.getWindow().getDecorView(), "Images") != null);
    }

    @Test
    public void zipRowMenuExtractsIntoFolderNamedAfterItAndOpensResultPage() throws Exception {
        final File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // The single entry in/a.txt holds the 5 bytes of "alpha", which the wait below checks by
        // length; plain.txt puts a non-archive beside it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
            zip.putNextEntry(new ZipEntry("in/a.txt"));
            zip.write("alpha".getBytes());
        }
        new FileOutputStream(new File(root, "plain.txt")).close();
        start(true);
        activity.findViewById(R.id.phone_storage_container).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return find(activity.getWindow().getDecorView(), "pack.zip") != null;
            }
        });
        View row = find(activity.getWindow().getDecorView(), "pack.zip");
        // Climbs from the file-name label to the ancestor row that holds the per-row more-menu
        // button.
        while (row.findViewById(R.id.edit_moreMenu) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.edit_moreMenu).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The row menu is a popup window, so it is fetched from the application shadow rather than
        // the activity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.extract_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Done once pack/in/a.txt exists with length 5 (the archive extracted into a
                // folder named after it without the .zip suffix) and FileBaseActivity no longer
                // reports busy.
                return new File(root, "pack/in/a.txt").length() == 5 && !FileBaseActivity.isBusy();
            }
        });
        assertEquals("uncompress_succeed", shadowOf(app).getNextStartedActivity().getStringExtra("compress_or_uncompress"));
    }

    @Test
    public void junkShortcutAndSettingsMenuOpenTheirScreens() throws Exception {
        start(true);
        activity.findViewById(R.id.junk_linear).performClick();
        // The junk shortcut starts JunkActivity; getNextStartedActivity reads the intent the
        // shadow recorded.
        assertEquals(JunkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.menu_list);
        // The first row of the side menu must be labelled Settings before clicking it.
        assertEquals("Settings", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_text)).getText().toString());
        menu.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionTheDeniedStateOffersSettingsAndExit() throws Exception {
        start(false);
        assertTrue(activity.findViewById(R.id.permission_welcome_title).isShown());
        // Feeds a denied result for request code 1 directly, standing in for the user refusing the
        // system prompt.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.findViewById(R.id.permission_deny_title).isShown());
        assertTrue(activity.findViewById(R.id.permission_setting_layout).isShown());
        assertTrue(activity.findViewById(R.id.permission_setting_exit).isShown());
    }
}
