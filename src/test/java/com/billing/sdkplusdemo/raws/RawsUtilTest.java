/*
 * Checks RawsUtil.encrypt against the JDK. The output must be upper-case hex that AES/CBC without
 * padding decrypts, using the whole key and its first 16 characters as the IV.
 */
package com.billing.sdkplusdemo.raws;

import static org.junit.Assert.assertEquals;

import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class RawsUtilTest {
    @Test
    public void encryptIsZeroPaddedAesCbcInUpperHexWithIvFromKey() throws Exception {
        String key = "0123456789abcdefKEY-TAIL-16bytes";
        String hex = RawsUtil.encrypt("game 10001", key);
        assertEquals(hex.toUpperCase(), hex);

        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                new IvParameterSpec("0123456789abcdef".getBytes()));
        byte[] clear = cipher.doFinal(HexFormat.of().parseHex(hex));
        // "game 10001" is 10 bytes, so six zero bytes fill out the 16-byte block.
        assertEquals("game 10001\0\0\0\0\0\0", new String(clear));
    }
}
