// Stand-in for the outside virus engine (com.ralsadex.security.virusengine.VirusEngine): checks installed apps and files against a shipped signature list, offline.
package com.ralsadex.security.virusengine;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.func_interface.IRealTimeScanListener;
import com.ralsadex.security.virusengine.func_interface.IScanListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class VirusEngine {
    /** Signatures: package name or APK SHA-256, virus name, risk type, risk level, description keys, suggestion keys. */
    private static final String[][] SIGNATURES = {
            {"275a021bbfb6489e54d471899f7db9d1663fc695ec2fe2a2c4538aabf651fd0f", "EICAR-Test-File", "test", "1", "test", "uninstall"},
            {"com.fakeinst.smspay", "Android.Trojan.FakeInst", "trojan", "3", "sms", "uninstall"},
            {"com.hiddad.flashlight", "Android.Adware.HiddenAd", "adware", "2", "ads", "uninstall"},
            {"com.spyagent.contacts", "Android.Spyware.Contacts", "spyware", "3", "privacy|sms", "uninstall|permission"},
    };
    private static final int QUICK_SCAN = 1;

    private final Context context;
    private final Executor executor;

    private VirusEngine(Context context, Executor executor) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = executor != null ? executor : Executors.newSingleThreadExecutor();
    }

    /** A null executor gives the engine its own background thread. */
    public static VirusEngine open(Context context, Executor executor) {
        return new VirusEngine(context, executor);
    }

    /** Each entry is a package name or an absolute file path. */
    public void startQuickScan(final List<String> packageNames, final IScanListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onScanStart(QUICK_SCAN);
                    List<ScanInfo> results = new ArrayList<>();
                    int count = packageNames.size();
                    for (int i = 0; i < count; i++) {
                        ScanInfo info = scan(packageNames.get(i));
                        results.add(info);
                        int progress = (i + 1) * 100 / count;
                        listener.onScanOneComplete(progress, info);
                        listener.onScanProgress(progress);
                    }
                    listener.onScanFinish(results);
                } catch (RuntimeException e) {
                    listener.onError(e.toString());
                }
            }
        });
    }

    public void isVirus(final String packageName, final IRealTimeScanListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onScanRealTimeComplete(scan(packageName));
            }
        });
    }

    private ScanInfo scan(String packageName) {
        ScanInfo info = new ScanInfo();
        info.packageName = packageName;
        if (packageName.startsWith("/")) {
            // A file path: the file itself is checked.
            info.fileName = packageName;
            info.fileType = 1;
            if (!new File(packageName).isFile()) {
                return info;
            }
        } else {
            try {
                info.fileName = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            } catch (PackageManager.NameNotFoundException e) {
                return info;
            }
        }
        info.state = 1;
        String digest = sha256(info.fileName);
        for (String[] signature : SIGNATURES) {
            if (signature[0].equals(packageName) || signature[0].equals(digest)) {
                info.virusName = signature[1];
                info.riskType = signature[2];
                info.riskLevel = Integer.parseInt(signature[3]);
                info.virusDescription = signature[4];
                info.suggest = signature[5];
                break;
            }
        }
        return info;
    }

    /** Hex SHA-256 of the file, or null when it cannot be read. */
    private static String sha256(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
