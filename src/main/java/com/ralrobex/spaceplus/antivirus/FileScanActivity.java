/*
 * Lists the files on the external storage on a worker thread, then hands the paths to the virus
 * engine's quick scan and shows its progress and the threats it reports. onCreate binds both text
 * views before the worker starts, so the listener callbacks can post their updates through
 * runOnUiThread. The path list is filled only on the worker and read only after the walk returns,
 * on the UI thread. A storage with no files skips the engine and goes straight to onScanFinish
 * with an empty list.
 */
package com.ralrobex.spaceplus.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.base.AntivirusBaseActivity;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.security.virusengine.VirusEngine;
import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.func_interface.IScanListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans the files on the external storage with the virus engine and lists the threats found.
 */
public class FileScanActivity extends AntivirusBaseActivity implements IScanListener {
    /** The entry the page was opened from. */
    public static String entry = "8";
    /**
     * Deepest level collectFiles descends to. The storage root is depth 0, so files in
     * root/a/b/c/d are gathered but files in root/a/b/c/d/e are not.
     */
    private static final int MAX_DEPTH = 4;

    private TextView progressText;
    private TextView resultText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FileScanActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_activity_file_scan);
        setPageTitle(R.string.antivirus_menu_file_scan);
        getTitleBar().setShowBack(true);
        progressText = (TextView) findViewById(R.id.tv_progress);
        resultText = (TextView) findViewById(R.id.tv_result);
        // Written by the worker thread below and read only in the runnable it posts after
        // collectFiles has returned.
        final List<String> files = new ArrayList<String>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                collectFiles(Environment.getExternalStorageDirectory(), 0, files);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no file found the engine is never opened, and the page shows the
                        // no-threat message with a count of 0.
                        if (files.isEmpty()) {
                            onScanFinish(new ArrayList<ScanInfo>());
                        } else {
                            VirusEngine.open(FileScanActivity.this, null).startQuickScan(files, FileScanActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Depth-first walk that adds each regular file's absolute path. A directory that cannot be
     * listed makes listFiles return null, which adds nothing and leaves the other branches
     * unaffected. Once depth reaches MAX_DEPTH, subdirectories are skipped.
     */
    private static void collectFiles(File dir, int depth, List<String> files) {
        File[] children = dir.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            if (children[i].isFile()) {
                files.add(children[i].getAbsolutePath());
            } else if (depth < MAX_DEPTH) {
                collectFiles(children[i], depth + 1, files);
            }
        }
    }

    @Override
    public void onScanStart(int scanType) {
    }

    @Override
    public void onScanProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressText.setText(ResourceUtils.getFormattedString(R.string.antivirus_file_scan_progress, progress));
            }
        });
    }

    @Override
    public void onScanOneComplete(int progress, ScanInfo scanInfo) {
    }

    @Override
    public void onScanFinish(final List<ScanInfo> list) {
        final StringBuilder threats = new StringBuilder();
        for (ScanInfo info : list) {
            // The threat text is built on the calling thread before posting. Entries whose
            // riskLevel is -10001 are left out; every other entry adds its file name, its virus
            // name and a blank line.
            if (info.riskLevel != -10001) {
                threats.append(info.fileName).append('\n').append(info.virusName).append("\n\n");
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is set to 100 on finish whatever the last progress event said,
                // including on the empty-storage path where no event came.
                progressText.setText(ResourceUtils.getFormattedString(R.string.antivirus_file_scan_progress, 100));
                // When no entry was kept, the message shows the size of the whole list. For
                // example, 12 entries that are all at -10001 give the no-threat text with 12.
                resultText.setText(threats.length() > 0 ? threats.toString()
                        : ResourceUtils.getFormattedString(R.string.antivirus_file_scan_safe, list.size()));
            }
        });
    }

    @Override
    public void onError(final String error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultText.setText(error);
            }
        });
    }
}
