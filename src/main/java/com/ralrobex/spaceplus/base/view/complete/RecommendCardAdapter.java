/*
 * Binds general recommendation cards in a RecyclerView driven by the base animated ad adapter,
 * filling title, content, button, background and icon from a RecommendDisplayBean. A click on the
 * main layout routes on the bean. Code 3004 asks the boost module for a result through the holder.
 * The junk-clean target either invokes the cleaner module or starts an intent, and other targets
 * start the intent that IntentUtils.openTarget returns. After a launch, analytics events and
 * page-entry reports are chosen by matching digits in the entry id set through setEntry, and code
 * 3004 cards also query the boost engine at bind time.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.image.ImageConfig;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.DrawableUtils;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class RecommendCardAdapter extends BaseAnimatedAdAdapter {
    private Context context;
    private CompleteFragment.PageListener listener;
    private ImageConfig.ImageOptions imageOptions;
    private int position;
    private Entrys entry;
    /**
     * Starts empty rather than null, so the contains and startsWith checks in the click handler
     * work before setEntry runs; an empty id matches none of them.
     */
    private String entryId = "";

    @Override
    protected void bindItem(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position) {
        RecommendCardHolder cardHolder = (RecommendCardHolder) holder;
        RecommendDisplayBean recommend = (RecommendDisplayBean) item;
        bindHolder(cardHolder, recommend,position);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }


    public RecommendCardAdapter(Context context, CompleteFragment.PageListener listener) {
        this.context = context;
        this.listener = listener;
        // Image options are built here once, so icons can load with a placeholder even before
        // setEntry is called.
        imageOptions = createImageOptions();
    }

    private Context getContext() {
        return this.context;
    }


    /**
     * Replaces the listener given to the constructor.
     */
    public void setListener(CompleteFragment.PageListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The click handler reads these when a click happens; while entry is null, all page-entry
     * reports and the junk-clean bundle extras are skipped.
     */
    public void setEntry(String entryIdStr, String uuid, Entrys entry) {
        entryId = entryIdStr;
        this.entry = entry;
    }

    @NonNull
    protected RecommendCardHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.result_recommend_card, parent, false);
        RecommendCardHolder holder = new RecommendCardHolder(v);
        return holder;
    }

    @SuppressWarnings("deprecation")
	private Spanned toSpanned(String content) {
        Spanned value = null;
        if (Build.VERSION.SDK_INT >= 24) {
            value = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        } else {
            value = Html.fromHtml(content);
        }
        return value;
    }

    protected void bindHolder(@NonNull final RecommendCardHolder holder, @NonNull final RecommendDisplayBean recommend, final int position) {
        if (DebugUtils.isDebug()) {
            NLog.d("NewsItemView", "绑定-----------------------------------------");
        }
        holder.setData(recommend);
        if (!TextUtils.isEmpty(recommend.title)) {
            // Title and content are parsed as HTML; an empty value leaves a recycled view's
            // earlier text in place.
            Spanned title = toSpanned(recommend.title);
            if (title != null) {
                holder.titleView.setText(title);
            }
        }

        // The card background is a shape tinted with the bean's backgroundColorId and rebuilt on
        // every bind.
        ShapeDrawable backgroundShapeDrawable = DrawableUtils.createRoundRectBackground(recommend.backgroundColorId, 4, 4, 4, 4);
        if (backgroundShapeDrawable != null) {
            // setBackground exists from API 16; older releases use the deprecated
            // setBackgroundDrawable.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.backgroundView.setBackground(backgroundShapeDrawable);
            } else {
                holder.backgroundView.setBackgroundDrawable(backgroundShapeDrawable);
            }
        }

        if (!TextUtils.isEmpty(recommend.btnContent)) {
            holder.buttonView.setText(recommend.btnContent);
        }


        if (!TextUtils.isEmpty(recommend.content)) {
            Spanned content = toSpanned(recommend.content);
            if (content != null) {
                holder.contentView.setText(content);
            }
        }

        // At bind time a code 3004 card lets the holder check accessibility state and the boost
        // engine to decide what it shows.
        if (3004 == recommend.code) {
            holder.checkAccessibilityBoost(recommend);
        }

        // A new listener replaces the previous one on each bind and captures this holder, bean and
        // position, so a click acts on the card bound last.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3004 is checked before the target, so such a card never takes any of the
                // target routes below.
                if (3004 == recommend.code) {
                    holder.checkBoostResult(recommend,context);
                } else if (IntentUtils.ActionTarget.JUNK_CLEAN.equals(recommend.target)) {
                    // When direct launch is off, junk clean runs through the cleaner module with
                    // entry data in a bundle; otherwise the activity intent is started and the
                    // entry is reported by the page's class name.
                    if (!DeviceUtils.useDirectLaunch()) {
                        try {
                            Bundle bundle = new Bundle();
                            if (entry != null) {
                                bundle.putString("extra_backkey", entry.backKey);
                                bundle.putString("extra_entry", entryId);
                                // The checks run in order and use contains, so an id such as 6030
                                // matches the 30 branch first and gets entry func 9, not 10.
                                if (entryId.contains("30")) {
                                    AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "2");
                                    bundle.putString("extra_entry_func", "9");
                                } else if (entryId.contains("60")) {
                                    AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "2");
                                    bundle.putString("extra_entry_func", "10");
                                } else if (entryId.contains("80")) {
                                    bundle.putString("extra_entry_func", "11");
                                }
                            }
                            // Runs even when entry is null, then with an empty bundle; a
                            // DelegateException is only printed.
                            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.cleaner", 102, bundle, getContext());
                        } catch (DelegateException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Intent intent = IntentUtils.openTarget(getContext(), IntentUtils.ActionTarget.JUNK_CLEAN);
                        // A null intent ends the click with no report.
                        if (intent == null) {
                            return;
                        }
                        // The launched component's class name identifies the page in the entry
                        // report.
                        String name = intent.getComponent().getClassName();
                        if (entry != null) {
                            if (entryId.contains("30")) {
                                AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "2");
                                ReportHelper.reportPageEntry(name, entryId, "9", entry.backKey);
                            } else if (entryId.contains("60")) {
                                AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "2");
                                ReportHelper.reportPageEntry(name, entryId, "10", entry.backKey);
                            } else if (entryId.contains("80")) {
                                ReportHelper.reportPageEntry(name, entryId, "11", entry.backKey);
                            } else if (entryId.contains("70") && entryId.startsWith("70")) {
                                ReportHelper.reportPageEntry(name, entryId, "14", entry.backKey);
                            }
                        }
                    }
                } else if (IntentUtils.ActionTarget.CPU_COOLER.equals(recommend.target)) {
                    Intent intent = IntentUtils.openTarget(getContext(), IntentUtils.ActionTarget.CPU_COOLER);
                    if (intent == null) {
                        return;
                    }
                    String name = intent.getComponent().getClassName();
                    if (entry != null) {
                        // This route matches by prefix, so 2060 takes the 20 branch and 6020 the
                        // 60 branch, whatever digits follow.
                        if (entryId.startsWith("20")) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("510", "513", "2");
                            ReportHelper.reportPageEntry(name, entryId, "11", entry.backKey);
                        } else if (entryId.startsWith("60")) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("720", "723", "2");
                            ReportHelper.reportPageEntry(name, entryId, "12", entry.backKey);
                        } else if (entryId.startsWith("80")) {
                            ReportHelper.reportPageEntry(name, entryId, "13", entry.backKey);
                        }
                    }
                } else {
                    // Code 4001 first records that the screen-lock check should run on resume and
                    // which position was clicked, then routes and reports exactly like the branch
                    // below.
                    if (recommend.code == 4001) {
                        AdDisplayFlags.checkScreenLockOnResume = true;
                        // This is the position passed to bindHolder for this card, which shadows
                        // the field set by setPosition.
                        AdDisplayFlags.pendingPosition = position;
                        Intent intent = IntentUtils.openTarget(getContext(), recommend.target);
                        if (intent == null) {
                            return;
                        }
                        String name = intent.getComponent().getClassName();
                        if (entry != null) {
                            // Notification and battery targets report only for ids containing the
                            // listed digits; other ids open the page without a report.
                            if (IntentUtils.ActionTarget.NOTIFICATION_MANAGER.equals(recommend.target)) {
                                if (entryId.contains("20")) {
                                    ReportHelper.reportPageEntry(name, entryId, "2", entry.backKey);
                                } else if (entryId.contains("30")) {
                                    ReportHelper.reportPageEntry(name, entryId, "3", entry.backKey);
                                }
                            } else if (IntentUtils.ActionTarget.BOOST.equals(recommend.target)) {
                                // Ids containing 20 send an event and a func 3 report; ids
                                // starting with 60 or containing 30 send events but no page-entry
                                // report, and since 20 is tested first, 2030 takes the 20 branch.
                                if (entryId.contains("20")) {
                                    AnalyticsTracker.getInstance().sendEventWithLabel("510", "512", "2");
                                    ReportHelper.reportPageEntry(name, entryId, "3", entry.backKey);
                                } else if (entryId.startsWith("60")) {
                                    EventKeys.reportEventWithApp(EventKeys.antivirusCardJunkfileNum, SpaceApplication.getInstance());
                                    AnalyticsTracker.getInstance().sendEventWithLabel("720", "721", "2");
                                } else if (entryId.contains("30")) {
                                    EventKeys.reportEventWithApp(EventKeys.phoneboostCardJunkfileNum, SpaceApplication.getInstance());
                                    AnalyticsTracker.getInstance().sendEventWithLabel("610", "612", "2");
                                }
                            } else if (IntentUtils.ActionTarget.BATTERY.equals(recommend.target)) {
                                if (entryId.contains("20")) {
                                    ReportHelper.reportPageEntry(name, entryId, "5", entry.backKey);
                                }
                            } else {
                                // Any other target is reported with no entry func.
                                ReportHelper.reportPageEntry(name, entryId, entry.backKey);
                            }
                        }

                    } else {
                        // Same routing and reporting as the code 4001 branch, without setting the
                        // resume flags.
                        Intent intent = IntentUtils.openTarget(getContext(), recommend.target);
                        if (intent == null) {
                            return;
                        }
                        String name = intent.getComponent().getClassName();
                        if (entry != null) {
                            if (IntentUtils.ActionTarget.NOTIFICATION_MANAGER.equals(recommend.target)) {
                                if (entryId.contains("20")) {
                                    ReportHelper.reportPageEntry(name, entryId, "2", entry.backKey);
                                } else if (entryId.contains("30")) {
                                    ReportHelper.reportPageEntry(name, entryId, "3", entry.backKey);
                                }
                            } else if (IntentUtils.ActionTarget.BOOST.equals(recommend.target)) {
                                if (entryId.contains("20")) {
                                    AnalyticsTracker.getInstance().sendEventWithLabel("510", "512", "2");
                                    ReportHelper.reportPageEntry(name, entryId, "3", entry.backKey);
                                } else if (entryId.startsWith("60")) {
                                    EventKeys.reportEventWithApp(EventKeys.antivirusCardJunkfileNum, SpaceApplication.getInstance());
                                    AnalyticsTracker.getInstance().sendEventWithLabel("720", "721", "2");
                                } else if (entryId.contains("30")) {
                                    EventKeys.reportEventWithApp(EventKeys.phoneboostCardJunkfileNum, SpaceApplication.getInstance());
                                    AnalyticsTracker.getInstance().sendEventWithLabel("610", "612", "2");
                                }
                            } else if (IntentUtils.ActionTarget.BATTERY.equals(recommend.target)) {
                                if (entryId.contains("20")) {
                                    ReportHelper.reportPageEntry(name, entryId, "5", entry.backKey);
                                }
                            } else {
                                ReportHelper.reportPageEntry(name, entryId, entry.backKey);
                            }
                        }
                    }

                }
            }
        });
        // An empty icon uses the bundled default; otherwise the loader fetches the URL with
        // result_card_bg as placeholder and error image.
        loadIcon(holder.iconView, recommend.icon, recommend.iconDefaultId);
    }

    private void loadIcon(ImageView iconView, String icon, int iconDefaultId) {
        if (TextUtils.isEmpty(icon)) {
            iconView.setImageResource(iconDefaultId);
        } else {
            ImageLoader.getInstance().displayImage(iconView, icon, imageOptions);
        }
    }

    private ImageConfig.ImageOptions createImageOptions() {
        ImageConfig.ImageOptions options = new ImageConfig.ImageOptions();
        options.errorResId = R.drawable.result_card_bg;
        options.placeholderResId = R.drawable.result_card_bg;
        return options;
    }


    /**
     * Child views are looked up once by id; the boost checks show mainLayout only while expandable
     * is true, and expandable starts false.
     */
    public static class RecommendCardHolder extends BaseCardHolder {

        TextView titleView;
        TextView contentView;
        TextView buttonView;
        ImageView iconView;
        View backgroundView;
        boolean expandable = false;
        protected View mainLayout;

        /**
         * Makes the main layout visible; the two boost checks call it when expandable is true.
         */
        public void showMainLayout() {
            mainLayout.setVisibility(View.VISIBLE);
        }

        public RecommendCardHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.recommend_main);
            contentView = (TextView) view.findViewById(R.id.recommend_text);
            buttonView = (TextView) view.findViewById(R.id.result_card_button);
            iconView = (ImageView) view.findViewById(R.id.result_card_icon);
            mainLayout = view.findViewById(R.id.main_layout);
            backgroundView = view.findViewById(R.id.lay_bg);

            // Full width, wrap height and 4dp left, right and top margins in pixels; the bottom
            // margin stays 0.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dis = DeviceManager.dip2px(SpaceApplication.getAppContext(), 4);
            lp.leftMargin = dis;
            lp.rightMargin = dis;
            lp.topMargin = dis;
            view.setLayoutParams(lp);
        }


        public void showPrompt(String content) {
        }


        private void resetState() {
        }

        /**
         * Acts only when the bean's code is 3004. If the monitor service is off, the main layout
         * is shown. If it is on, the outcome depends on the boost engine result.
         */
        public void checkAccessibilityBoost(RecommendDisplayBean recommend) {
            // Uses the application context, so the check does not depend on the adapter's context.
            Context context = BaseApplication.getAppContext();
            if (3004 == recommend.code) {
                if (!AccessibilityUtils.isServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName())) {
                    if (expandable) {
                        showMainLayout();
                    }
                } else {
                    // boostResult stays 0 when the delegate throws; 0, like any value other than
                    // 3, leads to showing the main layout.
                    int boostResult = 0;
                    try {
                        // Calls the boost engine with a null bundle and reads the int under
                        // "result"; a missing key gives 0.
                        Bundle bundleResult = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 2, null);
                        boostResult = bundleResult.getInt("result");
                    } catch (DelegateException e) {
                        e.printStackTrace();
                    }

                    // A result of 3 calls showPrompt with the super-boost string instead of
                    // showing the main layout.
                    if (boostResult == 3) {
                        showPrompt(ResourceUtils.getString(R.string.result_recommend_super_boost_prompt));
                        if (expandable) {
                            resetState();
                        }
                    } else {
                        if (expandable) {
                            showMainLayout();
                        }
                    }
                }
            }
        }

        /**
         * Runs on click for code 3004 with the adapter's context. A result of 1 shows the main
         * layout when expandable, 2 calls showPrompt with the super-boost string, and anything
         * else changes nothing. That includes 0 after a DelegateException.
         */
        public void checkBoostResult(RecommendDisplayBean recommend,Context context) {
            if (3004 == recommend.code) {
                int boostResult = 0;
                try {
                    Bundle bundleResult = ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.boost", 6, null,context);
                    boostResult = bundleResult.getInt("result");
                } catch (DelegateException e) {
                    e.printStackTrace();
                }

                if (boostResult == 1) {
                    if (expandable) {
                        showMainLayout();
                    }
                } else if (boostResult == 2) {
                    showPrompt(ResourceUtils.getString(R.string.result_recommend_super_boost_prompt));
                    if (expandable) {
                        resetState();
                    }
                }
            }
        }
    }


}
