/*
 * A task meant to run off the calling thread. The constructor fixes the target file and a copy of
 * the readings, and run() appends them in list order. Each run opens, writes and closes the file
 * on its own, so separate tasks for the same base name add to one growing file.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.MicBean;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Appends microphone readings to a CSV file, one "snoreCount,snoreFlag,enNoise" line per reading.
 */
public class saveMicDataRunnable implements Runnable {

    private static final String COMMA = ",";

    private String filePath;
    private ArrayList<MicBean> micData;

    public saveMicDataRunnable(String baseFileName, ArrayList<MicBean> data) {
        // The name is built by plain concatenation, so baseFileName must fit directly between
        // TRACK_PATH and MIC_DATE.
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.MIC_DATE + ".csv";
        // Shallow copy so the caller may reuse its list after handing it over.
        micData = new ArrayList<>(data);
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        File file = new File(filePath);
        // A failed createNewFile is only printed. The FileOutputStream below then either creates
        // the file itself or throws into the catch.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Append mode: repeated runs add lines.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < micData.size(); i++) {
                // Each reading is one write: snoreCount 3, snoreFlag 1 and enNoise 42 give
                // "3,1,42\n" in the platform's default charset.
                fileOutputStream.write((micData.get(i).getSnoreCount() + COMMA
                        + micData.get(i).getSnoreFlag() + COMMA
                        + micData.get(i).getEnNoise() + "\n").getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            // An error mid-loop keeps the lines already written and drops the remaining readings.
            e.printStackTrace();
        }
    }
}
