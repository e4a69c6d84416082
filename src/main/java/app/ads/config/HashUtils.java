/*
 * Hashes a string with a MessageDigest whose algorithm name comes from StringDecoder and renders
 * the digest as two characters per byte, looked up in the hexDigits table. Null input or an
 * unavailable algorithm yields an empty string.
 */
package app.ads.config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.util.text.StringDecoder;

public class HashUtils {

    private static final String hexDigits = StringDecoder.decode("");

    public static String hashString(String key) {
        if (key == null) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(""));
            // getBytes uses the platform default charset, so the digest depends on it for
            // non-ASCII input.
            messageDigest.update(key.getBytes(), 0, key.getBytes().length);
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // allocate a string buffer
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            appendHex(sb, bytes[i]);
        }
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // The high nibble is written first; the 0x0f mask removes sign extension, so byte 0xA5
        // (-91) gives table indices 10 and then 5.
        sb.append(hexDigits.charAt((b >> 4) & 0x0f)).append(hexDigits.charAt(b & 0x0f));
    }
}
