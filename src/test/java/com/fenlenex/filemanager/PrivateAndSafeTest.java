/*
 * Robolectric tests for marking files private and for the password-protected safe. setUp registers
 * the media stub, grants storage, clears a static cache in CommonUtils by reflection and creates
 * the folder p that file populates. Host is a bare FileBaseActivity into which hostList adds a
 * ListsFragment; showing waits until a list's sorted non-title names equal an expected list. The
 * safe tests create a safe through FilePasswordActivity with submit, then check its database,
 * moving a file in, and opening it by password, fingerprint or security answer.
 */
package com.fenlenex.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.activity.FilePasswordActivity;
import com.fenlenex.filemanager.activity.FilePrivateBrowserActivity;
import com.fenlenex.filemanager.activity.FileSafeBrowserActivity;
import com.fenlenex.filemanager.fragment.CategoryFragment;
import com.fenlenex.filemanager.fragment.FileBrowserFragment;
import com.fenlenex.filemanager.fragment.ListsFragment;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.manager.SafeCredentials;
import com.fenlenex.filemanager.utils.CommonUtils;
import com.fenlenex.filemanager.utils.FileInfo;
import com.fenlenex.filemanager.utils.SafeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.media.MediaProviderStub;

@RunWith(RobolectricTestRunner.class)
public class PrivateAndSafeTest {
    /**
     * An empty concrete subclass, so tests can build a FileBaseActivity directly and call its
     * onClick handling.
     */
    public static class Host extends FileBaseActivity {
    }

