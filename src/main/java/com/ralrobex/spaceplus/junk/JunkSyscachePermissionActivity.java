/*
 * onCreate shows the size from the Intent. A tap cleans at once if the accessibility service is
 * on; otherwise it shows the guide and remembers that authorization is pending. onResume, run when
 * the user comes back, cleans only if that flag is set and the service is now on. clean feeds
 * SystemCacheCleaner the matched clean operations and then starts it. Its result releases the
 * cleaner, sends the local finish broadcast and closes the page.
 */
package com.ralrobex.spaceplus.junk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.junk.cleanauxiliary.bean.CleanOperation;
import com.ralrobex.spaceplus.junk.cleanauxiliary.manager.CleanAuxiliaryManager;
import com.ralrobex.spaceplus.junk.sysclean.SystemCacheCleaner;
import com.ralrobex.spaceplus.junk.sysclean.action.IntentInfo;
import com.ralrobex.spaceplus.junk.sysclean.action.ResultInfo;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

/**
 * Cleans the system cache, which needs the accessibility service: it asks for the permission,
 * cleans once it is given, and tells the junk page the system cache clean is done.
 */
public class JunkSyscachePermissionActivity extends BaseActivity {
    /**
     * Read from the extra junk_syscache_checked_size, or 0 when it is missing. It is only used for
     * the displayed text.
     */
    private long sysCacheSize;
    /**
     * Set only when the guide is shown. onResume also runs on first open, so this flag keeps a
     * clean from starting before the user has been sent to grant the permission.
     */
    private boolean authorizing;

    /** Opens the page as IntentUtils.openTarget does, recording its entry. */
    public static void start(Context context, Bundle extras, String target, String pageEntry, String backKey) {
        IntentUtils.openTarget(context, extras, target, pageEntry, backKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_activity_syscache_permission);
        sysCacheSize = getIntent().getLongExtra("junk_syscache_checked_size", 0L);
        ((TextView) findViewById(R.id.syscache_size)).setText(ResourceUtils.getFormattedString(
                R.string.junk_systemcache_authorize_dialog_title, SizeFormatter.formatSizeToString(sysCacheSize)));
        findViewById(R.id.syscache_authorize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAccessibilityEnabled()) {
                    clean();
                } else {
                    authorizing = true;
                    AccessibilityUtils.showGuide(JunkSyscachePermissionActivity.this,
                            R.drawable.junk_accessibility_service_icon, getString(R.string.junk_systemcache_authorize), true);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (authorizing && isAccessibilityEnabled()) {
            // Cleared before cleaning so a later resume does not start a second clean.
            authorizing = false;
            clean();
        }
    }

    private boolean isAccessibilityEnabled() {
        // Checks whether this package's MonitorAccessibilityService is among the enabled
        // accessibility services.
        return AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());
    }

    private void clean() {
        final SystemCacheCleaner cleaner = new SystemCacheCleaner(this);
        cleaner.setListener(new SystemCacheCleaner.Listener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(ResultInfo resultInfo) {
                // The cleaner is released before the page finishes. LocalBroadcastManager only
                // reaches receivers registered in this app's process.
                cleaner.release();
                LocalBroadcastManager.getInstance(getApplicationContext())
                        .sendBroadcast(new Intent("junk.intent.action.JUNK_SYSCACHE_CLEAN_FINISH"));
                finish();
            }

            @Override
            public void onAuthorized() {
            }
        });
        // init supplies the operations and intent info, and it has to come before startClean.
        cleaner.init(CleanOperation.CleanOperationConvertToRomInfo(CleanAuxiliaryManager.getInstance().getMatchedOperations()),
                IntentInfo.create());
        cleaner.startClean();
    }
}
