/*
 * Shows the type-1 boost whitelist in a list with an empty view and lets the user remove entries
 * one at a time. The list is read from ProcessCache once, in onCreate. Each removal updates both
 * the stored whitelist and the in-memory list the adapter reads.
 */
package com.ralrobex.spaceplus.boost;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.util.icon.BoostStatsTracker;

import java.util.List;

/**
 * The boost whitelist: the apps the user chose to ignore. Removing one puts it back in the boost;
 * the result code 2 then tells the boost screen to scan again.
 */
public class PWLActivity extends BaseActivity {
    private List<ProcessModel> items;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_pwl);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setPageTitle(R.string.boost_pwl_title);
        // Type 1 matches ScanConfig.getDefault(), the memory boost.
        items = ProcessCache.getInstance().getWhiteList(1);
        ListView list = (ListView) findViewById(R.id.pwl_list);
        list.setEmptyView(findViewById(R.id.pwl_empty));
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.boost_item_pwl, parent, false);
                }
                final ProcessModel model = items.get(position);
                BoostStatsTracker.getInstance().loadIcon((ImageView) view.findViewById(R.id.pwl_icon), model.getPackageName(), true);
                ((TextView) view.findViewById(R.id.pwl_name)).setText(model.getName());
                view.findViewById(R.id.pwl_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove(model);
                    }
                });
                return view;
            }
        };
        list.setAdapter(adapter);
    }

    private void remove(ProcessModel model) {
        // The result is set only when a stored entry was actually removed; the row still leaves
        // the list either way.
        if (ProcessCache.getInstance().removeWhiteList(1, model.getPackageName())) {
            setResult(2);
        }
        // Removes the very model object taken from items, then redraws; the empty view appears
        // once the last row is gone.
        items.remove(model);
        adapter.notifyDataSetChanged();
    }
}
