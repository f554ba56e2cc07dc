/*
 * Encodes a byte array as standard Base64 with '=' padding, adding a space after every 60 output
 * characters.
 */
package com.belvenor.jqgamesdk.utils;

public class Base64Encoder {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Base64编码，每15组（60个字符）后插入一个空格
     */
    public static String encode(byte[] from) {
        int len = from.length;
        // The capacity of 1.5 times the input only sizes the buffer. Base64 output is about 4/3 of
        // the input, so the buffer rarely grows.
        StringBuffer to = new StringBuffer(from.length * 3 / 2);
        int end = len - 3;
        int i = 0;
        int groups = 0;
        while (i <= end) {
            // Packs three bytes into 24 bits, and the 0xff masks stop negative bytes from
            // sign-extending. Example: 0x4D 0x61 0x6E gives the indices 19, 22, 5, 46, which
            // encode as "TWFu".
            int value = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8 | from[i + 2] & 0xff;
            to.append(ALPHABET[value >> 18 & 0x3f]);
            to.append(ALPHABET[value >> 12 & 0x3f]);
            to.append(ALPHABET[value >> 6 & 0x3f]);
            to.append(ALPHABET[value & 0x3f]);
            i += 3;
            // The post-increment makes this true on the 15th group, so a space follows every 60
            // characters. An input of exactly 45 bytes therefore ends with a space.
            if (groups++ >= 14) {
                groups = 0;
                to.append(" ");
            }
        }

        // Two leftover bytes give three characters and one '='; one leftover byte gives two
        // characters and "==". An empty array skips everything and returns "".
        if (i == len - 2) {
            int value = (from[i] & 0xff) << 16 | (from[i + 1] & 0xff) << 8;
            to.append(ALPHABET[value >> 18 & 0x3f]);
            to.append(ALPHABET[value >> 12 & 0x3f]);
            to.append(ALPHABET[value >> 6 & 0x3f]);
            to.append("=");
        } else if (i == len - 1) {
            int value = (from[i] & 0xff) << 16;
            to.append(ALPHABET[value >> 18 & 0x3f]);
            to.append(ALPHABET[value >> 12 & 0x3f]);
            to.append("==");
        }

        return to.toString();
    }

}
