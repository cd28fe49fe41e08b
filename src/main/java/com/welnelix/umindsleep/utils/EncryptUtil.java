package com.welnelix.umindsleep.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for request signatures, and WAV sample conversion for the snore analysis.
 */
public class EncryptUtil {

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads count 16-bit signed little-endian PCM samples from data starting at byte offset (44
     * skips a canonical WAV header), as float sample values (-32768..32767). The count is cut to
     * what the array holds; a negative count gives an empty array.
     */
    public static float[] convertData(byte[] data, int offset, int count) {
        if (data == null || count <= 0 || offset < 0) {
            return new float[0];
        }
        int available = (data.length - offset) / 2;
        int n = Math.max(0, Math.min(count, available));
        float[] samples = new float[n];
        for (int i = 0; i < n; i++) {
            int p = offset + i * 2;
            samples[i] = (short) ((data[p] & 0xFF) | (data[p + 1] << 8));
        }
        return samples;
    }
}
