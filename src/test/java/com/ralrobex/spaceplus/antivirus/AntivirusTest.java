/*
 * Tests the antivirus feature under Robolectric with fake packages installed through the shadow
 * PackageManager. A full scan opens AntivirusActivity, waits for AntiVirusManager's scan state to
 * reach 2, and then gathers every visible text in the window. Those texts show which apps are
 * listed as risks or whether the safe page appears. AntiVirusManager keeps its scan flags and
 * results in a shared instance, so setUp resets them by reflection before each test. Other tests
 * follow a package-added broadcast through CheckVirusService to the risk dialog, and open the
 * install-check dialogs for a package that is not installed.
 */
package com.ralrobex.spaceplus.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.Dialog.AppInstalledActivity;
import com.ralrobex.spaceplus.Dialog.AppSecurityRiskActivity;
import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.antivirus.core.AntivirusInitializer;
import com.ralrobex.spaceplus.antivirus.fragment.NoVirusFragment;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusManager;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.CheckVirusService;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntivirusIgnoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AntivirusTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the manager scans once per process; each test starts from a fresh one
        AntiVirusManager manager = AntiVirusManager.instance;
        // Each named private field is reset: scanState to 0 and the three flags to false. The
        // boxed values must match the field types, or Field.set throws IllegalArgumentException.
        for (String name : new String[]{"scanRequested", "scanFinished", "started", "scanState"}) {
            Field field = AntiVirusManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(manager, name.equals("scanState") ? (Object) 0 : (Object) false);
        }
        // Results left by an earlier test would otherwise appear in this one.
        manager.getScanResults().clear();
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives the package a display label without a string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 1500 rounds of 5 ms, idling the main looper each time so posted UI work
        // runs. The final check fails the test on a timeout.
        for (int i = 0; i < 1500 && !done.call(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Opens the antivirus page and lets its scan run to the end; the page's visible texts. */
    private String scan(ActivityController<AntivirusActivity> page) throws Exception {
        // setup drives the activity through create, start, resume and visible before the wait on
        // the scan state.
        page.setup();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return AntiVirusManager.instance.getScanState() == 2;
            }
        });
        // Ten seconds of looper time lets delayed main-thread work queued after the scan finish
        // before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return texts(page.get().getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A TextView adds a line only when it and all its ancestors are visible, so hidden views
        // stay out of the result.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        // Children are visited in order, depth first, so the texts come out in view-tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void scanListsRiskyAppsButNotSafeOrIgnoredOnes() throws Exception {
        install("com.fakeinst.smspay", "Sms Pay");
        install("com.hiddad.flashlight", "Torch");
        install("com.example.notes", "Notes");
        // With this package marked ignored, one risk is expected, and its label must be absent
        // from the page.
        AntivirusIgnoreManager.getInstance().setIgnored("com.hiddad.flashlight", true);
        String shown = scan(Robolectric.buildActivity(AntivirusActivity.class));
        // The page text is the assertion message, so a failure shows what was on screen.
        assertTrue(shown, shown.contains("1 risks found"));
        assertTrue(shown.contains("Sms Pay"));
        assertTrue(shown.contains("Android.Trojan.FakeInst"));
        assertFalse(shown.contains("Torch"));
        assertFalse(shown.contains("Notes"));
    }

    @Test
    public void noListedAppShowsTheSafePage() throws Exception {
        install("com.example.notes", "Notes");
        ActivityController<AntivirusActivity> page = Robolectric.buildActivity(AntivirusActivity.class);
        String shown = scan(page);
        // With no risky app, the content frame holds NoVirusFragment.
        assertTrue(page.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NoVirusFragment);
        assertTrue(shown, shown.contains("Your phone is safe"));
    }

    @Test
    public void newInstallOfListedAppShowsTheRiskDialog() throws Exception {
        // The uninstall dialog is shown first, and its started activity and services are then
        // cleared. Later reads therefore see only what the install produces.
        NotifyDialogManager.getInstance(app, null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_APP_UNINSTALLED);
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        // init runs before the broadcast so that the package-added receiver is in place when the
        // broadcast is sent.
        AntivirusInitializer.init();
        install("com.spyagent.contacts", "Contacts Backup");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.spyagent.contacts")));
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver hands the event to CheckVirusService through its implicit action
        Intent request = shadowOf(app).getNextStartedService();
        // resolveService maps the implicit intent to its declared component, which must be
        // CheckVirusService.
        assertEquals(CheckVirusService.class.getName(), app.getPackageManager().resolveService(request, 0).serviceInfo.name);
        // Robolectric records started services without running them, so the service is built by
        // hand with the captured intent. startCommand passes flags 0 and start id 1.
        Robolectric.buildService(CheckVirusService.class, request).create().startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(AppSecurityRiskActivity.class.getName(), dialog.getComponent().getClassName());
        // The dialog intent carries the package under the "packagename" extra, and the scan
        // results now hold just that one package.
        assertEquals("com.spyagent.contacts", dialog.getStringExtra("packagename"));
        assertEquals(1, AntiVirusManager.instance.getScanResults().size());

        AppSecurityRiskActivity risk = Robolectric.buildActivity(AppSecurityRiskActivity.class, dialog).setup().get();
        assertTrue(texts(risk.getWindow().getDecorView()).contains("Contacts Backup may harm your phone."));
        risk.findViewById(R.id.scan_btn).performClick();
        // The scan button must start AntivirusActivity.
        assertEquals(AntivirusActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkDialogsForAnAppRemovedAgainNameItsPackage() throws Exception {
        for (Object[] dialog : new Object[][] {{AppInstalledActivity.class, "com.example.gone is installed."},
                {AppSecurityRiskActivity.class, "com.example.gone may harm your phone."}}) {
            shadowOf(app).clearNextStartedActivities();
            // A true flag asks for the installed dialog and false for the risk dialog, matching
            // each row's class.
            AppInstallInfoActivity.showInstallResult("com.example.gone", dialog[0] == AppInstalledActivity.class);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) dialog[0]).getName(), started.getComponent().getClassName());
            // The activity is built from the intent that was actually started, so its text comes
            // from that intent's extras.
            String shown = texts(Robolectric.buildActivity((Class<? extends Activity>) dialog[0], started).setup().get().getWindow().getDecorView());
            assertTrue(shown, shown.contains((String) dialog[1]));
        }
    }
}
