/*
 * Robolectric tests for compressing and extracting files through the app's task scheduler. Test
 * files are written under an "arc" folder in the shadow external storage. Each task is submitted
 * as a TaskInfo, and the test polls until the result page is started. That page is then built as
 * CompressAndExtractActivity and its title is read. The checks cover the zip layout of a
 * compressed folder and extraction of zip, tar and rar into folders named after the archive. They
 * also cover the "(1)" suffix when that folder exists, a broken archive, and the rename dialog
 * reached from the file list. setUp registers the media-provider stub and sets the application's
 * task result handler before any task runs.
 */
package com.fenlenex.filemanager.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlenex.filemanager.BaseFileFragment;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.CompressAndExtractActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.dialog.CommonDialogFragment;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.singleton.RunningTaskMap;
import com.fenlenex.filemanager.singleton.TaskResultHandler;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.TaskInfo;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import stubs.media.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTaskTest {
    private FileManagerApplication app;
    private File root;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        app = FileManagerApplication.getInstance();
        // The application's task result handler is set before any task is submitted.
        app.taskResultHandler = TaskResultHandler.getInstance(new BaseFileFragment());
        root = new File(Environment.getExternalStorageDirectory(), "arc");
    }

    private File write(String path, String text) throws IOException {
        File f = new File(root, path);
        // Creates any missing parent folders, so nested paths such as "docs/sub/b.txt" can be
        // written in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    private String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(root, path).toPath()));
    }

    /** Submits the task as the lists do and returns the title of the result page it opens. */
    private String run(int type, File file) throws Exception {
        // The type picks the operation: the result titles show that 34 compresses and 35 extracts.
        TaskInfo info = new TaskInfo(app, null, type);
        info.setSourceFileList(Collections.singletonList(new FileInfo(app, file.getPath())));
        info.setSrcFile(new FileInfo(app, file.getPath()));
        app.taskScheduler.submit(info);
        Intent page = null;
        // Polls up to 2000 × 10 ms, about 20 s. The main looper is idled on each pass so that work
        // posted from the task thread can start the result page.
        for (int i = 0; i < 2000 && (page = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Builds the started page from its own intent, so the title shows what that intent
        // reported.
        CompressAndExtractActivity screen = Robolectric.buildActivity(CompressAndExtractActivity.class, page).setup().get();
        return ((TextView) screen.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void compressedFolderHoldsItsFilesAndExtractsBack() throws Exception {
        write("docs/a.txt", "alpha");
        write("docs/sub/b.txt", "beta");
        assertEquals("Compressed successfully", run(34, new File(root, "docs")));
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(new File(root, "docs.zip"))) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                entries.add(e.getName());
            }
        }
        // Sorted so the comparison does not depend on the order in which entries were written.
        Collections.sort(entries);
        // Folders become entries ending in "/", and every name starts with the compressed folder's
        // own name.
        assertEquals(Arrays.asList("docs/", "docs/a.txt", "docs/sub/", "docs/sub/b.txt"), entries);

        assertEquals("Extracted successfully", run(35, new File(root, "docs.zip")));
        // The folder "docs" still exists, so extraction goes to "docs(1)". The archive's top-level
        // "docs/" then sits inside it.
        assertEquals("beta", read("docs(1)/docs/sub/b.txt"));
    }

    @Test
    public void tarAndRarExtractIntoFoldersNamedAfterThem() throws Exception {
        File tar = new File(root, "t.tar");
        // Needed here because the tar is opened directly rather than through write(), which
        // creates parents.
        root.mkdirs();
        try (TarArchiveOutputStream out = new TarArchiveOutputStream(new FileOutputStream(tar))) {
            TarArchiveEntry e = new TarArchiveEntry("x/c.txt");
            // The declared size must match the five bytes of "gamma" written below, or
            // commons-compress fails when the entry is closed.
            e.setSize(5);
            out.putArchiveEntry(e);
            out.write("gamma".getBytes());
            out.closeArchiveEntry();
        }
        assertEquals("Extracted successfully", run(35, tar));
        // "t.tar" is extracted into the folder "t", keeping the entry's own "x/" path.
        assertEquals("gamma", read("t/x/c.txt"));

        // sample.rar (RAR 4, stored): a.txt "alpha" and d\b.txt "beta"
        File rar = new File(root, "sample.rar");
        Files.copy(getClass().getResourceAsStream("/sample.rar"), rar.toPath());
        assertEquals("Extracted successfully", run(35, rar));
        assertEquals("alpha", read("sample/a.txt"));
        // The rar entry stored as d\b.txt ends up at d/b.txt on disk.
        assertEquals("beta", read("sample/d/b.txt"));
    }

    /** pack.zip holds q.txt "archived"; the folder pack beside it holds q.txt "edited". */
    private void writePackBesideItsFolder() throws IOException {
        write("pack/q.txt", "edited");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
            // The entry is at the zip's top level, so the extracted file lands directly in the
            // target folder.
            out.putNextEntry(new ZipEntry("q.txt"));
            out.write("archived".getBytes());
        }
    }

    @Test
    public void keepBothExtractsBesideTheExistingFolder() throws Exception {
        writePackBesideItsFolder();
        assertEquals("Extracted successfully", run(35, new File(root, "pack.zip")));
        assertEquals("edited", read("pack/q.txt"));
        // The existing folder is left unchanged and the archive goes into "pack(1)" beside it.
        assertEquals("archived", read("pack(1)/q.txt"));
    }

    @Test
    public void brokenArchiveShowsTheFailurePage() throws Exception {
        // write returns the created file, here a ".zip" whose contents are plain text.
        assertEquals("Extraction failed", run(35, write("bad.zip", "not a zip")));
    }

    @Test
    public void extractRenameToATakenNameAsksAgainAndAnEmptyNameIsRefused() throws Exception {
        writePackBesideItsFolder();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FileBrowserActivity home = Robolectric.buildActivity(FileBrowserActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Moves the main looper's clock forward 20 s so the launcher's timed startup work runs
        // before the list is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        ListsFragment list = (ListsFragment) home.getFragmentManager().getFragments().get(0);
        home.findViewById(R.id.phone_storage_container).performClick();
        list.loadFiles(root.getPath(), -1);
        View name = null;
        // Polls up to 500 × 10 ms for the name view, which is tagged "mName" followed by the
        // file's full path.
        for (int i = 0; i < 500 && (name = list.getView().findViewWithTag("mName" + new File(root, "pack.zip"))) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Walks up from the name view to the first ancestor that holds the row's more-menu button.
        while (name.findViewById(R.id.edit_moreMenu) == null) {
            name = (View) name.getParent();
        }
        name.findViewById(R.id.edit_moreMenu).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.extract_item).performClick();
        // Confirms the first dialog; "pack" already exists, so the name-exists dialog is expected
        // next.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // First the taken name "pack" is typed, which must bring the name-exists dialog back. The
        // second pass asserts this before typing an empty name.
        for (String typed : new String[]{"pack", ""}) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("ExtractNameExistDialogTag", CommonDialogFragment.getCurrentTag());
            ShadowDialog.getLatestDialog().findViewById(R.id.extract_dialog_rename).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) rename.findViewById(R.id.extract_edit_text)).setText(typed);
            rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.invalid_name), ShadowToast.getTextOfLatestToast());
        // No task is left running after the empty name is refused. The existing folder's file
        // stays unchanged, as the last check shows.
        assertEquals(0, RunningTaskMap.runningTaskCount());
        assertEquals("edited", read("pack/q.txt"));
    }
}
