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

    public static final int KEY_SIZE = 128;

    /**
     * AES-128 生成 密钥
     */
    public static String getKeyAES_128() throws Exception {
        return getAesBase64Key(getAesKey_128());
    }

    /**
     * @param secreKey
     * @return 获取密钥Base64
     */
    public static String getAesBase64Key(SecretKey secreKey) throws Exception {
        byte[] encoded = secreKey.getEncoded();
        return Base64Utils.encode(encoded);
    }

    /**
     * AES-128 生成 密钥 SecretKey
     */
    public static SecretKey getAesKey_128() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHMS);
        kg.init(KEY_SIZE);
        SecretKey secretKey = kg.generateKey();
        return secretKey;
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
            buffer = Base64Utils.decode(aesText);//base64
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        SecretKeySpec secretKey = new SecretKeySpec(buffer, KEY_ALGORITHMS);
        return secretKey;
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
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHMS);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] encrypted = cipher.doFinal(encryptData.getBytes(encode));
            String ctext = Base64Utils.encode(encrypted);
            return ctext;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encrypt(SecretKey key, String encryptData) {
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
            String ctext = Base64Utils.encode(encrypted);
            return ctext;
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
            byte[] decrypted = cipher.doFinal(Base64Utils.decode(decryptData));
            String outStr = new String(decrypted, encode);
            return outStr;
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
            String outStr = new String(decrypted, encode);
            return outStr;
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
