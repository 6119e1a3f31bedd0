/*
 * Tests for how the app reads its cloud replies. A helper builds a reply as the server would: the
 * JSON is deflated, AES-encrypted, Base64-encoded and placed in a status/data envelope.
 * TclCloudsRequest must unwrap that reply only when the status is 0. A second test serves a config
 * from a local HTTP server at the URL stored in the cloud-control preferences. It runs
 * DataProviderService's "request_app_config" intent twice and checks how the gray switches set the
 * ad and abnormal-app flags.
 */
package com.fenlenex.filemanager.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.fenlenex.filemanager.controller.DataProviderService;
import com.ralrobex.spaceplus.ModuleDelegateHelper;
import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CloudReplyTest {

    /** The server's side: zlib, then AES with the key, then Base64, in the reply's data. */
    private static String reply(int status, String json) throws Exception {
        Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes("UTF-8"));
        deflater.finish();
        byte[] buffer = new byte[1024];
        // deflate writes at most the 1024-byte buffer and returns how many bytes it wrote; copyOf
        // keeps just those. The test JSON must therefore compress into 1024 bytes.
        byte[] packed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key string's UTF-8 bytes are the AES key. ECB mode with PKCS5 padding needs no IV,
        // so only the key has to match the decrypting side.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_DECRYPT_KEY".getBytes("UTF-8"), "AES"));
        return "{\"status\":" + status + ",\"data\":\""
                + Base64.encodeToString(cipher.doFinal(packed), Base64.NO_WRAP) + "\"}";
    }

    @Test
    public void replyDecodesToItsJsonOnlyOnStatusZero() throws Exception {
        String json = "{\"list\":[{\"icon\":\"http://a/i.png\",\"url\":\"http://a/\"}]}";
        TclCloudsRequest request = new TclCloudsRequest();
        // With status 0 the decoded JSON comes back unchanged. With status 1 the same payload
        // yields the empty string.
        assertEquals(json, request.formatResultData(reply(0, json)));
        assertEquals("", request.formatResultData(reply(1, json)));
    }

    @Test
    public void fetchedConfigsGraySwitchesTurnAdsAndAbnormalAppsOnAndOff() throws Exception {
        // The config is kept in a one-element array so the handler lambda can see it replaced at
        // 290 while the array reference stays effectively final.
        String[] config = {"{\"gray\":{\"advertisement\":true,\"appLock_advertisement\":true,\"abnormalApp\":false}}"};
        // Port 0 lets the system pick a free loopback port; the URL at 283 is then built from the
        // address the server actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/config", exchange -> {
            byte[] body = config[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences(CloudControlManager.PREFS_NAME, 0).edit().putString(DataProviderService.KEY_CONFIG_URL,
                "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/config").commit();
        // what StrategyManager and CleanScreenReceiver start
        Intent request = new Intent("request_app_config");
        // handleIntent runs the IntentService's work on the test thread, so the fetch has finished
        // before the assertions.
        Robolectric.buildIntentService(DataProviderService.class, request).handleIntent();
        assertTrue(AdHelper.isAdvertisementEnabled() && AdHelper.isAppLockAdEnabled());
        assertFalse(ModuleDelegateHelper.isGrayEnabled(RuntimeEnvironment.getApplication(), "abnormalApp"));
        // With an empty gray object the test expects both ad flags off and abnormalApp on. The
        // flags are thus set again on each fetch, not kept from the previous one.
        config[0] = "{\"gray\":{}}";
        Robolectric.buildIntentService(DataProviderService.class, request).handleIntent();
        assertFalse(AdHelper.isAdvertisementEnabled() || AdHelper.isAppLockAdEnabled());
        assertTrue(ModuleDelegateHelper.isGrayEnabled(RuntimeEnvironment.getApplication(), "abnormalApp"));
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
