/*
 * Decides whether to ask the user for a rating, then builds, shows and tracks the rating dialog.
 * showIfNeeded runs computeShowType against the RateSettings sizes, counters and flags. showDialog
 * then builds an AlertDialog of type 1, whose text names a cleaned size, or type 2, with generic
 * text, and returns this or null. Nothing appears until markShown hands the dialog to DialogUtil
 * and records the show. Each button dismisses the dialog and logs an analytics event grouped by
 * type; RateSettings carries the shared state between calls.
 */
package com.fenlenex.filemanager.setting.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.ThreadUtils;
import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.util.DialogUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralsadex.framework.log.NLog;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.fenlenex.filemanager.R;

public class RateDialog implements View.OnClickListener {

    /**
     * Null before a build, after a failed build and after any dismiss.
     */
    private AlertDialog dialog;
    private Context context;
    /**
     * 1 or 2, set only when a build succeeds; it picks which analytics group and which
     * RateSettings marks the buttons and markShown use.
     */
    private int type;

    public RateDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns null when computeShowType gives -1 or when the build fails; for type 1 an empty
     * clean size makes the build throw, which also yields null.
     */
    public RateDialog showIfNeeded() {
        int type = computeShowType();
        String cleanSize = RateSettings.getSizeClean();
        return type > 0 ? showDialog(type, cleanSize) : null;
    }

    /**
     * Reuses the clean size saved by the last build, since type 1 saves it and type 2 saves an
     * empty string; this repeats the last variant, or falls back to type 2 when nothing was saved.
     */
    public RateDialog showFromSettings() {
        String cleanSize = RateSettings.getDialogShowClean();
        return showDialog(TextUtils.isEmpty(cleanSize) ? 2 : 1, cleanSize);
    }

