/*
 * Reads the format fields from a fixed 44-byte header and turns the millisecond range into byte
 * offsets on whole sample frames. It then writes a fresh header from WavRecordManager.wavHeader,
 * followed by the bytes copied from the source. Everything runs on the caller's thread, with both
 * files open at once.
 */
package com.welnelix.umindsleep.snore;

import com.welnelix.umindsleep.snore.record.WavRecordManager;
import com.welnelix.umindsleep.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Cuts a time range out of a PCM WAV file into a new WAV file.
 */
public class CutWav {
    private static final String TAG = "CutWav";

    /**
     * Copies the audio from startMs to endMs (clamped to the file) of the WAV at srcPath into
     * dstPath, with a header of the same format. False when the source can't be read, is not PCM
     * WAV, or the range is empty.
     */
    public static boolean cut(String srcPath, String dstPath, int startMs, int endMs) {
        File src = new File(srcPath);
        if (!src.isFile() || endMs <= startMs) {
            return false;
        }
        try (RandomAccessFile in = new RandomAccessFile(src, "r")) {
            byte[] header = new byte[44];
            // Only a 44-byte header is read, and only byte 0 ('R') and byte 8 ('W') are compared;
            // the audio is taken to begin right after byte 44.
            if (in.read(header) != 44 || header[0] != 'R' || header[8] != 'W') {
                return false;
            }
            // Little-endian fields at their fixed offsets: channels at 22, sample rate at 24, bits
            // per sample at 34.
            int channels = readShort(header, 22);
            int sampleRate = readInt(header, 24);
            int bitsPerSample = readShort(header, 34);
            // Bytes per sample frame, e.g. 1 * 16 / 8 = 2 for 16-bit mono. A zero or negative
            // value, or a zero rate, rejects the file.
            int blockAlign = channels * bitsPerSample / 8;
            if (sampleRate <= 0 || blockAlign <= 0) {
                return false;
            }
            long dataLength = src.length() - 44;
            long startByte = alignedOffset(startMs, sampleRate, blockAlign);
            // An end past the audio is clamped to its length, so an endMs beyond the file ends at
            // the last data byte.
            long endByte = Math.min(dataLength, alignedOffset(endMs, sampleRate, blockAlign));
            // A negative startMs gives a negative offset, so the cut starts at the first data
            // byte.
            if (startMs < 0) {
                startByte = 0;
            }
            // Catches a start at or after the clamped end.
            if (endByte <= startByte) {
                return false;
            }
            long length = endByte - startByte;
            File dst = new File(dstPath);
            File parent = dst.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(dst)) {
                // The new header states exactly the number of bytes to be copied, in the source's
                // format.
                out.write(WavRecordManager.wavHeader(length, sampleRate, channels, bitsPerSample));
                // Skips the source's 44-byte header as well as the start offset.
                in.seek(44 + startByte);
                byte[] buffer = new byte[8192];
                long left = length;
                while (left > 0) {
                    // Never reads more than is left, so the copy stops at endByte.
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    left -= n;
                }
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "cut " + e.getMessage());
            return false;
        }
    }

    private static long alignedOffset(long ms, int sampleRate, int blockAlign) {
        // Dividing by 1000 before multiplying by blockAlign drops partial frames, so the offset
        // lands on a frame boundary. For example, 1500 ms at 16000 Hz with blockAlign 2 gives 1500
        // * 16000 / 1000 = 24000 frames, times 2 = 48000 bytes.
        return ms * sampleRate / 1000 * blockAlign;
    }

    private static int readShort(byte[] b, int offset) {
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
    }

    private static int readInt(byte[] b, int offset) {
        // Masking with 0xFF turns each signed byte into 0..255 before shifting; bytes 0x80 0x3E
        // 0x00 0x00 read as 16000.
        return (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8) | ((b[offset + 2] & 0xFF) << 16)
                | ((b[offset + 3] & 0xFF) << 24);
    }
}
