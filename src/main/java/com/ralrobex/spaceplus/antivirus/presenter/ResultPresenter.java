/*
 * Builds the card list for the antivirus result page. start puts a lone header card into a new
 * list and shows it; it calls the view without a null check, so attachView must come first.
 * refresh splits container 4's recommendations into ad entries and ordinary ones. updateCards
 * rebuilds a list as header, then ordinary entries, then the ads that are ready. reload chains
 * refresh and updateCards on the list that start made, and the package receiver calls reload.
 * After destroy the view is null, so the updating methods check it before use.
 */
package com.ralrobex.spaceplus.antivirus.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;

import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.bean.ResultHeaderData;
import com.ralrobex.spaceplus.antivirus.state.ScanState;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The antivirus result page's cards: the head card, then the recommendation cards of container 4;
 * ad cards join once their ad is ready.
 */
public class ResultPresenter {
    /**
     * When set, refresh keeps only non-ad entries whose title contains it, using case-sensitive
     * String.contains; null keeps them all.
     */
    public String filterKeyword;
    /** 0 nothing was found, otherwise the found risks were handled. */
    private final int status;
    private ResultContract.ResultView view;
    /**
     * The list made by start; it is null until then, so reload only rereads recommendations before
     * start has run.
     */
    private List<AdvertiseItem> cards;
    private final List<RecommendDisplayBean> recommends = new ArrayList<RecommendDisplayBean>();
    /**
     * Ad entries waiting for their slot to have an ad; addCards removes each one it places, so an
     * entry is shown at most once per refresh.
     */
    private final List<RecommendDisplayBean> adCards = new ArrayList<RecommendDisplayBean>();

    private ResultPresenter(int status) {
        this.status = status;
    }

    public static ResultPresenter create(int status, int opType) {
        return new ResultPresenter(status);
    }

    public void attachView(ResultContract.ResultView view) {
        this.view = view;
    }

    /** Installs and removals change the app cards: the cards are read again. */
    public BroadcastReceiver registerReceiver(Activity activity) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A receiver registered without a handler runs onReceive on the main thread, so
                // the cards are rebuilt there.
                reload();
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        // It is registered on the application context, not the activity, so it stays registered
        // until the caller unregisters the returned receiver through that context.
        activity.getApplicationContext().registerReceiver(receiver, filter);
        return receiver;
    }

    /** Shows the head card alone; the others follow when its animation ends (refresh, updateCards). */
    public void start() {
        // A new list on each start; updateCards later reuses its first element as the head.
        cards = new ArrayList<AdvertiseItem>();
        cards.add(createHeader());
        view.showCards(cards, 0);
    }

    public void refresh() {
        recommends.clear();
        adCards.clear();
        for (RecommendDisplayBean bean : RecommendManager.getInstance().getRecommendList(4, null)) {
            // Type "0" marks an ad entry; such entries skip the keyword filter and wait in
            // adCards.
            if ("0".equals(bean.type)) {
                adCards.add(bean);
            } else if (filterKeyword == null || bean.title.contains(filterKeyword)) {
                recommends.add(bean);
            }
        }
    }

    /** The head card, then the cards refresh read, then the ad cards that can show. */
    public void updateCards(List<AdvertiseItem> list) {
        // The existing head is kept, so a list such as [head, A, ad] becomes [head, ...recommends,
        // ...ready ads]; an empty list gets a newly built header.
        AdvertiseItem head = list.isEmpty() ? createHeader() : list.get(0);
        // The list is changed in place rather than replaced, so it stays the same object that
        // start gave to showCards.
        list.clear();
        list.add(head);
        list.addAll(recommends);
        addCards(list);
        if (view != null) {
            view.reloadAdapter();
        }
    }

    /** Appends the held ad cards whose ad position has an ad (online only). */
    public void addCards(List<AdvertiseItem> list) {
        // When offline, nothing is added and adCards stays full for a later call.
        if (!AdAvailability.isNetworkConnected()) {
            return;
        }
        // The slot number starts at 1 and grows only when an ad is placed. With slot 1 enabled and
        // slot 2 not, three ads give: the first goes in at 1, and the second and third are both
        // checked against 2 and stay held.
        int position = 1;
        for (Iterator<RecommendDisplayBean> it = adCards.iterator(); it.hasNext(); ) {
            RecommendDisplayBean bean = it.next();
            if (RecommendManager.getInstance().isAdPositionEnabled(4, position)) {
                list.add(bean);
                // The entry is removed through the iterator so the loop can go on safely and the
                // same ad is not added again before the next refresh.
                it.remove();
                position++;
            }
        }
    }

    public void resume() {
        if (view != null) {
            // This only redraws the current cards; unlike reload, it does not read the
            // recommendations again.
            view.refreshAdapter();
        }
    }

    public void reload() {
        refresh();
        if (cards != null) {
            updateCards(cards);
        }
    }

    public void destroy() {
        // After this, updateCards and resume skip the view; start must not run again, because it
        // uses the view without checking it.
        view = null;
    }

    private ResultHeaderData createHeader() {
        Context context = SpaceApplication.getContext();
        // The icon and the background color are the "safe" ones in both cases, and only the title
        // depends on status. The scan time turns milliseconds into seconds by integer division, so
        // 2500 ms shows as 2.
        return new ResultHeaderData(R.drawable.antivirus_ic_shield_safe, ResourceUtils.getColor(R.color.antivirus_result_safe_head_bg_color),
                context.getString(status == 0 ? R.string.antivirus_result_safe : R.string.antivirus_result_resolved), Color.WHITE,
                ResourceUtils.getFormattedString(R.string.antivirus_result_scan_time, ScanState.scanDuration / 1000));
    }
}
