/*
 * Computes SHA-1 digests, of a string's UTF-8 bytes or of raw bytes, and returns them as lowercase
 * hex; a 20-byte digest becomes 40 characters.
 */
package de.galvotia.combat.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShaUtil {

    /**
     * Function to generate hash code using SHA-1 algorithm
     */
    public static String getHash(String password) {
        MessageDigest digest = null;
        byte[] buffer = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.reset();
            // Encoding as UTF-8 makes equal text hash the same on every device, whatever the
            // platform default charset.
            buffer = digest.digest(password.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return convertToHex(buffer);
    }

    /**
     * Byte-array variant: hashes the data exactly as given.
     */
    public static String getHash(byte[] data) {
        MessageDigest digest = null;
        byte[] buffer = null;

        try {
            digest = MessageDigest.getInstance("SHA-1");
            digest.reset();
            buffer = digest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return convertToHex(buffer);
    }

    /**
     * Converts bytes to a lowercase hex string
     */
    private static String convertToHex(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0x0F drops the sign bits Java adds when a byte becomes an int. Byte
            // 0xA5 (-91) shifts to a large value but masks to 10.
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // Runs exactly twice, high nibble then low, because two_halfs is tested before
            // incrementing: 0 passes, 1 stops. Values 0-9 map to '0'-'9' and 10-15 to 'a'-'f', so
            // 0xA5 yields "a5".
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
}
