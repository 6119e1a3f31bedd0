/*
 * Shows the saved history list on top of LoadDataActivity's switching between content and failure
 * views. onCreate sets up the action bar and the RecyclerView, then loadHistory reads a string set
 * from private preferences, parses it with HistoryDataLoader, orders it and binds an adapter and a
 * decoration. Its boolean result picks showContent or showFailure. The failure view's retry tap
 * calls onRetry, which leaves for the junk-clean screen through ModuleDelegate or a direct launch.
 */
package com.ralrobex.spaceplus.setting.history;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.junk.R;
import com.ralrobex.spaceplus.setting.history.adapter.HistoryAdapter;
import com.ralrobex.spaceplus.setting.history.data.HistoryDataLoader;
import com.ralrobex.spaceplus.setting.history.view.decoration.HistoryItemDecoration;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.IntentUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HistoryActivity extends LoadDataActivity {

    private static final String TAG = HistoryActivity.class.getName();

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because LoadDataActivity inflates the content layout
        // there and findViewById in initRecyclerView depends on it.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Must run before loadHistory, which sets the adapter on recyclerView.
        initRecyclerView();
        if(loadHistory()){
            super.showContent();
        }else{
            super.showFailure();
        }

        setPageTitle(R.string.junk_menu_item_history);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onHomeAsUpClick() {
        // Records this page's entry as the previous entry before the base class handles up
        // navigation.
        reportEntry.preEntry = getPageEntry();
        return super.onHomeAsUpClick();
    }

    public String getPageEntry() {
        // Returns an empty string when reportEntry is null.
        return  reportEntry == null?"":reportEntry.pageEntry;
    }

    @Override
    protected void onSetupViews() {
        super.onSetupViews();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.junk_activity_history;
    }

    @Override
    protected void onRetry() {
        // Chooses how to reach the junk-clean screen. Both branches pass entry "5002", function
        // "8" and the current back key, and both finish this activity.
        final boolean isStartMainActivity = DeviceUtils.useDirectLaunch();
        if(!isStartMainActivity){
            try {
                Bundle args = new Bundle();
                args.putString("extra_entry","5002");
                args.putString("extra_entry_func","8");
                args.putString("extra_backkey",reportEntry.backKey);
                // Passes the request to the module registered under that name with code 102. A
                // DelegateException is only printed, and finish still runs afterwards.
                ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.cleaner",102,args,HistoryActivity.this);
            } catch (DelegateException e) {
                e.printStackTrace();
            }
            finish();
        }else{
            ActivityLauncher.startActivity(context, new Intent().setClassName(context, IntentUtils.ActionTarget.JUNK_CLEAN), IntentUtils.ActionTarget.JUNK_CLEAN,
                    "5002","8",reportEntry.backKey);
            finish();
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.history_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public boolean loadHistory(){
        // Reads the set under "historydata" in the private "history" file. A missing key yields an
        // empty HashSet, so the size check sees 0 and the method returns false.
        SharedPreferences sp = getSharedPreferences("history", Context.MODE_PRIVATE);
        Set<String> historyDataSet = sp.getStringSet("historydata", new HashSet<String>());
        if (historyDataSet.size() != 0) {
            List list = HistoryDataLoader.parse(historyDataSet);
            // A natural-order sort followed by reverse leaves the list in descending order of the
            // parsed elements' own ordering.
            Collections.sort(list);
            Collections.reverse(list);
            HistoryAdapter historyAdapter = new HistoryAdapter(this, list);
            recyclerView.setAdapter(historyAdapter);
            // The decoration takes the adapter, so it can only be built after the adapter exists.
            HistoryItemDecoration itemDecoration = new HistoryItemDecoration(historyAdapter);
            recyclerView.addItemDecoration(itemDecoration);
            return true;
        }
        // An empty history counts as failure, so onCreate shows the retry view instead of an empty
        // list.
        return false;
     }
}
