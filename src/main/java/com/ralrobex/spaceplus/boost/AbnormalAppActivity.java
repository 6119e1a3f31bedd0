/*
 * Lists the process engine's abnormal apps under sticky headers and acts on the adapter's
 * force-stop requests. With the monitoring accessibility service on, it starts a boost that
 * returns to this activity and reports the package. Otherwise the force-stop manager handles the
 * package. A new intent with category "finish" ends the boost and drops the stopped packages, and
 * every resume drops apps that no longer run. Both paths edit the adapter's own list and then
 * notify the adapter.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.adapter.AbnormalAppAdapter;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.utils.ForceStopManager;
import com.ralrobex.spaceplus.boost.utils.ForceStopTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Apps the last boost could not stop (they run again): each can be force-stopped, through the
 * super boost when the accessibility service is on, else on its details page.
 */
public class AbnormalAppActivity extends BaseActivity implements AbnormalAppAdapter.ForceStopListener {
    private AbnormalAppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_activity_abnormal);
        adapter = new AbnormalAppAdapter(this);
        adapter.setProcessModels(ProcessEngineManager.getInstance().getAbnormal());
        adapter.setForceStopListener(this);
        ((StickyListHeadersListView) findViewById(R.id.abnormal_list)).setAdapter(adapter);
    }

    @Override
    public void onForceStop(View child, ProcessModel processModel) {
        String pkg = processModel.getPackageName();
        // The service is checked under this app's own package and the monitoring service's class
        // name.
        if (AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName())) {
            BoostController.getInstance(this).startBoost(1, AbnormalAppActivity.class, R.layout.boost_lay_rocket_float_view, 0);
            AccessibilityUtils.reportAction("force_stop", Collections.singletonList(pkg));
        } else {
            // The completion callback does nothing, so the list is updated on the next resume
            // rather than here.
            ForceStopManager.getInstance().forceStop(pkg, AbnormalAppActivity.class, new ForceStopTask.Callback() {
                @Override
                public void onComplete() {
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the "finish" category is handled; any other new intent leaves the boost running and
        // the list unchanged.
        if ("finish".equals(intent.getStringExtra("category"))) {
            BoostController.getInstance(this).finishBoost(0);
            List<String> stopped = intent.getStringArrayListExtra("stoped_pkgname_list");
            // A missing extra becomes an empty list, so nothing is removed, but the adapter is
            // still notified.
            removeWhere(stopped == null ? new ArrayList<String>() : stopped);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        removeWhere(null);
    }

    /** Drops the given packages, or (null) the apps that no longer run. */
    private void removeWhere(List<String> packages) {
        List<ProcessModel> models = adapter.getProcessModels();
        // Removing through the iterator keeps the loop valid while the list shrinks.
        for (Iterator<ProcessModel> it = models.iterator(); it.hasNext(); ) {
            String pkg = it.next().getPackageName();
            // Given a list such as ["a"], only package a is dropped, whether or not it runs; given
            // null, each entry is dropped if its app is no longer running.
            if (packages != null ? packages.contains(pkg) : !AppInfoUtils.isAppRunning(this, pkg)) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
