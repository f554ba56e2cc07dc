/*
 * Computes MD5 digests and renders them as uppercase hex: md5Hex hashes through digest and formats
 * the result with toHexString, and null or empty input yields null rather than a hash.
 */
package com.belvenor.jqgamesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Digest {
    private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5Hex(String data) {
        // Uses the platform default charset for the bytes, so the hash of non-ASCII text depends
        // on it; a null string throws.
        return md5Hex(data.getBytes());
    }

    public static String md5Hex(byte[] data) {
        return toHexString(md5Digest(data));
    }

    private static byte[] digest(byte[] data, String algorithm) {
        // Null or empty input returns null here, so md5Hex("") is null and not the MD5 of empty
        // input.
        if (data == null || data.length <= 0)
            return null;
        MessageDigest messagedigest = null;
        try {
            messagedigest = MessageDigest.getInstance(algorithm);
            messagedigest.update(data);
            return messagedigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] md5Digest(byte[] data) {
        return digest(data, "MD5");
    }

    private static String toHexString(byte b[]) {
        if (b == null)
            return null;
        int length = b.length;
        if (length <= 0)
            return null;
        char HexString[] = new char[length << 1];
        for (int j = 0, i = 0; i < length; i++) {
            // Each byte becomes two characters, high nibble first; the 0xf mask drops
            // sign-extended bits, so byte 0xFF gives "FF" and 16 digest bytes give 32 characters.
            HexString[j++] = HEX_DIGITS[b[i] >>> 4 & 0xf];
            HexString[j++] = HEX_DIGITS[b[i] & 0xf];
        }
        return new String(HexString);
    }
}
