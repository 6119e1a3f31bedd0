package com.fenlenex.filemanager.internet;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        byte[] packed = java.util.Arrays.copyOf(buffer, deflater.deflate(buffer));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_DECRYPT_KEY".getBytes("UTF-8"), "AES"));
        return "{\"status\":" + status + ",\"data\":\""
                + Base64.encodeToString(cipher.doFinal(packed), Base64.NO_WRAP) + "\"}";
    }

    @Test
    public void replyDecodesToItsJsonOnlyOnStatusZero() throws Exception {
        String json = "{\"list\":[{\"icon\":\"http://a/i.png\",\"url\":\"http://a/\"}]}";
        TclCloudsRequest request = new TclCloudsRequest();
        assertEquals(json, request.formatResultData(reply(0, json)));
        assertEquals("", request.formatResultData(reply(1, json)));
    }
}
