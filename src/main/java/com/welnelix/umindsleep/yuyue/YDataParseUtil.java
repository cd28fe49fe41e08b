/*
 * Reassembles incoming byte chunks into frames that begin with 0xFE and carry their total length
 * in the second byte. Each frame's one-byte sum checksum is verified, and blood oxygen and pulse
 * rate values from frames whose type byte is 0x55 go to registered listeners. A single shared
 * instance buffers bytes between dealValue calls, so a frame split over several chunks is
 * completed on a later call. Data flows dealValue, then checkSum, then startParseBuffer, then each
 * listener.
 */
package com.welnelix.umindsleep.yuyue;

import android.util.Log;

import com.syrafen.sm702blesdk.util.HexStringUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YDataParseUtil {
    private static final String TAG = YDataParseUtil.class.getSimpleName();
    private List<YOnDataListener> onDataListeners = new ArrayList<>();
    /**
     * Bytes received but not yet consumed; the tail of an unfinished frame stays here until later
     * chunks complete it.
     */
    private LinkedList<Byte> dataList = new LinkedList<>();
    /**
     * dealValue stops scanning while fewer than this many bytes are buffered, and startParseBuffer
     * ignores shorter frames.
     */
    private static final int MIN_PACKAGE_UNIT_LENGTH = 8;

    private YDataParseUtil() {

    }

    public static YDataParseUtil getInstance() {
        // The holder class creates the instance on first use, and class initialization makes that
        // creation happen once.
        return ParseUtilHolder.mInstance;
    }


    private static class ParseUtilHolder {
        private static final YDataParseUtil mInstance = new YDataParseUtil();
    }


    /**
     * Appends the chunk, then cuts complete frames off the front until fewer than 8 bytes remain
     * or the next frame is not fully received.
     */
    public void dealValue(byte[] value) {

        for (int i = 0; i < value.length; i++) {
            dataList.add(value[i]);
        }
        while (!dataList.isEmpty()) {
            if (dataList.size() >= MIN_PACKAGE_UNIT_LENGTH) {
                // Anything other than 0xFE followed by a non-zero length is dropped one byte at a
                // time to resynchronise; for example buffered bytes 00 FE 08 ... lose the 00, then
                // FE 08 starts an 8-byte frame.
                if (dataList.get(0) == intToByte(254) && dataList.get(1) != 0) {  //纯帧头

                    // The length covers the whole frame including header, length and checksum
                    // bytes, since exactly this many bytes are removed.
                    int byteLength = byteToInt(dataList.get(1));  //取得帧长度
                    // 帧未接收完整，等待后续数据
                    if (byteLength > dataList.size())
                        break;
                    // Declared lengths below 8 are still removed here but never reach listeners,
                    // because startParseBuffer rejects them.
                    byte[] tmp = new byte[byteLength];
                    for (int k = 0; k < byteLength; k++)
                        tmp[k] = dataList.removeFirst();

                    // A frame that fails the check is consumed and only logged, and scanning
                    // continues with the bytes after it.
                    if (checkSum(tmp))
                        startParseBuffer(tmp);
                    else {
                        Log.e(TAG, "校验不成功:" + HexStringUtils.bytesToHexString(tmp));
                    }
                } else {
                    dataList.removeFirst();
                }
            } else {
                break;
            }
        }

    }

    /**
     * Byte 2 selects the frame type and only 0x55 is handled. SpO2 comes from byte 5, and pulse
     * rate from bytes 3 and 4 via twoBytesToInt. Other types are ignored.
     */
    public void startParseBuffer(byte[] data) {
        if (data != null && data.length >= MIN_PACKAGE_UNIT_LENGTH) {

            if (byteToInt(data[2]) == 0x55) { //处理血氧和心率

                Log.e(TAG, "Spo2!!!! Spo2: " + byteToInt(data[5])
                        + " ,PRbpm: " + twoBytesToInt(new byte[]{data[3], data[4]}));
                if (onDataListeners != null) {
                    for (YOnDataListener dataListener : onDataListeners) {
                        dataListener.onSpo2AndBpmData(byteToInt(data[5]), twoBytesToInt(new byte[]{data[3], data[4]}));
                    }
                }

            }

        }
    }


    /**
     * Sums bytes from the length byte up to the one before last, keeps the low 8 bits and compares
     * with the last byte. For FE 08 55 00 48 62 00 cs, the sum is 8+85+0+72+98+0 = 263, and 263 &
     * 0xff = 7, so cs must be 07.
     */
    public boolean checkSum(byte[] ret) {
        boolean flag = false;
        int sum = 0;
        //注意，是包内check，从第2个字节开始到check前一个字节
        for (int i = 1; i < ret.length - 1; i++) {
            // Masking reads each byte as 0 to 255, so bytes 0x80 and above add positively.
            int tmp = ret[i] & 0xff;
            sum += tmp;
        }
        int checksum = sum & 0xff;
        if (checksum != (ret[ret.length - 1] & 0xff))
            Log.e(TAG, "sum=" + checksum + "-----checkSumIndex:" + (ret[ret.length - 1] & 0xff));
        if (checksum == (ret[ret.length - 1] & 0xff))
            flag = true;
        return flag;
    }

    /**
     * Parses the hex text four characters at a time and returns the first group; a hex string of
     * "0048" yields 72. A parse failure is logged and leaves 0.
     */
    public static int twoBytesToInt(byte[] data) {
        String hexString = HexStringUtils.bytesToHexString(data);
        int[] number = new int[hexString.length() / 4];
        try {
            for (int i = 0; i < hexString.length() / 4; i++) {
                number[i] = Integer.parseInt(hexString.substring(i * 4, i * 4 + 4), 16);
            }
        } catch (Exception e) {
            Log.e(TAG, "Data parse error! " + e);
        }

        return number[0];
    }





    /**
     * Null and already registered listeners are ignored, so each listener is called once per
     * frame.
     */
    public void setOnDataListener(YOnDataListener onDataListener) {
        if (onDataListener != null && !onDataListeners.contains(onDataListener)) {
            onDataListeners.add(onDataListener);
        }
    }

    public void removeOnDataListener(YOnDataListener onDataListener) {
        if (onDataListener != null && onDataListeners.contains(onDataListener)) {
            onDataListeners.remove(onDataListener);
        }
    }

    /**
     * Reads the byte as unsigned, so 0xFE gives 254 rather than -2.
     */
    public static int byteToInt(byte value) {
        return value & 0xff;
    }

    /**
     * Keeps only the low 8 bits, so 254 becomes the byte compared against the buffered header.
     */
    public static byte intToByte(int value) {
        return (byte) value;
    }
}
