/*
 * Combines AES-GCM and RSA. EncryptString seals text under a fresh 12-byte IV, wraps the AES key
 * with an RSA public key, and joins three Base64 parts with "--". DecryptResponse reads a two-part
 * "ciphertext--iv" reply under the same AES key. EncryptAES and DecryptAES instead use AES-CBC
 * with string keys and IVs.
 */
package com.velririx.encryption;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryption {
    public static final int AES_KEY_SIZE = 256;
    public static final int GCM_IV_LENGTH = 12;
    /**
     * Tag length in bytes. It is multiplied by 8 because GCMParameterSpec takes bits, giving 128.
     */
    public static final int GCM_TAG_LENGTH = 16;

    public static SecretKey GenerateKey() throws Exception {
        KeyGenerator aesKeyGenerator = KeyGenerator.getInstance("AES");
        aesKeyGenerator.init(AES_KEY_SIZE);
        return aesKeyGenerator.generateKey();
    }

    public static String EncryptString(String plainText, SecretKey key, String publicKeyBase64) throws Exception {
        // A fresh IV is needed on each call because GCM must never reuse an IV with the same key.
        // The IV travels as the third part.
        byte[] iv = new byte[GCM_IV_LENGTH];
        (new SecureRandom()).nextBytes(iv);
        // getBytes and Decrypt's new String both use the default charset, so round trips rely on
        // both sides sharing it.
        byte[] plainBytes = plainText.getBytes();

        byte[] encryptedBytes = Encrypt(plainBytes, key, iv);

        byte[] publicKeyBytes = Base64.decode(publicKeyBase64, Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The public key must be a Base64 X.509 encoding, or generatePublic throws.
        PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));

        byte[] encryptedKeyBytes = EncryptRSA(key.getEncoded(), publicKey);

        String encodedText = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        String encodedKey = Base64.encodeToString(encryptedKeyBytes, Base64.NO_WRAP);
        String encodedIV = Base64.encodeToString(iv, Base64.NO_WRAP);

        // Base64 has no '-', so the "--" separator can never appear inside a part.
        return encodedText + "--" + encodedKey + "--" + encodedIV;
    }

    public static byte[] EncryptRSA(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    public static byte[] DecryptRSA(byte[] data, PrivateKey privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(data);
    }

    public static byte[] Encrypt(byte[] plainText, SecretKey encryptionKey, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // doFinal appends the 16-byte tag, so 5 input bytes give 21 output bytes.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptionKey.getEncoded(), "AES"), new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv));
        return cipher.doFinal(plainText);
    }

    public static String DecryptResponse(String response, SecretKey encryptionKey) throws Exception {
        // A response without "--" makes split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = response.split("--");
        return Decrypt(Base64.decode(split[0], Base64.NO_WRAP), encryptionKey, Base64.decode(split[1], Base64.NO_WRAP));
    }

    public static String Decrypt(byte[] cipherText, SecretKey encryptionKey, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(encryptionKey.getEncoded(), "AES"), new GCMParameterSpec(GCM_TAG_LENGTH * 8, iv));

        // Throws AEADBadTagException if the ciphertext, IV or key do not match.
        byte[] plainText = cipher.doFinal(cipherText);

        return new String(plainText);
    }

    public static String DecryptAES(String encryptedText, String utf8Key, String iv) throws Exception {
        //setup the cipher for AES with CBC mode and PKCS5 Padding
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // The key bytes must number 16, 24 or 32 and the IV bytes exactly 16, or init throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(utf8Key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        //return the decoded bytes as a string
        byte[] bytes = cipher.doFinal(Base64.decode(encryptedText, Base64.NO_WRAP));
        return new String(bytes);
    }

    public static String EncryptAES(String plainText, String utf8Key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(utf8Key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes()));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.NO_WRAP);
    }
}
