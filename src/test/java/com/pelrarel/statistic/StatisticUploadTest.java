/*
 * Drives the statistics pipeline against a local StatisticServer under Robolectric. An event sent
 * while the upload address points at a wrong path stays in the cache. An event sent after the
 * application rereads the address from shared preferences arrives with its fields intact. Idling
 * the upload handler's looper for the retry interval then flushes the held event. The manager and
 * cache are singletons shared by every step, so the calls must run in this order. A second test
 * checks that the codec and the cipher each give back the text they were fed.
 */
package com.pelrarel.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.fenlenex.filemanager.FileManagerApplication;
import com.google.gson.JsonObject;
import com.pelrarel.statistic.core.RecordCache;
import com.pelrarel.statistic.crypto.Crypto;
import com.pelrarel.statistic.server.StatisticServer;
import com.pelrarel.statistic.upload.ScheduleTaskHandler;
import com.pelrarel.statistic.upload.UploadConfig;
import com.pelrarel.statistic.util.Codec;
import com.ralrobex.spaceplus.util.CloudControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StatisticUploadTest {

    @Test
    public void eventsReachServerAndRefusedOnesStayCachedUntilRetry() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StatisticServer server = new StatisticServer(0);
        StatisticManager manager = StatisticManager.getInstance();
        RecordCache cache = RecordCache.getInstance(context);
        // Swapping "/upload" for "/missing" in the server's own address gives a path the server
        // refuses, so the next upload fails.
        manager.upload(context, server.url().replace("/upload", "/missing"));
        manager.upload(context, new BehStatistic.Builder(context).setEventName("boost").build());
        // The refused event stays as the only cached record, with the status 2 the test requires,
        // until a retry sends it.
        await(() -> cache.loadRecords().size() == 1 && cache.loadRecords().getFirst().status == 2);

        // the app starts with the server's address set
        context.getSharedPreferences(CloudControlManager.PREFS_NAME, 0).edit().putString("statistic_url", server.url()).commit();
        ((FileManagerApplication) context).onCreate();
        manager.upload(context, new OperateStatistic.Builder(context).setEventName("clean")
                .setPageName("junk").setOperateType(OperateType.CLICK).build());
        // The new event reaches the server while the refused one is still the single cached
        // record, so a later success does not flush the older record by itself.
        await(() -> server.records.size() == 1 && cache.loadRecords().size() == 1);
        JsonObject event = server.records.get(0);
        assertEquals("clean", event.get("eventName").getAsString());
        assertEquals("junk", event.get("pageName").getAsString());
        // The CLICK operate type is expected on the wire as the string "2".
        assertEquals("2", event.get("operateType").getAsString());
        assertEquals(context.getPackageName(), event.get("appKey").getAsString());

        // Idling the upload handler's looper for RETRY_INTERVAL runs its pending retry. The cache
        // then empties and the held event becomes the server's second record.
        shadowOf(ScheduleTaskHandler.getInstance(context).getLooper()).idleFor(Duration.ofMillis(UploadConfig.RETRY_INTERVAL));
        await(() -> cache.loadRecords().isEmpty());
        assertEquals("boost", server.records.get(1).get("eventName").getAsString());
        server.stop();
    }

    @Test
    public void codecRoundTrips() throws Exception {
        String text = "{\"eventName\":\"清理 ok\"}";
        // The text mixes ASCII with non-ASCII characters, so both round trips cover multibyte
        // text. The cipher uses the same key "k" in both directions.
        assertEquals(text, Codec.decode(Codec.encode(text)));
        assertEquals(text, Crypto.decrypt(Crypto.encrypt(text, "k"), "k"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 25 ms, about 25 seconds, then asserts once more so that a
        // timeout fails the test instead of passing.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }
}
