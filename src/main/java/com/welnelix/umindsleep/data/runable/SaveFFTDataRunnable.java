package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one FFT frame to the record's FFT file, each value as four little-endian bytes from
 * DataConvert.float2byteArray.
 */
public class SaveFFTDataRunnable implements Runnable {

    private String filePath;

    private float[] fftData;

    public SaveFFTDataRunnable(float[] data) {
        filePath = AlphaData2File.FILE_PATH + "/" + AlphaData2File.FFT_DATE_FILE;
        // Copied, so the caller may reuse its array once the task is queued.
        fftData = data.clone();
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Append mode, so later frames follow earlier ones.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            byte[] bytes = new byte[fftData.length * 4];
            for (int i = 0; i < fftData.length; i++) {
                System.arraycopy(DataConvert.float2byteArray(fftData[i]), 0, bytes, i * 4, 4);
            }
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
