/*
 * Encodes bytes to Base64 text with '=' padding and inserts a space after every 60 output
 * characters.
 */
package sdk.util;

public class Base64Encoder {

    public static final char[] BASE64_CHARS = new char[] { 'A', 'B', 'C', 'D',
            'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd',
            'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q',
            'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', '+', '/' };

    public static String encode(byte[] data) {
        StringBuffer builder;

        int len = (int) data.length;
        int v = 0;

        builder = new StringBuffer(len * 3 / 2);

        int c = 0;
        int i = 0;
        // Each full 3-byte group becomes a 24-bit value split into four 6-bit table indices; e.g.
        // bytes 0x4D 0x61 0x6E give v = 0x4D616E, indices 19, 22, 5 and 46, and the text "TWFu".
        for (; i <= len - 3; i += 3) {
            v = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8)
                    | (data[i + 2] & 0xFF);

            builder.append(BASE64_CHARS[(v >> 18) & 0x3F]);
            builder.append(BASE64_CHARS[(v >> 12) & 0x3F]);
            builder.append(BASE64_CHARS[(v >> 6) & 0x3F]);
            builder.append(BASE64_CHARS[(v) & 0x3F]);

            c++;
            // After 15 groups (60 characters) a space is appended, so an input of exactly 45 bytes
            // ends with a trailing space.
            if (c >= 15) {
                c = 0;
                builder.append(" ");
            }
        }

        int l = len + 0;
        // Two leftover bytes give three characters plus "=", and one leftover byte gives two
        // characters plus "=="; an empty array returns "".
        if (i == l - 2) {
            v = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8);

            builder.append(BASE64_CHARS[(v >> 18) & 0x3F]);
            builder.append(BASE64_CHARS[(v >> 12) & 0x3F]);
            builder.append(BASE64_CHARS[(v >> 6) & 0x3F]);
            builder.append("=");
        } else if (i == l - 1) {
            v = ((data[i] & 0xFF) << 16);

            builder.append(BASE64_CHARS[(v >> 18) & 0x3F]);
            builder.append(BASE64_CHARS[(v >> 12) & 0x3F]);
            builder.append("==");
        }

        return builder.toString();
    }
}
