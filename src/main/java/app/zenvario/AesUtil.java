/*
 * Encrypts text with AES and returns the ciphertext as Base64. Any failure is printed with its
 * stack trace, logged under tag "a", and turned into a null result instead of an exception, so
 * callers must handle null.
 */
package app.zenvario;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil{
    public static final String TAG = "a";

    private static final String AES = "AES";

    private static final String AES_ECB_PKCS7 = "AES/ECB/PKCS7Padding";

    public static final Charset CHARSET = StandardCharsets.UTF_8;

    public static String encrypt(String key, String input){
        try {
            // The key's UTF-8 bytes are used directly as the AES key, so the key must encode to
            // 16, 24 or 32 bytes; any other length makes init throw, and encrypt then returns
            // null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(CHARSET), AES);
            Cipher cipher = Cipher.getInstance(AES_ECB_PKCS7);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            byte[] bs = cipher.doFinal(input.getBytes(CHARSET));

            return toBase64(bs);
        }catch (Exception e){
            logError("encrypt" , e);
            return null;
        }

    }

    public static String toBase64(byte[] encrypt){
        // NO_WRAP keeps the Base64 text on one line with no trailing newline.
        return Base64.encodeToString(encrypt, Base64.NO_WRAP);
    }


    public static void logError(String msg , Exception error){
        error.printStackTrace();
        Log.e(TAG , msg + "---->" + error);
    }
}
