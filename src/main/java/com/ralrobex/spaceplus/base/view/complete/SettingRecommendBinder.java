/*
 * Binds setting recommendation cards shown as AutoCleanItemView rows. bindViewHolder copies the
 * bean's texts, icon and colours into the view and installs a click handler that branches on the
 * bean's numeric code. Depending on the code, a click invokes a module through ModuleDelegate,
 * sets the auto-clean flag in AppStateManager, starts accessibility setup, defers to the
 * provider's handleAction, or records the card position in static AdDisplayFlags or
 * AntivirusResultFlags fields. Those fields are read outside this binder when the page resumes.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntivirusResultFlags;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.base.view.popup.TipToast;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.provider.ProvidedService;
import com.ralrobex.spaceplus.provider.ProviderHolder;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class SettingRecommendBinder extends BaseAnimatedAdAdapter {

    /**
     * Used to build every item view and for the accessibility check, module invocation and intent
     * creation on click.
     */
    public Context context;
    private String sceneCode;
    /**
     * Forwarded only to the provider's handleAction for code 2001.
     */
    private String actionTag;
    /**
     * Null when the three-argument constructor is used, and the page entry report for code 4001 is
     * then skipped.
     */
    private Entrys reportEntry;

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem bean, int position) {
        bindViewHolder((AutoCleanViewHolder) holder, (SettingRecommendDisplayBean) bean, position);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public SettingRecommendBinder(Context c, String sCode, String action) {
        this.context = c;
        this.sceneCode = sCode;
        this.actionTag = action;
    }

    public SettingRecommendBinder(Context c, String sCode, String action, Entrys reportEntry) {
        this.context = c;
        this.sceneCode = sCode;
        this.actionTag = action;
        this.reportEntry = reportEntry;
    }

    @NonNull
    protected AutoCleanViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Creates the view from the binder's own context, so the inflater and parent are not used.
        return new AutoCleanViewHolder(new AutoCleanItemView(context));
    }

    protected void bindViewHolder(@NonNull AutoCleanViewHolder vh, @NonNull final SettingRecommendDisplayBean da, final int position) {
        vh.setData(da);
        vh.cleanItemView.setTitle(da.title);
        vh.cleanItemView.setPrompt(da.content);
        vh.cleanItemView.setResultPrompt(da.resultPrompt);
        vh.cleanItemView.setIcon(da.icon, da.iconDefaultId);
        vh.cleanItemView.setActionName(da.btnContent);
        vh.cleanItemView.setIconBackGround(da.backgroundColorId);

        // Written on every bind so that a recycled holder never keeps the previous item's value.
        if (4001 == da.code) {
            vh.enabled = true;
        } else {
            vh.enabled = false;
        }
        // Replaced on each bind and captures both da and position, so the click acts on the
        // current item and its current adapter position.
        vh.cleanItemView.setOpenAutoCleanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module call's result is ignored. The view switches to the opened state and
                // the toast shows even if the call throws, because those steps follow the catch.
                if (3007 == da.code) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("state", true);
                        ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 9, bundle);

                    } catch (DelegateException e) {
                        e.printStackTrace();
                    }

                    vh.cleanItemView.showOpenedState();
                    TipToast pop = new TipToast(BaseApplication.getContext());
                    pop.setText(ResourceUtils.getString(R.string.result_lock_screen_bst_open_tips));
                    pop.show();
                } else if (1006 == da.code) {

                    // Persists the setting first, then updates the row to match.
                    AppStateManager.getInstance().setAutoCleanEnabled(true);
                    vh.cleanItemView.showOpenedState();

                } else if (3004 == da.code) {
                    NLog.e("filemanager3004", "click");
                    EventKeys.reportEvent(EventKeys.phoneboostSuperboostNum);
                    AnalyticsTracker.getInstance().sendEventWithLabel("610", "611", "2");

                    // When the accessibility service is off, the click starts its setup through
                    // the boost module and sets a flag so the state is checked again on resume.
                    // The row is not marked opened in this branch.
                    if (!AccessibilityUtils.isServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName())) {
                        try {

                            Bundle bundle = new Bundle();
                            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 6, bundle, context);
                            AdDisplayFlags.checkAccessibilityOnResume = true;
                        } catch (DelegateException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {

                            Bundle bundle = new Bundle();
                            // The service is already on, so the engine state is set directly and
                            // the row is shown as opened.
                            bundle.putInt("state", 3);
                            ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 3, bundle);
                        } catch (DelegateException e) {
                            e.printStackTrace();
                        }
                        vh.cleanItemView.showOpenedState();
                    }

                } else if (2001 == da.code) {
                    try {
                        // Passes an empty callback, and any exception from the provider is caught
                        // and printed so the click cannot crash the list.
                        ProviderHolder.getProvider().handleAction(v, actionTag, new ProvidedService.Callback() {});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (4001 == da.code) {
                    // Scene codes 2028 and 2004 store the position in the screen-lock flags, and
                    // every other scene uses the antivirus result flags.
                    if ("2028".equals(sceneCode) || "2004".equals(sceneCode)) {
                        AdDisplayFlags.checkScreenLockOnResume = true;
                        AdDisplayFlags.pendingPosition = position;
                    } else {

                        AntivirusResultFlags.recommendPosition = position;
                        AntivirusResultFlags.fromRecommend = true;
                    }

                    // Only the intent's component class name is used, as the report source.
                    // createIntent must return an intent with a component, or getComponent() is
                    // null and this line throws.
                    Intent intent = IntentUtils.createIntent(context, da.target);
                    String from = intent.getComponent().getClassName();
                    // Reports only when an entry with a backKey was supplied, using the intent's
                    // class name as the source.
                    if (reportEntry != null && reportEntry.backKey != null) {
                        ReportHelper.reportPageEntry(from, sceneCode, reportEntry.backKey);
                    }

                }
            }
        });
    }

    /**
     * Sets card elevation to 0 and a 4dp margin on the top, left and right, with no bottom margin,
     * matching the layout used by the temperature card.
     */
    public static class AutoCleanViewHolder extends BaseCardHolder {
        public AutoCleanItemView cleanItemView;
        public boolean enabled = false;


        public AutoCleanViewHolder(View itemView) {

            super(itemView);
            cleanItemView = (AutoCleanItemView) itemView;
            cleanItemView.setCardElevation(0);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            final int space = DeviceManager.dip2px(SpaceApplication.getContext(), 4);
            lp.leftMargin = space;
            lp.rightMargin = space;
            lp.topMargin = space;
            cleanItemView.setLayoutParams(lp);
        }
    }
}
