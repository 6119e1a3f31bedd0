/*
 * Robolectric tests of the junk-clean result page. showJunkResult builds a CompleteViewNew in a
 * plain AppCompatActivity and gives it recommendation cards. It then lays out the page's
 * RecyclerView, and the tests look up the bound view holders by class with holderOf. The tests
 * check three things: the recommendation, auto-clean and ad cards show real text; an empty card
 * list still has a touch listener that lets a press through; and tapping the deep-clean
 * recommendation starts that screen. The ad test first asks AdLoader for an ad and waits until one
 * is cached, so the ad card has content to bind.
 */
package com.ralrobex.spaceplus.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.base.view.complete.CompleteFragment;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.complete.FullAdCard;
import com.ralrobex.spaceplus.base.view.complete.RecommendCardAdapter;
import com.ralrobex.spaceplus.base.view.complete.SettingRecommendBinder;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.JunkScanInfoBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultPageTest {

    /** A finished junk clean's result page, as JunkActivity shows it; the list once the head card is done. */
    private RecyclerView showJunkResult(AppCompatActivity activity, List<RecommendDisplayBean> cards) throws Exception {
        CompleteViewNew page = new CompleteViewNew(activity);
        page.setId(View.generateViewId());
        activity.setContentView(page);
        page.setmCleanedValue("120");
        page.setmCleanedUnit("MB");
        page.setmCommands(cards);
        page.showResult(true, false);
        page.showCompleteFragment(activity.getSupportFragmentManager(), CompleteFragment.newInstance(2), 1);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycleView);
        // Three rounds of measure, layout and two seconds of main-looper time let work the page
        // posts run, and the items it adds then get bound. A single pass could leave later
        // positions without view holders.
        for (int i = 0; i < 3; i++) {
            // RecyclerView only creates holders for positions it lays out. The exact 4000-pixel
            // height gives every card room, so findViewHolderForAdapterPosition does not return
            // null for cards below a screen's height.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return list;
    }

    /**
     * Returns the first bound holder of the given class in adapter order. Positions without a
     * holder give null, which isInstance rejects, so they are skipped. If nothing matches, the
     * AssertionError names the type and fails the test.
     */
    private static RecyclerView.ViewHolder holderOf(RecyclerView list, Class<?> type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (type.isInstance(holder)) {
                return holder;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void junkResultShowsRecommendationSettingAndAdCards() throws Exception {
        AdKey key = AdKey.JUNK_RESULT_AD_KEY_POSITION1;
        AdLoader.getInstance().requestAd(key, true);
        // Polls up to 2000 times with 10 ms sleeps, about 20 seconds, and idles the main looper
        // each round so load callbacks posted there can run. It stops early once an ad is cached;
        // if none arrives, the test goes on and the ad card assertions decide.
        for (int i = 0; i < 2000 && AdLoader.getInstance().getCachedCount(key) == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = showJunkResult(activity, RecommendManager.getInstance().getRecommendList(2, new JunkScanInfoBean()));
        TextView title = (TextView) holderOf(list, RecommendCardAdapter.RecommendCardHolder.class).itemView.findViewById(R.id.recommend_main);
        // The recommendation is chosen by RecommendManager, so only a non-empty title is required,
        // not a fixed text.
        assertTrue(title.getText().length() > 0);
        assertEquals("Auto clean", ((TextView) holderOf(list, SettingRecommendBinder.AutoCleanViewHolder.class).itemView
                .findViewById(R.id.auto_clean_title)).getText().toString());
        ViewGroup adCard = (ViewGroup) holderOf(list, FullAdCard.FullAdViewHolder.class).itemView;
        TextView adTitle = (TextView) adCard.findViewById(R.id.title);
        // The title must be the loaded ad's text for this ad unit, so a card left with placeholder
        // text fails.
        assertEquals("Ad " + key.getAdUnitId(), adTitle.getText().toString());
        // A non-zero width shows the title was laid out and not only given text; a hidden or
        // collapsed card would measure 0.
        assertTrue(adTitle.getWidth() > 0);
    }

    @Test
    public void resultWithoutCardsStillTakesTouches() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = showJunkResult(activity, new ArrayList<RecommendDisplayBean>());
        // The page must have set a touch listener on the list, or getOnTouchListener gives null
        // and the call throws. Returning false for a down at (10, 10) means the listener does not
        // consume the press.
        assertFalse(shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void recommendationTapStartsItsScreen() throws Exception {
        // Registers the deep-clean component with the package manager so the intent the card
        // builds can resolve to an activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(RuntimeEnvironment.getApplication(), IntentUtils.ActionTarget.DEEP_CLEAN));
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        RecyclerView list = showJunkResult(activity, RecommendManager.getInstance().getRecommendList(2, new JunkScanInfoBean()));
        RecyclerView.ViewHolder card = null;
        // Keeps the last deep-clean card found. If there is none, card stays null and the click
        // below throws, failing the test.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder instanceof RecommendCardAdapter.RecommendCardHolder
                    && IntentUtils.ActionTarget.DEEP_CLEAN.equals(((RecommendCardAdapter.RecommendCardHolder) holder).getData().target)) {
                card = holder;
            }
        }
        card.itemView.findViewById(R.id.main_layout).performClick();
        // The started intent's class name must equal the ActionTarget constant, so that constant
        // is used as a full activity class name.
        assertEquals(IntentUtils.ActionTarget.DEEP_CLEAN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
