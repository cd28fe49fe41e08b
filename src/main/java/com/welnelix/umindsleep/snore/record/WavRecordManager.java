/*
 * startRecord opens an AudioRecord and hands it to a background thread, which copies each buffer
 * read into the .pcm file while the isRecording flag stays set. stopRecord clears that flag and
 * stops the recorder. It then waits up to two seconds for the thread, releases the recorder and
 * converts the file. Both public instance methods are synchronized, and startRecord calls
 * stopRecord first, so a second start finishes the earlier file before the paths are replaced. The
 * static wavHeader is also used by CutWav.
 */
package com.welnelix.umindsleep.snore.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.welnelix.umindsleep.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone for the snore analysis: 16 kHz, mono, 16-bit PCM. While recording, the
 * samples go to a .pcm file beside the target (the speech recogniser reads that one); stopRecord
 * then writes the .wav with its 44-byte header. One recording at a time.
 */
public class WavRecordManager {
    private static final String TAG = "WavRecordManager";
    public static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord audioRecord;
    private Thread recordThread;
    /**
     * volatile because the record thread reads it in its loop while stopRecord clears it from
     * another thread; without that the loop might not see the change.
     */
    private volatile boolean isRecording;
    private String wavPath;
    private String pcmPath;
    private int bufferSize;

    /**
     * Starts recording for wavPath (which should end in .wav). A recording already running is
     * finished first. Without microphone access nothing is recorded.
     */
    @SuppressLint("MissingPermission")
    public synchronized void startRecord(String wavPath) {
        stopRecord();
        this.wavPath = wavPath;
        // String.replace swaps every occurrence of ".wav", e.g. /a/night.wav becomes /a/night.pcm.
        this.pcmPath = wavPath.replace(".wav", ".pcm");
        File pcm = new File(pcmPath);
        File parent = pcm.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // getMinBufferSize returns a negative error code for settings it can't support, so the
        // fallback keeps a usable positive size.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            bufferSize = 2048;
        }
        try {
            // The recorder's own buffer is twice the minimum, while each read in writePcm fills a
            // buffer of the minimum size.
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize * 2);
            audioRecord.startRecording();
        } catch (Exception e) {
            LogUtil.e(TAG, "startRecord " + e.getMessage());
            releaseRecord();
            return;
        }
        // Set only after startRecording succeeded; after a failure the flag stays false, so
        // stopRecord does nothing and no WAV is written.
        isRecording = true;
        // The thread gets its own copies of the recorder and path, so a later start that reassigns
        // the fields can't redirect a write still running.
        final AudioRecord record = audioRecord;
        final String path = pcmPath;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                writePcm(record, path);
            }
        }, "WavRecord");
        recordThread.start();
    }

    private void writePcm(AudioRecord record, String path) {
        byte[] buffer = new byte[bufferSize];
        try (OutputStream out = new FileOutputStream(path)) {
            while (isRecording) {
                // Blocks until audio arrives; a negative count is an error code and ends the loop,
                // while 0 just reads again.
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                } else if (read < 0) {
                    break;
                }
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "writePcm " + e.getMessage());
        }
    }

    /**
     * Ends the running recording and writes its .wav; nothing happens when none runs.
     */
    public synchronized void stopRecord() {
        if (!isRecording) {
            return;
        }
        // Cleared first so the record thread leaves its loop after its current read.
        isRecording = false;
        try {
            audioRecord.stop();
        } catch (IllegalStateException e) {
            LogUtil.e(TAG, "stop " + e.getMessage());
        }
        if (recordThread != null) {
            try {
                // Waits up to 2 s for the thread to finish and close the PCM file. Past that, the
                // conversion runs on whatever has been written so far.
                recordThread.join(2000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the release and conversion still go
                // ahead.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        // Released only after the thread has ended or the wait has run out.
        releaseRecord();
        pcmToWav(pcmPath, wavPath);
    }

    private void releaseRecord() {
        if (audioRecord != null) {
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Copies the PCM file into a WAV file with a canonical 44-byte header for 16 kHz mono 16-bit.
     */
    public static boolean pcmToWav(String pcmPath, String wavPath) {
        File pcm = new File(pcmPath);
        if (!pcm.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wavPath)) {
            // The header takes the fixed recording format, with the PCM file's length as the data
            // size.
            out.write(wavHeader(pcm.length(), SAMPLE_RATE, 1, 16));
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "pcmToWav " + e.getMessage());
            return false;
        }
    }

    /**
     * The 44-byte RIFF/WAVE header of a PCM body of dataLength bytes.
     */
    public static byte[] wavHeader(long dataLength, int sampleRate, int channels, int bitsPerSample) {
        // For 16 kHz mono 16-bit: 16000 * 1 * 16 / 8 = 32000 bytes a second. The long cast keeps
        // the product in long arithmetic.
        long byteRate = (long) sampleRate * channels * bitsPerSample / 8;
        // The RIFF size counts everything after its own first 8 bytes: the remaining 36 header
        // bytes plus the data.
        long riffLength = dataLength + 36;
        byte[] header = new byte[44];
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        writeInt(header, 4, riffLength);
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // A fmt chunk size of 16 and a format tag of 1 mark plain PCM.
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        // Block align, the bytes per frame: 2 for mono 16-bit.
        writeShort(header, 32, channels * bitsPerSample / 8);
        writeShort(header, 34, bitsPerSample);
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // The data size; like the RIFF size, only its low 32 bits are kept by writeInt.
        writeInt(header, 40, dataLength);
        return header;
    }

    /**
     * Writes little-endian, lowest byte first, dropping bits above 32; 32000 becomes 0x00 0x7D
     * 0x00 0x00.
     */
    private static void writeInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xFF);
        b[offset + 1] = (byte) ((value >> 8) & 0xFF);
        b[offset + 2] = (byte) ((value >> 16) & 0xFF);
        b[offset + 3] = (byte) ((value >> 24) & 0xFF);
    }

    private static void writeShort(byte[] b, int offset, int value) {
        b[offset] = (byte) (value & 0xFF);
        b[offset + 1] = (byte) ((value >> 8) & 0xFF);
    }
}