    private File root;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaProviderStub.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A list an earlier test left loading may have asked for the private column while no
        // media provider stood, and the answer is kept for the process.
        Field privateColumn = CommonUtils.class.getDeclaredField("tctPrivateColumn");
        // The field is private and static, so access is forced and the instance argument is null;
        // clearing it makes the next lookup run again with the stub provider registered.
        privateColumn.setAccessible(true);
        privateColumn.set(null, null);
        // Every file a test creates lives in p under external storage.
        root = new File(Environment.getExternalStorageDirectory(), "p");
        root.mkdirs();
    }

    /**
     * Creates an empty file in p and returns it.
     */
    private File file(String name) throws Exception {
        File f = new File(root, name);
        new FileOutputStream(f).close();
        return f;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Title rows are skipped and names sorted, so the comparison does not depend on grouping or
     * display order.
     */
    private static List<String> names(BaseFileFragment list) {
        List<String> names = new ArrayList<>();
        for (FileInfo f : list.adapter.getDisplayList()) {
            if (!f.getFileIsTitle()) {
                names.add(f.getFileName());
            }
        }
        Collections.sort(names);
        return names;
    }

    /** The list once it shows exactly these files (the list on screen when list is null). */
    private BaseFileFragment showing(Activity activity, BaseFileFragment list, final List<String> expected) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // When no list is passed, the fragment currently in layout_content is used.
        final BaseFileFragment shown = list != null ? list
                : (BaseFileFragment) activity.getFragmentManager().findFragmentById(R.id.layout_content);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(shown).equals(expected);
            }
        });
        return shown;
    }

    private ListsFragment hostList(Host host) {
        ListsFragment list = new ListsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void markedImagesLeaveThePublicListAndShowUnderPrivateImages() throws Exception {
        file("a.jpg");
        file("b.jpg");
        file("c.jpg");
        // The resolve check proves the manifest maps this action string to
        // FilePrivateBrowserActivity before the activity is built with it.
        Intent tile = new Intent("com.fenlenex.filemanager.action.PRIVATEBROSWER").putExtra("isFirstEnter", true);
        assertEquals(FilePrivateBrowserActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tile, 0).activityInfo.name);
        final FilePrivateBrowserActivity activity = Robolectric.buildActivity(FilePrivateBrowserActivity.class, tile).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.safe_add_file_btn).performClick();
        ((ListView) activity.findViewById(R.id.select_type_list)).performItemClick(null, 3, 3);
        BaseFileFragment list = showing(activity, null, Arrays.asList("a.jpg", "b.jpg", "c.jpg"));
        List<FileInfo> rows = list.adapter.getDisplayList();
        for (int i = 0; i < rows.size(); i++) {
            // Selects every non-title row except c.jpg, so exactly a.jpg and b.jpg are marked
            // private.
            list.adapter.setSelected(i, !rows.get(i).getFileIsTitle() && !rows.get(i).getFileName().equals("c.jpg"));
        }
        activity.findViewById(R.id.private_ok_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView types = (ListView) activity.findViewById(R.id.select_type_list);
                if (types == null) {
                    return false;
                }
                // A ListView creates child rows only when laid out, so the test measures and lays
                // it out itself before reading row 3.
                types.measure(1000, 2000);
                types.layout(0, 0, 1000, 2000);
                // Row 3 must report "2 items", the two files just marked.
                return types.getChildCount() > 3 && ((TextView) types.getChildAt(3).findViewById(R.id.safe_list_size))
                        .getText().toString().equals("2 items");
            }
        });
        // Back from the categories: the private files, then one set public again.
        activity.onBackPressed();
        list = showing(activity, null, Arrays.asList("a.jpg", "b.jpg"));
        List<FileInfo> shown = list.adapter.getDisplayList();
        for (int i = 0; i < shown.size(); i++) {
            // Long-clicking a.jpg selects it, so the more menu acts on that one file.
            if ("a.jpg".equals(shown.get(i).getFileName())) {
                ((FileBrowserFragment) list).onItemLongClick(null, i);
            }
        }
        activity.moreButton.performClick();
        View remove = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.remove_item_normal);
        // The remove option must be visible for a private file before it is clicked.
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        // Lets the confirmation dialog show before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After removal only b.jpg is still private.
        showing(activity, null, Arrays.asList("b.jpg"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // A fresh Host with a public list loaded with a null path and type 1 must show a.jpg and
        // c.jpg, the two files not marked private.
        ListsFragment images = hostList(Robolectric.buildActivity(Host.class).setup().get());
        images.loadFiles(null, 1);
        showing(null, images, Arrays.asList("a.jpg", "c.jpg"));
    }

    /**
     * Builds a FilePasswordActivity, puts values[i] into the field with id fields[i], then presses
     * OK; values needs at least as many entries as fields.
     */
    private FilePasswordActivity submit(Intent intent, int[] fields, String... values) {
        FilePasswordActivity screen = Robolectric.buildActivity(FilePasswordActivity.class, intent).setup().get();
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(R.id.safe_password_ok).performClick();
        return screen;
    }

    /**
     * Submits the password twice, the answer "rex" and the name "box", and returns the path of box
     * under external storage whether or not creation succeeded.
     */
    private String createSafe(String password) {
        submit(new Intent(), new int[]{R.id.set_password_enter, R.id.set_password_conform, R.id.set_password_answer,
                R.id.set_name_enter}, password, password, "rex", "box");
        return new File(Environment.getExternalStorageDirectory(), "box").getPath();
    }

    @Test
    public void safeNeedsAValidPasswordAndIsCreatedWithItsDatabase() {
        File db = new File(Environment.getExternalStorageDirectory(), "box/msb.db");
        // A 3-character password is rejected with the password_error toast and no database; the
        // 4-character one creates msb.db and one listed safe.
        createSafe("abc");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(db.exists());
        createSafe("abcd");
        assertTrue(db.isFile());
        assertEquals(1, SafeUtils.getSafeItem(com.fenlenex.filemanager.manager.ObserverManager.getInstance(),
                RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void fileMovedIntoTheSafeIsListedThereAndOpensOnlyWithItsPassword() throws Exception {
        String safe = createSafe("abcd");
        File doc = file("doc.txt");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListsFragment list = hostList(host);
        list.loadFiles(root.getPath(), -1);
        showing(host, list, Arrays.asList("doc.txt"));
        // Selects adapter row 1, which the test takes to be doc.txt.
        list.adapter.setSelected(1, true);
        // A bare View carrying the move-to-safe id lets the test call onClick directly instead of
        // opening a menu.
        View move = new View(host);
        move.setId(R.id.move_to_safe_item);
        host.onClick(move);
        // Moving removes the original from p.
        assertFalse(doc.exists());
        FileSafeBrowserActivity browser = Robolectric.buildActivity(FileSafeBrowserActivity.class,
                new Intent().putExtra("currentsafepath", safe)).setup().get();
        ListView files = (ListView) browser.findViewById(R.id.safe_file_list);
        assertEquals("doc.txt", files.getAdapter().getItem(0));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrong password "abce" starts nothing; "abcd" starts the safe browser.
        SafeUtils.forgetOkClick(home, safe, "abce");
        assertNull(shadowOf(home).getNextStartedActivity());
        SafeUtils.forgetOkClick(home, safe, "abcd");
        assertEquals(FileSafeBrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecognisedFingerprintOpensTheSafe() throws Exception {
        String safe = createSafe("abcd");
        // Permission, system feature, detected hardware and one enrolled fingerprint are all set
        // so the fingerprint path is offered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        FileBrowserActivity home = Robolectric.buildActivity(FileBrowserActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The private checkSafeBox is invoked by reflection on each CategoryFragment found.
        for (Fragment f : home.getFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                // what the home screen's safe-box tile calls
                Method check = CategoryFragment.class.getDeclaredMethod("checkSafeBox", Context.class, ObserverManager.class);
                check.setAccessible(true);
                check.invoke(f, home, ObserverManager.getInstance());
            }
        }
        // The simulated match is delivered through the looper, so idling lets the callback start
        // the browser with the safe's path.
        sensor.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FileSafeBrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(safe, opened.getStringExtra("currentsafepath"));
    }

    @Test
    public void securityAnswerLeadsToANewPassword() {
        String safe = createSafe("abcd");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A wrong answer starts nothing; "rex" starts the reset screen, whose intent submit reuses
        // to set wxyz.
        SafeUtils.questionOkClick(home, safe, "wrong");
        assertNull(shadowOf(home).getNextStartedActivity());
        SafeUtils.questionOkClick(home, safe, "rex");
        submit(shadowOf(home).getNextStartedActivity(), new int[]{R.id.forget_password_enter, R.id.forget_password_conform},
                "wxyz", "wxyz");
        // After the reset the new password matches and the old one no longer does.
        assertTrue(SafeCredentials.matches(home, safe, "wf1", "wxyz"));
        assertFalse(SafeCredentials.matches(home, safe, "wf1", "abcd"));
    }
}
