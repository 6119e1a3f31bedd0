/*
 * Shows one safe: SafeUtils lists its files as string arrays by kind, the first entry of each
 * shown in the list, and a tap in the kind grid relists. Which safe comes from the currentsafepath
 * extra, else the path already held, else SafeUtils' current safe. onNewIntent does the work for
 * the first intent and later ones, such as the return from settings asking to destroy the safe. A
 * MountReceiver listener closes the screen when a path holding the safe changes.
 */
package com.fenlenex.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlenex.filemanager.MountReceiver;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.adapter.CategoryAdapter2;
import com.fenlenex.filemanager.utils.SafeUtils;
import com.ralrobex.spaceplus.base.BaseActivity;

import java.io.File;
import java.util.List;

/**
 * Inside a safe: its files by kind with their counts, and the files of the kind tapped (all at
 * first); a long press puts a file back where it came from. The menu opens the safe's settings,
 * whose destroy action comes back here with destory_safe. Closes when the safe's storage goes.
 */
public class FileSafeBrowserActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, MountReceiver.MountListener {
    private String safePath;
    /**
     * The arrays from the last listing; list positions in fileAdapter match them, which
     * onItemLongClick relies on.
     */
    private List<String[]> files;
    private ArrayAdapter<String> fileAdapter;
    private BaseAdapter categoryAdapter;
    private MountReceiver mountReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_browser);
        GridView grid = (GridView) findViewById(R.id.safe_category_grid);
        categoryAdapter = new CategoryAdapter2(this);
        grid.setAdapter(categoryAdapter);
        grid.setOnItemClickListener(this);
        ListView list = (ListView) findViewById(R.id.safe_file_list);
        fileAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(fileAdapter);
        list.setOnItemLongClickListener(this);
        // Registered here and unregistered in onDestroy.
        mountReceiver = MountReceiver.register(this);
        mountReceiver.addListener(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A path in the intent wins; otherwise a path already held is kept, so a later intent
        // without the extra still acts on the same safe.
        if (intent.getStringExtra("currentsafepath") != null) {
            safePath = intent.getStringExtra("currentsafepath");
        } else if (safePath == null) {
            safePath = SafeUtils.getCurrentSafePath(this);
        }
        // The destroy request skips the listing; destroySafe ends the activity.
        if (intent.getBooleanExtra("destory_safe", false)) {
            destroySafe();
        } else {
            setTitle(new File(safePath).getName());
            // -1 lists all kinds at once, the same value destroySafe uses to reach every file.
            showFiles(-1);
        }
    }

    private void showFiles(int type) {
        files = SafeUtils.getSafeFiles(this, safePath, type);
        fileAdapter.clear();
        for (String[] file : files) {
            fileAdapter.add(file[0]);
        }
        // The grid is refreshed too, so it follows the new listing.
        categoryAdapter.notifyDataSetChanged();
    }

    /** Puts every file back, then removes the safe's folder. */
    private void destroySafe() {
        // Files are made public first so they leave the safe before its folder is emptied; entries
        // still in the folder afterwards are deleted one level deep, then the folder itself.
        for (String[] file : SafeUtils.getSafeFiles(this, safePath, -1)) {
            SafeUtils.setPublic(this, safePath, file);
        }
        File[] left = new File(safePath).listFiles();
        for (int i = 0; left != null && i < left.length; i++) {
            left[i].delete();
        }
        new File(safePath).delete();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is passed as the kind, so the grid's order must match the kinds
        // SafeUtils expects.
        showFiles(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // After one file is put back, the list reloads with all kinds (-1), whatever kind was
        // shown before.
        SafeUtils.setPublic(this, safePath, files.get(position));
        showFiles(-1);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, R.string.safe_set_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            startActivity(new Intent(this, FilePasswordActivity.class).putExtra("setpassword", true)
                    .putExtra("currentsafepath", safePath));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPathChanged(String path) {
        // Any changed path that is a prefix of the safe's path, such as the storage root holding
        // it, closes the screen.
        if (safePath.startsWith(path)) {
            finish();
        }
    }

    /**
     * The other mount events need no action here.
     */
    @Override
    public void onScanFinished() {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onMounted() {
    }

    @Override
    public void onEjected() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mountReceiver);
    }
}
