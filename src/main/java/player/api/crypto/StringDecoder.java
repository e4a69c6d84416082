/*
 * Turns an encoded string back into text in three steps: StringCodec.toBytes converts the input
 * with the argument 2, the resulting bytes are XORed in place against a repeating key, and the
 * bytes are read as UTF-8.
 */
package player.api.crypto;

import java.io.UnsupportedEncodingException;

import player.api.BaseSource;
import player.api.StringCodec;

public final class StringDecoder implements BaseSource {

    /**
     * Each byte is XORed with the key character at the same index wrapped by key length, so a
     * 3-character key applies characters 0,1,2,0,1 to bytes 0 to 4. The int result is cast to
     * byte, which keeps only the low 8 bits of each char.
     */
    private static byte[] xor(byte[] dataBytes, String key) {

        int len = dataBytes.length;
        int lenKey = key.length();
        int i = 0;
        int keyIndex = 0;
        while (i < len) {
            if (keyIndex >= lenKey) {
                keyIndex = 0;
            }
            dataBytes[i] = (byte) (dataBytes[i] ^ key.charAt(keyIndex));
            i += 1;
            keyIndex += 1;
        }
        return dataBytes;
    }

    /**
     * The default charset is used only if UTF-8 is reported as unsupported, and the conversion is
     * redone there because dataBytes is scoped to the try block.
     */
    public String decrypt(String encodedString, String code) {
        try {
            byte[] dataBytes = StringCodec.toBytes(encodedString, 2);;
            dataBytes = xor(dataBytes, code);
            return new String(dataBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            byte[] dataBytes = StringCodec.toBytes(encodedString, 2);;
            dataBytes = xor(dataBytes, code);
            return new String(dataBytes);
        }
    }
}
