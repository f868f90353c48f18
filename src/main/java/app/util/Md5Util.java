/*
 * Hashes a string with MD5 over its UTF-8 bytes and renders the 16-byte digest as 32 lowercase hex
 * characters.
 */
package app.util;

import app.charset.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};

    public static String md5(String str) {
        byte[] md5Bytes;
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            md5Bytes = md.digest(str.getBytes(Charsets.utf8Charset));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this wrapper is not expected to fire.
            throw new RuntimeException(e);
        }
        return toHex(md5Bytes);
    }

    /**
     * 把byte[]数组转换成十六进制字符串表示形式
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        final StringBuilder builder = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Masking with 0x0F removes sign extension. For byte 0xA7 (-89): -89 >> 4 is -6, and
            // -6 & 0x0F is 10, which gives "a"; -89 & 0x0F is 7, which gives "7".
            builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return builder.toString();
    }
}
