/*
 * Generates AES keys, moves them around as Base64 text, and uses that text to encrypt and decrypt
 * strings with the JDK Cipher. getKeyAES_128 produces a Base64 key string, and loadKeyAES turns it
 * back into a SecretKeySpec; the String-key encrypt and decrypt overloads call it first.
 * Ciphertext is always returned and accepted as Base64, so encrypt and decrypt are inverses only
 * with the same key and charset. Every encrypt or decrypt catches all exceptions, prints the stack
 * trace and returns null, so callers must check for null.
 */
package com.velrolia.bx.utils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 工具类
 */
public class AESUtils {

    public static final String KEY_ALGORITHMS = "AES";

    /**
     * Key length in bits given to KeyGenerator.init; 128 bits gives a 16-byte encoded key, which
     * Base64-encodes to 24 characters.
     */
    public static final int KEY_SIZE = 128;

    /**
     * AES-128 生成 密钥
     */
    public static String getKeyAES_128() throws Exception {
        return getAesBase64Key(getAesKey_128());
    }

    /**
     * @param secretKey
     * @return 获取密钥Base64
     */
    public static String getAesBase64Key(SecretKey secretKey) throws Exception {
        return Base64Utils.encode(secretKey.getEncoded());
    }

    /**
     * AES-128 生成 密钥 SecretKey
     */
    public static SecretKey getAesKey_128() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHMS);
        kg.init(KEY_SIZE);
        return kg.generateKey();
    }

    /**
     * 生成密钥（与 AES-128 相同）
     */
    public static String getKeyAES_256() throws Exception {
        return getKeyAES_128();
    }

    /**
     * 加载密钥
     */
    public static SecretKey loadKeyAES(String aesText) {
        byte[] buffer = null;
        try {
            // On a decode failure this returns null rather than throwing; the String-key encrypt
            // and decrypt then pass that null to cipher.init, which throws inside their try, so
            // they return null.
            buffer = Base64Utils.decode(aesText);//base64
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // SecretKeySpec does not check the length here; a decoded key that is not 16, 24 or 32
        // bytes is only rejected later, when cipher.init runs.
        return new SecretKeySpec(buffer, KEY_ALGORITHMS);
    }

    /**
     * 加密
     *
     * @param key         秘钥
     * @param encryptData 加密数据
     * @param encode      字节编码
     */
    public static String encrypt(SecretKey key, String encryptData, String encode) {

        try {
            // Encrypt and decrypt both request the same bare "AES" transformation, so the
            // provider's default mode and padding apply on both sides and ciphertext round-trips.
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHMS);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // The plaintext is turned into bytes with the caller's charset; decrypt must be given
            // the same charset to rebuild the same string.
            byte[] encrypted = cipher.doFinal(encryptData.getBytes(encode));
            return Base64Utils.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(SecretKey key, String encryptData) {
        // Defaults the charset to utf-8, matching the two-argument decrypt.
        return encrypt(key, encryptData, "utf-8");
    }

    /**
     * 加密
     */
    public static String encrypt(String keyText, String encryptData, String encode) {
        SecretKey key = loadKeyAES(keyText);
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHMS);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] encrypted = cipher.doFinal(encryptData.getBytes(encode));
            return Base64Utils.encode(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param key         秘钥
     * @param decryptData 解密数据
     * @param encode      字节编码
     */
    public static String decrypt(SecretKey key, String decryptData, String encode) {
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHMS);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Reverses encrypt's last step: the Base64 text is decoded back to raw ciphertext
            // before doFinal.
            byte[] decrypted = cipher.doFinal(Base64Utils.decode(decryptData));
            return new String(decrypted, encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     */
    public static String decrypt(String keyText, String decryptData, String encode) {
        SecretKey key = loadKeyAES(keyText);
        try {
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHMS);
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decrypted = cipher.doFinal(Base64Utils.decode(decryptData));
            return new String(decrypted, encode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     */
    public static String decrypt(String keyText, String decryptData) {
        return decrypt(keyText, decryptData, "utf-8");
    }

}
