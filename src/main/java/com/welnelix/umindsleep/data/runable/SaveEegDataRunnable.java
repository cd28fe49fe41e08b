package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Appends EEG samples to the record's EEG file as 16-bit little-endian values, with no separators;
 * DataConvert.convertRawData reads them back.
 */
public class SaveEegDataRunnable implements Runnable {

    private String filePath;

    private List<Integer> eegData;

    public SaveEegDataRunnable(LinkedList<Integer> data) {
        filePath = AlphaData2File.FILE_PATH + "/" + AlphaData2File.EEG_DATE_FILE;
        // Copied, so the caller may go on filling its list once the task is queued.
        eegData = new ArrayList<>(data);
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
        // Append mode, so later runs extend the same file.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            byte[] bytes = new byte[eegData.size() * 2];
            for (int i = 0; i < eegData.size(); i++) {
                byte[] sample = DataConvert.shortToLittleEndianByteArray(eegData.get(i));
                bytes[i * 2] = sample[0];
                bytes[i * 2 + 1] = sample[1];
            }
            fos.write(bytes);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
