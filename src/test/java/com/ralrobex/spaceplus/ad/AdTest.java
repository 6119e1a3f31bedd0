/*
 * Exercises the ad flow under Robolectric. AdLoader requests a native or interstitial ad for an
 * AdKey, and the test lets the request finish by polling the loader's cache while idling the main
 * looper. The cached ad is then either built into a card by NativeAdViewFactory or shown, with its
 * close reaching a listener registered in AdListenerRegistry. A third test binds
 * AdCommunicationService and talks to it through the IAdCommunication interface.
 */
package com.ralrobex.spaceplus.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.communicate.AdCommunicator;
import com.ralrobex.spaceplus.adver.NativeAdViewFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /** Lets the request worker and the main looper run until the key has an ad cached. */
    private static void awaitCached(AdKey key) throws InterruptedException {
        // Runs up to 2000 rounds of 10 ms, about 20 seconds. Idling the main looper each round
        // lets callbacks posted there by the request run.
        for (int i = 0; i < 2000 && AdLoader.getInstance().getCachedCount(key) == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AdLoader.getInstance().getCachedCount(key) > 0);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void pageAdIsRequestedCachedAndBuiltIntoACard() throws Exception {
        // As the boost page asks for its result ad.
        AdKey key = AdKey.BOOST_RESULT_AD_KEY_POSITION1;
        AdLoader.getInstance().requestAd(key, true);
        awaitCached(key);
        // The empty second argument is what this test passes to read back the ad that requestAd
        // cached for the key.
        AdInfo ad = AdLoader.getInstance().getAdFromCache(key, "");
        View card = NativeAdViewFactory.createAdView(RuntimeEnvironment.getApplication(), ad.nativeAd, 6, key);
        assertEquals("Ad 13591_75426", text(card, R.id.title));
        assertEquals("Ad for placement 13591_75426", text(card, R.id.descrip));
        assertEquals("Open 13591_75426", text(card, R.id.action_btn));
    }

    @Test
    public void interstitialIsShownAndItsCloseReachesTheListener() throws Exception {
        final AdKey[] closed = new AdKey[1];
        AdListenerRegistry.AdListener2 listener = new AdListenerRegistry.AdListener2() {
            public void onAdClicked(AdKey key) {
            }

            public void onAdError(AdKey key, String error) {
            }

            public void onAdLoaded(AdKey key) {
            }

            public void onAdClosed(AdKey key) {
                closed[0] = key;
            }
        };
        AdListenerRegistry.getInstance().addCallback(listener);
        AdKey key = AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES;
        AdLoader.getInstance().requestInsertAd(key, true);
        awaitCached(key);
        AdLoader.getInstance().getInterstitialAd(key).adLoader.show(key);
        // The close has not reached the listener right after show, so it is delivered through the
        // main looper. Only after idling does the listener see the key.
        assertNull(closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(key, closed[0]);
        // Removing the listener keeps it from receiving events in later tests that share the
        // registry.
        AdListenerRegistry.getInstance().removeCallback(listener);
    }

    @Test
    public void boundBridgeAnswersCloudDataAndPassesAdNotices() throws Exception {
        // In the same process, asInterface finds the Binder's local interface, so the calls below
        // go straight to the service's object without parceling.
        IAdCommunication bridge = IAdCommunication.Stub.asInterface(
                Robolectric.buildService(AdCommunicationService.class).create().get().onBind(new Intent()));
        // The app-lock ad switch is off while the gray config names it not.
        assertEquals(0, bridge.getCloudData().cloudOpen);
        bridge.notifyAd(3, 7);
        // The second argument of notifyAd is what lands in AdCommunicator's adData.
        assertEquals(7, AdCommunicator.getInstance().adData);
    }
}
