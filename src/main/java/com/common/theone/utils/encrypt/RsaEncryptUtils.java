/*
 * Encrypts text with the app's RSA public key from AppSettings. Long input is split into blocks,
 * and the ciphertexts are joined before Base64 encoding.
 */
package com.common.theone.utils.encrypt;

import android.util.Base64;

import com.common.theone.constants.AppSettings;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptUtils {

    /**
     * RSA (PKCS#1 v1.5) with the app's public key, block by block for long texts; Base64 result.
     */
    public static String rsaEncryptByPublicKey(String text) {
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(AppSettings.RSA_PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            // PKCS#1 v1.5 padding takes 11 bytes, so each block carries the key's byte length
            // minus 11. A 2048-bit key would give 256 - 11 = 245 bytes of input per block, and
            // each block would encrypt to 256 bytes.
            int block = key.getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Empty text runs no block and gives an empty Base64 string.
            for (int offset = 0; offset < data.length; offset += block) {
                byte[] encrypted = cipher.doFinal(data, offset, Math.min(block, data.length - offset));
                out.write(encrypted, 0, encrypted.length);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
