/*
 * Turns a URL-encoded Base64 string into plain text by decrypting it with AES in CBC mode with
 * PKCS5 padding. decryptString first undoes the URL encoding, then the Base64 encoding, and passes
 * the raw bytes to decryptBytes. decryptBytes builds the key and IV from fixed strings on every
 * call.
 */
package com.zalvitro.financer.util;

import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES解密工具类
 */
public class AesDecryptor
{
    public static String decryptString(String encryptedString) throws Exception
    {
        encryptedString = URLDecoder.decode(encryptedString, "UTF-8");
        byte[] encryptedBytes = Base64Util.decodeToBytes(encryptedString);
        byte[] decryptedBytes = decryptBytes(encryptedBytes);
        // The decrypted bytes are turned into text with the platform default charset.
        return new String(decryptedBytes);
    }

    public static byte[] decryptBytes(byte[] encryptedBytes) throws Exception
    {
        try
        {
            // AES accepts only 16, 24 or 32 byte keys. A literal with any other UTF-8 length makes
            // cipher.init throw, which ends in the generic exception below.
            byte[] key = "AES_KEY_PLACEHOLDER".getBytes("UTF-8");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV, and decryption only succeeds if it matches the IV used when
            // the data was encrypted.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec("DFrsd454DF$f#sd@".getBytes("UTF-8")));
            return cipher.doFinal(encryptedBytes);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // This line is reached only when a step above failed. The original cause is printed but
        // not chained, so callers see only the message 1005.
        throw new Exception("1005");
    }
}
