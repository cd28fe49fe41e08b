/*
 * The readings are copied in the constructor, and run then writes them to a path built from
 * StorageData2Db constants and the base name. Each run appends rather than overwrites, and I/O
 * errors are printed and swallowed, so the caller gets no signal and a failure mid-write leaves
 * the earlier lines in place.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.BatteryBean;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Appends battery readings to a CSV file, one "electric,voltage" line per reading, with no header.
 */
public class saveBatteryRunnable implements Runnable {

    private static final String COMMA = ",";

    private String filePath;
    private ArrayList<BatteryBean> batteryData;

    public saveBatteryRunnable(String baseFileName, ArrayList<BatteryBean> data) {
        // No separator is inserted between the parts: TRACK_PATH, the base name and BATTERY_DATE
        // are joined directly before ".csv".
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.BATTERY_DATE + ".csv";
        // The copy keeps later changes to the caller's list out of what run writes; a null list
        // throws here.
        batteryData = new ArrayList<>(data);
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
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < batteryData.size(); i++) {
                // Floats use Java's string conversion, so 85.0 and 3.7 give the line "85.0,3.7";
                // getBytes uses the platform charset.
                fileOutputStream.write((batteryData.get(i).getElectric() + COMMA
                        + batteryData.get(i).getVoltage() + "\n").getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
