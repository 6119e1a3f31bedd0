/*
 * Robolectric tests of the file list screen. Each test gets a fresh folder in external storage, a
 * stub media provider and granted storage permissions. Most tests drive ListsFragment, either
 * hosted in a bare activity or taken from the launcher activity, then poll until the displayed
 * names match. Helpers write files of a chosen size and age, select and find rows, and open the
 * test folder. Two tests cover DiskCache's limits, and two use CacheUpdater so changes on disk
 * reach an open list.
 */
package com.fenlenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.database.FavoriteDbHelper;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.manager.FavoriteFileManager;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.velvatra.view.DiskCache;
import com.zallaria.updater.CacheUpdater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.media.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class FileListsTest {
    /**
     * A concrete subclass of FileBaseActivity, so the fragment can be hosted without the launcher
     * screen.
     */
    public static class Host extends FileBaseActivity {
    }

    /**
     * A per-test folder under external storage that every file(...) call writes into.
     */
    private File root;
    private Host host;
    /**
     * The fragment under test; startHome replaces it with the launcher activity's own fragment.
     */
    private ListsFragment list;

    @Before
    public void setUp() throws Exception {
        // Registers the stub under the MediaStore authority, so queries the category lists make
        // reach it.
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Advances the main looper two simulated seconds, so delayed work queued before this point
        // runs before the test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A list an earlier test left loading may have asked for the private column while no
        // media provider stood, and the answer is kept for the process.
        Field privateColumn = CommonUtils.class.getDeclaredField("tctPrivateColumn");
        privateColumn.setAccessible(true);
        // Clears the static value, so it no longer holds the answer kept from an earlier test.
        privateColumn.set(null, null);
        // A thread of the previous test can hand this one its storage folder, files and all.
        root = new File(Environment.getExternalStorageDirectory(), "t" + System.nanoTime());
        // The name includes System.nanoTime, so it differs per test and files of another test
        // never show up in this folder.
        root.mkdirs();
        // setup() takes the activity through create, start and resume, so the fragment attaches to
        // a running activity.
        host = Robolectric.buildActivity(Host.class).setup().get();
        list = new ListsFragment();
        // commitNow adds the fragment synchronously, so its view exists when setUp returns.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
    }

    /**
     * Writes size zero bytes to the named file under root, creating parent folders, then backdates
     * it by age milliseconds; for example, 3 * 86400000 makes it three days old.
     */
    private File file(String name, int size, long age) throws IOException {
        File f = new File(root, name);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        // Set after the write, which would otherwise replace the backdated time.
        f.setLastModified(System.currentTimeMillis() - age);
        return f;
    }

    /**
     * Polls up to 2000 times, 20 ms apart (about 40 seconds), and idles the main looper each round
     * so posted results reach the adapter. The final assert fails the test if the condition never
     * held.
     */
    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 2000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Returns the file names in display order, leaving out the title entries.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (FileInfo f : list.adapter.getDisplayList()) {
            if (!f.getFileIsTitle()) {
                names.add(f.getFileName());
            }
        }
        return names;
    }

    /**
     * Loads a folder path with category -1, or a category with a null path, then waits until the
     * names equal expected exactly, order included.
     */
    private void show(String path, int category, final List<String> expected) throws Exception {
        list.loadFiles(path, category);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().equals(expected);
            }
        });
    }

    private void select(String name) {
        list.adapter.clearSelection();
        // Adding 1 turns a position in names(), which skips title entries, into an adapter
        // position with one entry ahead of the files.
        list.adapter.setSelected(names().indexOf(name) + 1, true);
    }

    @Test
    public void imagesCategoryListsImagesNewestFirst() throws Exception {
        file("old.jpg", 10, 3 * 86400000L);
        file("new.png", 10, 0);
        file("note.txt", 10, 0);
        // Category 1 leaves out note.txt and orders by age: new.png (now) comes before old.jpg
        // (three days old).
        show(null, 1, Arrays.asList("new.png", "old.jpg"));
        // The first display entry is a title, which names() leaves out.
        assertTrue(list.adapter.getDisplayList().get(0).getFileIsTitle());
    }

    @Test
    public void folderListsFoldersFirstAndSizeSortReorders() throws Exception {
        file("a.txt", 1, 0);
        file("b.txt", 100, 0);
        new File(root, "zdir").mkdir();
        // The subfolder comes first despite its name, and the files follow by name.
        show(root.getPath(), -1, Arrays.asList("zdir", "a.txt", "b.txt"));
        // Sort type 2 reorders at once, without a wait: b.txt (100 bytes) before a.txt (1 byte),
        // with the folder still first.
        list.setSortType(2);
        assertEquals(Arrays.asList("zdir", "b.txt", "a.txt"), names());
    }

    @Test
    public void searchKeepsAndHighlightsMatches() throws Exception {
        file("report.txt", 1, 0);
        file("photo.jpg", 1, 0);
        show(root.getPath(), -1, Arrays.asList("photo.jpg", "report.txt"));
        // The query is matched regardless of case: "PORT" keeps report.txt.
        host.onQueryTextChange("PORT");
        // Runs main-thread work queued by the query before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("report.txt"), names());
        // Measuring and laying out binds the rows, so a title can be found by its tag, "mName"
        // plus the file's full path.
        list.getView().measure(1000, 2000);
        list.getView().layout(0, 0, 1000, 2000);
        TextView title = (TextView) list.getView().findViewWithTag("mName" + new File(root, "report.txt").getPath());
        Spanned text = (Spanned) title.getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // Only the matched part is coloured, in the name's own case: "port" within report.txt.
        assertEquals("port", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    }

    @Test
    public void searchShowsNamesWithRegexAndHtmlCharactersWhole() throws Exception {
        file("why?.txt", 1, 0);
        file("a<b>.txt", 1, 0);
        show(root.getPath(), -1, Arrays.asList("a<b>.txt", "why?.txt"));
        // Each query holds a character that is special in regular expressions or HTML. The title
        // must still show the file name whole and unchanged.
        for (String[] search : new String[][] {{"?", "why?.txt"}, {"<b", "a<b>.txt"}}) {
            host.onQueryTextChange(search[0]);
            shadowOf(Looper.getMainLooper()).idle();
            list.getView().measure(1000, 2000);
            list.getView().layout(0, 0, 1000, 2000);
            TextView title = (TextView) list.getView().findViewWithTag("mName" + new File(root, search[1]).getPath());
            assertEquals(search[1], title.getText().toString());
        }
    }

    @Test
    public void copyPasteDeleteAfterConfirmingAndRename() throws Exception {
        file("doc.txt", 5, 0);
        new File(root, "dst").mkdir();
        show(root.getPath(), -1, Arrays.asList("dst", "doc.txt"));
        select("doc.txt");
        // Marks the selected doc.txt with mode 1; the next show opens dst, where the paste lands.
        list.markToPaste(1);
        show(new File(root, "dst").getPath(), -1, new ArrayList<String>());
        list.paste();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().equals(Arrays.asList("doc.txt"));
            }
        });
        // doc.txt is still in root after the paste, so mode 1 copied it.
        assertTrue(new File(root, "doc.txt").exists());

        select("doc.txt");
        list.showRenameDialog(null);
        // The rename dialog's view is the EditText that takes the new name.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(rename).getView()).setText("memo.txt");
        // Confirming renames the selected file in dst; the list follows without another load.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().equals(Arrays.asList("memo.txt"));
            }
        });

        select("memo.txt");
        // Opens a confirmation dialog for the selected memo.txt.
        list.showDialog(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The file is still on disk before confirming, so nothing is deleted until the positive
        // button is pressed.
        assertTrue(new File(root, "dst/memo.txt").exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the file to be gone from disk and the list to be empty.
                return !new File(root, "dst/memo.txt").exists() && names().isEmpty();
            }
        });
    }

    @Test
    public void favoriteThenFavoritesCategoryListsIt() throws Exception {
        file("fav.txt", 1, 0);
        file("other.txt", 1, 0);
        show(root.getPath(), -1, Arrays.asList("fav.txt", "other.txt"));
        select("fav.txt");
        // The favourite is written in the background; waiting until isBusy clears ensures it is
        // stored before category 9 is loaded.
        list.setFavorite(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !FileBaseActivity.isBusy();
            }
        });
        show(null, 9, Arrays.asList("fav.txt"));
    }

    @Test(timeout = 20000)
    public void diskCacheKeepsAnEntryLargerThanItsLimit() throws Exception {
        // The test reads 10 as a size limit: a single 100-byte entry, ten times over it, must
        // still come back whole.
        DiskCache cache = DiskCache.getInstance(new File(root, "cache"), 10, 5);
        Thread.sleep(200); // the store counts the folder's files on its own thread first
        cache.saveBytes("k", new byte[100]);
        assertEquals(100, cache.getBytes2("k").length);
    }

    @Test(timeout = 20000)
    public void diskCacheCountsEachStoredFileOnce() throws Exception {
        File folder = new File(root, "cache");
        final DiskCache cache = DiskCache.getInstance(folder, 10, 2);
        Thread.sleep(200); // the store counts the folder's files on its own thread first
        cache.getBytes2("missing");
        // A read of a missing key must not add that key to the cache's keys.
        assertFalse(cache.getKeys().contains("missing"));
        // Saved again, the entry still fits: its old size was not added twice.
        cache.saveBytes("k", new byte[6]);
        // Counted once, two saves of 6 bytes total 6, within 10; counted twice they would total 12
        // and pass it.
        cache.saveBytes("k", new byte[6]);
        assertEquals(6, cache.getBytes2("k").length);
        // After a clear, two files fit again.
        cache.clear();
        cache.saveBytes("a", new byte[1]);
        cache.saveBytes("b", new byte[1]);
        // After the clear, both one-byte entries are kept, so a is still readable.
        assertEquals(1, cache.getBytes2("a").length);
        // Files removed behind the cache's back are given up, and the next save ends.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // Runs on a daemon thread, so a save that never returns cannot keep the JVM alive.
        Thread save = new Thread(new Runnable() {
            public void run() {
                // 9 bytes on top of the 2 the cache still counts would pass 10, so the save must
                // drop entries whose files are already gone.
                cache.saveBytes("c", new byte[9]);
            }
        });
        save.setDaemon(true);
        save.start();
        // Waits at most 5 seconds; the next assert fails if the save is still running.
        save.join(5000);
        assertFalse(save.isAlive());
    }

    @Test
    public void fileCreatedOnDiskShowsUpInOpenList() throws Exception {
        // One application per process on a phone; here each test has its own, so start afresh.
        java.lang.reflect.Field initialized = CacheUpdater.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        // Resetting the static flag lets initialize run again for this test's application.
        initialized.set(null, false);
        CacheUpdater.initialize();
        file("one.txt", 1, 0);
        show(root.getPath(), -1, Arrays.asList("one.txt"));
        // two.txt is written after the list is shown, so it must appear without another load.
        file("two.txt", 1, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().equals(Arrays.asList("one.txt", "two.txt"));
            }
        });
    }

    // The main screen's list page: the launcher's activity, its list read by names().
    private FileBrowserActivity home;

    /**
     * Builds the launcher activity from the package's launch intent and idles up to 20 simulated
     * seconds until main_view is shown. The list then becomes that activity's first fragment.
     */
    private void startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(FileBrowserActivity.class, launch).setup().get();
        for (int i = 0; i < 20 && !home.findViewById(R.id.main_view).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list = (ListsFragment) home.getFragmentManager().getFragments().get(0);
    }

    /** The phone storage, then the test's folder in it. */
    private void openFolder(List<String> expected) throws Exception {
        home.findViewById(R.id.phone_storage_container).performClick();
        // Loads root and waits for the expected names, after the click has opened the storage
        // page.
        show(root.getPath(), -1, expected);
    }

    /**
     * Finds a row's title by its tag, then climbs parents to the direct child of the RecyclerView,
     * the whole row that takes clicks.
     */
    private View row(String name) {
        View row = list.getView().findViewWithTag("mName" + new File(root, name).getPath());
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void homeListSortButtonSortsBySize() throws Exception {
        file("a.txt", 1, 0);
        file("b.txt", 100, 0);
        startHome();
        openFolder(Arrays.asList("a.txt", "b.txt"));
        home.findViewById(R.id.sort_btn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("b.txt", "a.txt"), names());
    }

    @Test
    public void hiddenFileShowsWithTheStoredSettingAndAfterTheToggle() throws Exception {
        file(".hidden", 1, 0);
        file("seen.txt", 1, 0);
        // The stored setting is written before the activity starts, so the first load already
        // shows .hidden.
        SharedPreferenceUtils.changePrefsShowHidden(RuntimeEnvironment.getApplication(), true);
        startHome();
        openFolder(Arrays.asList(".hidden", "seen.txt"));
        // Each press of the toggle applies at once: the first hides .hidden, the second shows it
        // again.
        home.findViewById(R.id.show_hidden_btn).performClick();
        assertEquals(Arrays.asList("seen.txt"), names());
        home.findViewById(R.id.show_hidden_btn).performClick();
        assertEquals(Arrays.asList(".hidden", "seen.txt"), names());
    }

    @Test
    public void searchIsOfferedOnTheListPageAndShowsMatches() throws Exception {
        file("report.txt", 1, 0);
        file("photo.jpg", 1, 0);
        startHome();
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        // The search view is hidden until a folder is open.
        assertFalse(search.isShown());
        openFolder(Arrays.asList("photo.jpg", "report.txt"));
        assertTrue(search.isShown());
        // With submit false the list still filters at once, keeping only report.txt.
        search.setQuery("PORT", false);
        assertEquals(Arrays.asList("report.txt"), names());
    }

    @Test
    public void searchWithNoMatchShowsTheEmptyText() throws Exception {
        file("report.txt", 1, 0);
        startHome();
        openFolder(Arrays.asList("report.txt"));
        // The empty text is hidden while the folder shows a file, and appears once the query
        // matches nothing.
        assertFalse(home.findViewById(R.id.empty_view).isShown());
        ((SearchView) home.findViewById(R.id.search_view)).setQuery("zzzz", false);
        assertTrue(home.findViewById(R.id.empty_view).isShown());
    }

    @Test
    public void longPressShowsTheSelectionBar() throws Exception {
        file("doc.txt", 1, 0);
        startHome();
        openFolder(Arrays.asList("doc.txt"));
        // A long press starts selection; idling lets the bottom bar appear.
        row("doc.txt").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.bottom_bar).isShown());
    }

    @Test
    public void moveToPrivateFromTheRowMenuLeavesThePublicImages() throws Exception {
        file("a.jpg", 1, 0);
        file("b.jpg", 1, 0);
        startHome();
        openFolder(Arrays.asList("a.jpg", "b.jpg"));
        // Loads category 1 in the same list, which shows both images.
        show(null, 1, Arrays.asList("a.jpg", "b.jpg"));
        row("a.jpg").findViewById(R.id.edit_moreMenu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.move_to_private_item).performClick();
        // Once a.jpg is moved to private, the images list keeps only b.jpg.
        waitFor(() -> names().equals(Arrays.asList("b.jpg")));
    }

    @Test
    public void folderAndCategoryEmptiedOnDiskEmptyTheOpenList() throws Exception {
        java.lang.reflect.Field initialized = CacheUpdater.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Resets and restarts the updater as in the test above, so deletions on disk reach the
        // open list.
        CacheUpdater.initialize();
        File one = file("one.jpg", 1, 0);
        show(root.getPath(), -1, Arrays.asList("one.jpg"));
        // Deleting the file on disk must empty the open folder list.
        one.delete();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().isEmpty();
            }
        });
        File two = file("two.jpg", 1, 0);
        show(null, 1, Arrays.asList("two.jpg"));
        two.delete();
        // For the category list, the file is also removed from the stub provider's rows by its
        // _data path; together the two deletions must empty the list.
        host.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[] {two.getPath()});
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().isEmpty();
            }
        });
    }

    @Test
    public void removedFavoriteLeavesTheOpenFavoritesList() throws Exception {
        // Adds the record directly, so the favourites list (category 9) starts with one entry.
        new FavoriteFileManager(host).addFavorites(Arrays.asList(file("fav.txt", 1, 0).getPath()));
        show(null, 9, Arrays.asList("fav.txt"));
        select("fav.txt");
        // A busy database (another writer) holds the removal back a moment.
        SQLiteDatabase busy = new FavoriteDbHelper(host).getWritableDatabase();
        // A non-exclusive transaction on a second connection holds SQLite's write lock, so the
        // removal's write has to wait.
        busy.beginTransactionNonExclusive();
        list.setFavorite(false);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The sleeps give the blocked removal time while the main looper runs once. Ending the
        // transaction without marking it successful rolls it back and releases the lock.
        Thread.sleep(500);
        busy.endTransaction();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names().isEmpty();
            }
        });
    }

    // Going home or Back ends a search and a selection.
    @Test
    public void goingHomeEndsTheSearchSoTheNextListIsWhole() throws Exception {
        file("q3_plan.docx", 1, 0);
        file("photo.jpg", 1, 0);
        startHome();
        openFolder(Arrays.asList("photo.jpg", "q3_plan.docx"));
        SearchView search = (SearchView) home.findViewById(R.id.search_view);
        // Opens the search field before the query is typed.
        search.setIconified(false);
        search.setQuery("q3", false);
        assertEquals(Arrays.asList("q3_plan.docx"), names());
        home.onBackPressed();
        // After two Back presses, the search view is closed and its query is empty.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isIconified() && search.getQuery().length() == 0);
        // Category 1 then lists photo.jpg, which the old query "q3" would have filtered out.
        show(null, 1, Arrays.asList("photo.jpg"));
    }

    @Test
    public void backWhileSelectingEndsTheSelectionInTheSameFolder() throws Exception {
        file("doc.txt", 1, 0);
        new File(root, "sub").mkdir();
        startHome();
        // The subfolder comes first.
        openFolder(Arrays.asList("sub", "doc.txt"));
        row("doc.txt").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, home.getStatus());
        // Back leaves the list page in place (status 1) and hides the selection bar.
        assertFalse(home.findViewById(R.id.bottom_bar).isShown());
        // An ordinary click on sub now opens it; its empty list shows the row handles plain clicks
        // again.
        row("sub").performClick();
        waitFor(() -> names().isEmpty());
    }
}
