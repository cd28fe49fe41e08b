/*
 * Static conversions between Java numbers and little-endian byte layouts, plus decoding of raw
 * 16-bit signed samples.
 */
package com.welnelix.umindsleep.data;

/**
 * description: 数据转换
 */
public class DataConvert {

    /**
     * Fills b with the IEEE bits in big-endian order, then swaps the outer and inner byte pairs to
     * make it little-endian. For example, 1.0f (bits 0x3F800000) becomes 00 00 80 3F.
     * byteArray2float reads that layout back.
     */
    public static byte[] float2byteArray(float value) {
        int bits = Float.floatToIntBits(value);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (bits >> (24 - i * 8));
        }
        byte[] byteArray = new byte[4];
        System.arraycopy(b, 0, byteArray, 0, byteArray.length);
        for (int i = 0; i < 2; i++) {
            byte temp = byteArray[i];
            byteArray[i] = byteArray[4 - i - 1];
            byteArray[4 - i - 1] = temp;
        }

        return byteArray;
    }

    public static float byteArray2float(byte[] bytes) {
        int bits = (bytes[0] & 0xFF) |
                (bytes[1] & 0xFF) << 8 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[3] & 0xFF) << 24;
        //由int得到float将int getIntBits 生成的32位值解释为 float值。
        return Float.intBitsToFloat(bits);
    }

    /**
     * Decodes length 16-bit little-endian two's-complement samples, so byteBuffer needs at least
     * 2*length bytes. For example, bytes FF 7F give 32767, and FF FF give 65535, which is at least
     * 32768, so it becomes -1.
     */
    public static int[] convertRawData(byte[] byteBuffer, int length) {
        int i = 0;
        int[] samples = new int[length];
        for (int index = 0; index < length * 2; index += 2) {
            int sample = (byteBuffer[index + 1] & 0xFF) * 256 + (byteBuffer[index] & 0xFF);
            if (sample >= (256 * 256) / 2) {
                sample = sample - (256 * 256);
            }
            samples[i++] = sample;//raw data
        }
        return samples;
    }

    /**
     * Keeps only the low 8 bits; 300 becomes 44.
     */
    public static byte[] int2byte(final int res) {
        byte[] targets = new byte[1];
        targets[0] = (byte) (res & 0xff);
        return targets;
    }

    /**
     * 将短整数转换为小端模式的字节数组
     *
     * @param n 待转换的短整数
     * @return 小端模式的字节数组
     */
    public static byte[] shortToLittleEndianByteArray(int n) {
        byte[] byteArray = new byte[2];
        byteArray[0] = (byte) (n & 0xff);
        byteArray[1] = (byte) ((n >> 8) & 0xff);
        return byteArray;
    }
}
