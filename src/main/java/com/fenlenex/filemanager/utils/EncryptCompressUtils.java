/*
 * Base64-decodes the input, AES-decrypts it, inflates the result and reads it as UTF-8 text.
 */
package com.fenlenex.filemanager.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud reply's payload: Base64 of the AES (ECB, PKCS5 padding) encrypted, zlib compressed
 * text, keyed with the key's UTF-8 bytes.
 */
public class EncryptCompressUtils {

    public static String decryptUncompress(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // AES accepts only 16, 24 or 32 key bytes, so any other key length makes init throw.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        Inflater inflater = new Inflater();
        inflater.setInput(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            // Stops when the inflater needs more input or a dictionary it will not get, which
            // avoids looping forever; the text inflated so far is returned.
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buffer, 0, n);
        }
        // Frees the inflater's native memory.
        inflater.end();
        return out.toString("UTF-8");
    }
}