    /**
     * Builds the dialog but does not show it; any exception from inflating or window setup leaves
     * dialog null and returns null, so the caller has no instance to call markShown on.
     */
    private RateDialog showDialog(int type, String cleanSize) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        try {
            View view = buildDialogView(type, cleanSize);
            // Not cancelable, so touches outside do not close it; the back key is handled by the
            // key listener below instead.
            dialog = builder.setCancelable(false).setView(view).create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialog_anim);
            this.type = type;
        }catch (Exception e){
            dialog = null;
            e.printStackTrace();
            return null;
        }
        //返回按钮dismiss
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back goes through dismissDialog, which also drops the context; returning true
                // stops the default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Shows the dialog, and only if DialogUtil reports success does it stamp the show time used by
     * the interval checks, call resetAll and mark the first or second prompt as shown by type.
     */
    public void markShown() {
        if (DialogUtil.showDialog(dialog)) {
            RateSettings.setLastShowTime(System.currentTimeMillis());
            RateSettings.resetAll();
            if (type == 1) {
                RateSettings.markFirstShown();
            } else if (type == 2) {
                RateSettings.markSecondShown();
            }

        }
    }

    /**
     * Unlike the button handlers, this also clears context, so the instance has no context for a
     * later build or rate click.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        context = null;
    }

    /**
     * Wires all three buttons to this object and picks the text by type; saving the clean size
     * lets showFromSettings rebuild the same variant, and an unknown type throws, which showDialog
     * turns into a null result.
     */
    private View buildDialogView(int type, String cleanSize) throws Exception {
        View view = LayoutInflater.from(context).inflate(R.layout.main_dialog_rate, null);
        TextView tips = (TextView) view.findViewById(R.id.tips);
        view.findViewById(R.id.not_btn).setOnClickListener(this);
        view.findViewById(R.id.star_btn).setOnClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
        switch (type) {
            case 1:
                if (TextUtils.isEmpty(cleanSize)) {
                    throw new RuntimeException("build cleansize empty");
                }
                String text = ResourceUtils.getFormattedString(R.string.main_dlg_rate_tips, cleanSize);
                if (!TextUtils.isEmpty(text)) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                    // Colors the first occurrence of cleanSize inside the formatted text; for
                    // example, cleanSize "120" appearing once spans exactly those three
                    // characters.
                    ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.primary)), text.indexOf(cleanSize),
                            text.indexOf(cleanSize) + cleanSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips.setText(ssb);
                }
                RateSettings.setDialogShowClean(cleanSize);
                break;
            case 2:
                tips.setText(ResourceUtils.getString(R.string.main_dlg_rate_tips2));
                RateSettings.setDialogShowClean("");
                break;
            default:
                throw new RuntimeException("build type error");
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The buttons dismiss without clearing context, because not_btn and star_btn pass it to
        // handleRateClick after the dismiss.
        switch (v.getId()) {
            case R.id.not_btn:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                ThreadUtils.handleRateClick(context);
                if (type == 1) {
                    // Group "800" is for type 1 and "810" for type 2; the second code tells the
                    // buttons apart.
                    AnalyticsTracker.getInstance().sendEventWithLabel("800", "802","2");
                } else if (type == 2) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("810", "812","2");
                }
                break;
            case R.id.star_btn:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                ThreadUtils.handleRateClick(context);
                // A true show state sends later computeShowType calls into their retry branch,
                // which offers only type 1.
                RateSettings.setDialogShowState(true);
                if (type == 1) {
                    RateSettings.markFirstConfirmed();
                    AnalyticsTracker.getInstance().sendEventWithLabel("800", "803","2");
                } else if (type == 2) {
                    RateSettings.markSecondConfirmed();
                    AnalyticsTracker.getInstance().sendEventWithLabel("810", "813","2");
                }
                break;
            case R.id.close_btn:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (type == 1) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("800", "801","2");
                } else if (type == 2) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("810", "811","2");
                }
                break;
        }

    }

    /**
     * Returns 1, 2 or -1 for no dialog; a lost network, a language filter or the no-show flag each
     * end the check early with -1.
     */
    public int computeShowType() {
        int type = -1;
        //网络异常，跳过
        if (!AdAvailability.isNetworkConnected()) {
            if (DebugUtils.isDebug()) {
                NLog.d("RateCheck","Networ error: 网络异常不弹窗");
            }
        }else if(RateSettings.isLanguageFiltered()){
            if (DebugUtils.isDebug()) {
                NLog.d("RateCheck","isLanFiltered");
            }
        }else if (RateSettings.isNoShow()) {
            if (DebugUtils.isDebug()) {
                NLog.d("RateCheck","will NomoreShow");
            }
        }else { //执行判断
            long senceExcludeMedia = RateSettings.getSizeExclude();
            long senceTotal = RateSettings.getMediaSize();
            long senceExcludeMediaTrigger = RateSettings.getMaxSizeExcludeMedia();
            long senceTotalTrigger = RateSettings.getMaxSizeIncludeMedia();
            boolean showSecondRate = RateSettings.isSecondShown();
            boolean isGoRate = RateSettings.getDialogShowState();
            // 事件大于时间后才弹
            long intervalTime = RateSettings.getTimeGap();
            if (intervalTime == 0) {
                // A stored gap of 0 falls back to 86,400,000 ms, which is one day.
                intervalTime = 3600 * 24 * 1000;
            }
            int tiggerCount = RateSettings.getFirstTrigger();
            int junkTriggerCount = RateSettings.getJunkTrigger();        // 垃圾文件清理次数
            int boostTriggerCount = RateSettings.getBoostTrigger();        // 加速次数
            if (DebugUtils.isDebug()) {
                NLog.d("RateCheck", "checkState: triggerCount :" + tiggerCount + "--junkTriggerCount : " + junkTriggerCount + "--boostTriggerCount : " + boostTriggerCount);
            }

            // Three states follow. Before the second prompt with the show state false, size beats
            // counts: an excluded size of 600 against a trigger of 500 gives 1 even when the
            // counts also qualify. With the show state true, only type 1 is possible, after the
            // gap. After the second prompt, only type 2, after the gap.
            if (!showSecondRate) {
                if (!isGoRate) {


                    int tiggerCountTrigger = RateSettings.getRateMaxCount();
                    int routineTriggerCount = RateSettings.getRateMinCount();

                    // Either the excluded size alone, or the excluded plus media size, passing its
                    // trigger is enough.
                    if (senceExcludeMedia > senceExcludeMediaTrigger
                            || senceExcludeMedia + senceTotal > senceTotalTrigger) {
                        type = 1;
                        AnalyticsTracker.getInstance().sendEventWithLabel("800", "800","1");
                    } else if (tiggerCount >= tiggerCountTrigger || junkTriggerCount >= routineTriggerCount || boostTriggerCount >= routineTriggerCount) {
                        type = 2;
                        AnalyticsTracker.getInstance().sendEventWithLabel("810", "810","1");
                    }
                } else {
                    if (!RateSettings.isFirstConfirmed() && (System.currentTimeMillis() - RateSettings.getLastShowTime()
                            > intervalTime)
                            && (senceExcludeMedia > senceExcludeMediaTrigger
                            || senceExcludeMedia + senceTotal > senceTotalTrigger)) {
                        type = 1;
                        // The show state is set here, when the decision is made, before any dialog
                        // is built or shown.
                        RateSettings.setDialogShowState(true);
                        AnalyticsTracker.getInstance().sendEventWithLabel("800", "800","1");
                    }
                }
            } else {
                // The second prompt repeats only while unconfirmed, with a positive first trigger
                // count, and once the gap since the last show has passed.
                if (!RateSettings.isSecondConfirmed()
                        && tiggerCount > 0
                        && (System.currentTimeMillis() - RateSettings.getLastShowTime()> intervalTime)
                        ) {
                    type = 2;
                    RateSettings.setDialogShowState(true);
                    AnalyticsTracker.getInstance().sendEventWithLabel("810", "810","1");
                }
            }
        }
        return type;
    }

}
