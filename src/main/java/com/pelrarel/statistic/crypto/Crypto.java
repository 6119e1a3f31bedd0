/*
 * encrypt and decrypt each build a fresh Cipher through cipher, so calls share no state. The
 * 16-byte MD5 of the key's UTF-8 bytes becomes an AES-128 key, so a key string of any length is
 * accepted. decrypt undoes encrypt only with the same key string; a different one usually fails
 * with BadPaddingException.
 */
package com.pelrarel.statistic.crypto;

import com.pelrarel.statistic.util.Encoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Describe    上传数据的加解密：AES，密钥取传入 key 的 MD5，密文经 Encoder 编码为文本
 */
public class Crypto {

    public static String encrypt(String text, String key) throws GeneralSecurityException {
        return Encoder.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text, String key) throws GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Encoder.decode(text)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        byte[] secret = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"));
        return cipher;
    }
}
