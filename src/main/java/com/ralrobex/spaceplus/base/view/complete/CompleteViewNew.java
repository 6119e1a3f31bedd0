package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.setting.recommend.bean.JunkScanInfoBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The result page inside the junk and boost screens: it keeps what the clean or boost did and its
 * recommendation cards, and hosts the CompleteFragment that shows them under a head card.
 */
public class CompleteViewNew extends FrameLayout {

    public interface CleanCallback {
        /** The head card and the cards are on screen; reportAd when an ad could be shown. */
        void onCompletePageShown(boolean reportAd);
    }

    private CleanCallback mCleanCallback;
    private CompleteFragment.PageListener pageListener;
    private CompleteFragment fragment;
    private List<RecommendDisplayBean> mCommands;
    private JunkScanInfoBean scanInfoBean;
    private boolean junk;
    private boolean nothingCleaned;
    private int typeFrom;
    private String cleanedValue = "";
    private String cleanedUnit = "";
    private String ramValue = "";
    private String ramUnit = "";
    private String romValue = "";
    private String romUnit = "";
    private String boostInfo = "";

    public CompleteViewNew(Context context) {
        this(context, null);
    }

    public CompleteViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout container = new FrameLayout(context);
        container.setId(R.id.result_complete_container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setmCleanCallback(CleanCallback callback) {
        this.mCleanCallback = callback;
    }

    public void setIDataReport(CompleteFragment.PageListener listener) {
        this.pageListener = listener;
    }

    public void setmCommands(List<RecommendDisplayBean> commands) {
        this.mCommands = commands;
    }

    public void setScanInfoBean(JunkScanInfoBean scanInfoBean) {
        this.scanInfoBean = scanInfoBean;
    }

    /** The page that leads here (101 boost). */
    public void setTypeFrom(int typeFrom) {
        this.typeFrom = typeFrom;
    }

    /** junk: a junk clean's result (else a boost's); nothingCleaned: nothing was there to free. */
    public void showResult(boolean junk, boolean nothingCleaned) {
        this.junk = junk;
        this.nothingCleaned = nothingCleaned;
    }

    public void setmCleanedValue(String value) {
        cleanedValue = value;
    }

    public void setmCleanedUnit(String unit) {
        cleanedUnit = unit;
    }

    public void setRamValue(String value) {
        ramValue = value;
    }

    public void setRamUnit(String unit) {
        ramUnit = unit;
    }

    public void setRomValue(String value) {
        romValue = value;
    }

    public void setRomUnit(String unit) {
        romUnit = unit;
    }

    public void setBoostInfo(String info) {
        boostInfo = info;
    }

    /** Shows the result fragment with the head card and the cards; sourceType 1 junk, 2 boost. */
    public void showCompleteFragment(FragmentManager manager, CompleteFragment completeFragment, int sourceType) {
        fragment = completeFragment;
        completeFragment.setSourceType(sourceType);
        completeFragment.setPageListener(pageListener);
        completeFragment.setLoadCallback(new CompleteFragment.LoadCallback() {
            @Override
            public void onLoad() {
                if (mCleanCallback != null) {
                    mCleanCallback.onCompletePageShown(AdAvailability.isNetworkConnected());
                }
            }
        });
        manager.beginTransaction().replace(R.id.result_complete_container, completeFragment, CompleteFragment.getFragmentTag())
                .commitNowAllowingStateLoss();
        if (mCommands == null) {
            mCommands = new ArrayList<RecommendDisplayBean>();
        }
        completeFragment.showCards(createHeadItem(), mCommands, 0);
    }

    /** Redraws the cards, whose state may have changed (a setting turned on). */
    public void refreshState() {
        if (fragment != null) {
            fragment.refreshItems();
        }
    }

    private CompleteItemBean createHeadItem() {
        CompleteItemBean head = new CompleteItemBean();
        head.setImageResourceId(R.drawable.result_head_done);
        head.setBackgroundColorId(R.color.result_head_color);
        head.setTitle(nothingCleaned ? ResourceUtils.getString(R.string.result_head_title_default) : cleanedValue + " " + cleanedUnit);
        head.setDescription(junk ? ResourceUtils.getFormattedString(R.string.result_head_junk_desc, ramValue + " " + ramUnit,
                romValue + " " + romUnit) : boostInfo);
        head.setHasOneItem(mCommands.isEmpty() ? 1 : 0);
        return head;
    }
}
