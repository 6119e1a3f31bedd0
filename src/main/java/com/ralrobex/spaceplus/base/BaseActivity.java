/*
 * onCreate sets the context and a report entry, which is blank when ReportHelper has none. Each
 * setContentView then fills the @ViewInject fields, calls setupStatusBar and then onSetupViews, so
 * subclasses find their views ready there. The back key, the up arrow and finish go through hooks
 * that subclasses can override. onSaveInstanceState writes the report entry into the bundle, and
 * restoreReportEntry reads it back when a subclass calls it. Permission results are passed on to
 * whichever of the two requester fields is set.
 */
package com.ralrobex.spaceplus.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.Inject.ViewInject;
import com.ralsadex.mig.commonframework.support.permission.InstallAdBinder;
import com.ralsadex.mig.commonframework.ui.permission.PermissionRequester;

import java.lang.reflect.Field;

/**
 * The screens' base: the page entry, the title, the back hooks, injected views and permission
 * requests.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so each subclass gets its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context context;
    protected Entrys reportEntry;
    protected InstallAdBinder permissionRequest;
    protected PermissionRequester mPermissionRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Looked up by the concrete subclass's full class name.
        reportEntry = ReportHelper.getEntry(getClass().getName());
        if (reportEntry == null) {
            // A blank entry, so that onSaveInstanceState and checkPreEntry can read its fields
            // without a null check.
            reportEntry = new Entrys("", "", "");
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        // Walks from the runtime class up to, but not including, BaseActivity, so fields declared
        // in BaseActivity are never injected; each setContentView call injects again.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    try {
                        field.setAccessible(true);
                        // A missing id sets the field to null; a view whose type does not fit the
                        // field throws IllegalArgumentException, which is not caught here.
                        field.set(this, findViewById(inject.id()));
                    } catch (IllegalAccessException e) {
                        NLog.printStackTrace(e);
                    }
                }
            }
        }
        // Runs after injection, so both hooks can use the injected fields.
        setupStatusBar();
        onSetupViews();
    }

    /** Runs once the content view is set and its annotated views are injected. */
    protected void onSetupViews() {
    }

    protected void setupStatusBar() {
    }

    public void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setPageTitle(int resId) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        }
    }

    /** The toolbar behind the window's action bar. */
    public Toolbar getToolbar() {
        // Null when the window has no AppCompat action bar view.
        return (Toolbar) findViewById(android.support.v7.appcompat.R.id.action_bar);
    }

    public View getAnchorView() {
        return getToolbar();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void restoreReportEntry(Bundle bundle) {
        // Expects a bundle written by onSaveInstanceState; any missing key is read as null.
        reportEntry = new Entrys(bundle.getString("reportPageEntry"), bundle.getString("reportFunEntry"),
                bundle.getString("reportBackKey"));
        // Set on its own because the constructor takes only three values.
        reportEntry.preEntry = bundle.getString("reportPreEntry");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("reportPageEntry", reportEntry.pageEntry);
        outState.putString("reportFunEntry", reportEntry.funEntry);
        outState.putString("reportBackKey", reportEntry.backKey);
        outState.putString("reportPreEntry", reportEntry.preEntry);
    }

    /** True when the page that follows this one is known. */
    public boolean checkPreEntry() {
        return !TextUtils.isEmpty(reportEntry.preEntry);
    }

    /** The back key; true when the page handled it itself. */
    protected boolean onBackKeyPressed() {
        return false;
    }

    /** The title bar's back arrow; true when handled. */
    protected boolean onHomeAsUpClick() {
        finish();
        return true;
    }

    /** The page is leaving. */
    protected void onPageExit() {
    }

    @Override
    public void onBackPressed() {
        // The page's own hook goes first; the default back behaviour runs only when it returns
        // false.
        if (!onBackKeyPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes to onHomeAsUpClick, which finishes the page by default.
            return onHomeAsUpClick();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // The isFinishing check keeps a second finish call from running onPageExit again.
        if (!isFinishing()) {
            checkPreEntry();
            onPageExit();
        }
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequest != null) {
            // Both requesters are told when both are set.
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (mPermissionRequester != null) {
            mPermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
