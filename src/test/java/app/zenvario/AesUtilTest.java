/*
 * Decrypts AesUtil.encrypt's output independently to pin down its format: Base64 without line
 * breaks of AES/ECB/PKCS7Padding over UTF-8 text. A key that AES cannot use yields null instead of
 * an exception.
 */
package app.zenvario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void encryptGivesBase64OfAesEcbThatDecryptsBack() throws Exception {
        // 16 UTF-8 bytes, a key length AES accepts.
        String key = "0123456789abcdef";
        String sealed = AesUtil.encrypt(key, "uid=7&token=abc");

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        // NO_WRAP decoding requires the output to contain no line breaks.
        byte[] plain = cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP));
        assertEquals("uid=7&token=abc", new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void encryptWithAKeyOfWrongLengthAnswersNull() {
        // A 5-byte key is not a valid AES length, and encrypt returns null for it instead of
        // throwing.
        assertNull(AesUtil.encrypt("short", "data"));
    }
}
