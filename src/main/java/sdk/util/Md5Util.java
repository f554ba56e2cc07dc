/*
 * Computes MD5 digests and renders them as uppercase hex, returning null instead of a hash for
 * null or empty input.
 */
package sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5(String text) {
        // Uses the platform default charset, so non-ASCII text can hash differently under
        // different charsets; an empty string yields null.
        return md5Hex(text.getBytes());
    }

    public static byte[] md5Digest(byte[] data) {
        return digest(data, "MD5");
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5Digest(data));
    }

    public static byte[] digest(byte[] data, String algorithm) {
        // Null or empty data, or an unknown algorithm name, returns null.
        if (data != null && data.length > 0) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                messageDigest.update(data);
                return messageDigest.digest();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }

        int nb = data.length;
        if (nb <= 0) {
            return null;
        }

        char[] buf = new char[nb << 1];
        for (int i = 0, j = 0; i < nb; ++i) {
            // Each byte gives two characters, high nibble first, and the mask drops the
            // sign-extension bits; e.g. byte 0xAB becomes "AB", so an MD5 digest gives 32
            // characters.
            buf[j++] = HEX_DIGITS[(data[i] >>> 4) & 0x0F];
            buf[j++] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(buf);
    }
}
