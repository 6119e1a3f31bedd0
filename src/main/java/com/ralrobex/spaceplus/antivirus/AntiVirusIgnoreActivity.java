/*
 * Lists the packages AntivirusIgnoreManager reports as ignored, showing each app's label, or the
 * package name when no label is found. Tapping a row clears that package's ignored flag and
 * rebuilds the list. packages and the adapter are filled in the same order, so a row position
 * indexes packages. Both start methods store the entry type in the static entry field before
 * launching.
 */
package com.ralrobex.spaceplus.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrobex.spaceplus.antivirus.base.AntivirusBaseActivity;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntivirusIgnoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps the scan ignores; tapping one scans it again.
 */
public class AntiVirusIgnoreActivity extends AntivirusBaseActivity {
    /** The entry type the page was opened with. */
    public static String entry = "2";

    private final List<String> packages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    public static void start(Fragment fragment, String entryType) {
        // entry is static, so it holds the value from the last call to either start method and is
        // shared by all instances of the page.
        entry = entryType;
        fragment.startActivity(new Intent(fragment.getContext(), AntiVirusIgnoreActivity.class));
    }

    public static void start(Activity activity, String entryType, String pageId) {
        entry = entryType;
        // Only this variant passes a pageId extra; the Fragment variant sends none.
        activity.startActivity(new Intent(activity, AntiVirusIgnoreActivity.class).putExtra("pageId", pageId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_activity_ignore);
        setPageTitle(R.string.antivirus_menu_ignore_list);
        getTitleBar().setShowBack(true);
        ListView list = (ListView) findViewById(R.id.list);
        // The empty view shows whenever the adapter has no rows.
        list.setEmptyView(findViewById(R.id.tv_empty));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AntivirusIgnoreManager.getInstance().setIgnored(packages.get(position), false);
                // Reloading from the manager keeps the rows and packages aligned after the change.
                showList();
            }
        });
        showList();
    }

    private void showList() {
        packages.clear();
        packages.addAll(AntivirusIgnoreManager.getInstance().getIgnoreList());
        adapter.clear();
        for (String packageName : packages) {
            String label = AppInfoUtils.getAppLabel(this, packageName);
            adapter.add(label == null ? packageName : label);
        }
    }
}
