/*
 * Lists either the safes found on the storages or the storages to make a new one on, in one list
 * whose adapter mode tells which, while choosingStorage decides what a tap means. A tap on a
 * storage opens FilePasswordActivity with its location; a tap on a safe saves it as the current
 * one; either way the activity then closes.
 */
package com.fenlenex.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.adapter.SafeStorageAdapter;
import com.fenlenex.filemanager.manager.ObserverManager;
import com.fenlenex.filemanager.utils.SafeInfo;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;
import com.ralrobex.spaceplus.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The safes: a tap makes one the safe in use. New safe (and the first one) asks first on which
 * storage to make it, then its password (FilePasswordActivity).
 */
public class FileSafeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SafeStorageAdapter adapter;
    private ObserverManager storageManager;
    private List<SafeInfo> safes;
    /**
     * Set once the storage list replaces the safes and never cleared, so every tap after that is a
     * storage choice.
     */
    private boolean choosingStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_list);
        storageManager = ObserverManager.getInstance();
        adapter = new SafeStorageAdapter(this, FileManagerApplication.getInstance(), storageManager);
        ListView list = (ListView) findViewById(R.id.safe_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.safe_new).setOnClickListener(this);
        // Read once here; its emptiness later tells FilePasswordActivity whether this will be the
        // first safe.
        safes = SafeUtils.getSafeItem(storageManager, this);
        // Safes are listed (mode 1) only when the caller says some exist and some were found;
        // otherwise the storage list shows at once through onClick with a null view, which it does
        // not read.
        if (getIntent().getBooleanExtra("isExistSafe", false) && !safes.isEmpty()) {
            adapter.setMode(1);
            adapter.setSafes(safes);
        } else {
            onClick(null);
        }
    }

    /** New safe: the storages to make it on. */
    @Override
    public void onClick(View v) {
        choosingStorage = true;
        List<SafeInfo> storages = new ArrayList<>();
        // The phone storage is always offered and the SD card only when present; each row carries
        // just a path and a label.
        storages.add(new SafeInfo(storageManager.getPhonePath(), null, 0, getString(R.string.phone_storage)));
        if (storageManager.hasSdCard()) {
            storages.add(new SafeInfo(storageManager.getSdPath(), null, 0, getString(R.string.sd_card)));
        }
        adapter.setMode(2);
        adapter.setSafes(storages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = adapter.getSafePath(position);
        if (choosingStorage) {
            // StorageLocation is 2 for the SD card path and 1 for anything else; example: with
            // only phone storage listed, position 0 gives 1.
            startActivity(new Intent(this, FilePasswordActivity.class)
                    .putExtra("StorageLocation", path.equals(storageManager.getSdPath()) ? 2 : 1)
                    .putExtra("FirstSafebox", safes.isEmpty()));
        } else {
            // The safe's path splits into its folder name and its parent, saved separately as the
            // current safe's name and root.
            SharedPreferenceUtils.setCurrentSafeName(this, new File(path).getName());
            SharedPreferenceUtils.setCurrentSafeRoot(this, new File(path).getParent());
        }
        finish();
    }
}
