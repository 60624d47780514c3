/*
 * Hashes the UTF-8 bytes of a text with MD5 and writes each of the 16 digest bytes as two
 * lower-case hex digits.
 */
package com.jaltavo.perpetualcalendar.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text, as 32 lower-case hex digits.
 */
public class Md5Util {

    public static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf removes the sign extension: byte 0xAB is -85, and -85 >> 4 is -6, which &
            // 0xf makes 10, giving 'a'.
            hex.append(Character.forDigit((b >> 4) & 0xf, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
