package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one wearing-signal value to a CSV file, one value per line.
 */
public class saveBodyFeelRunnable implements Runnable {

    private String filePath;
    private int feel;

    public saveBodyFeelRunnable(String baseFileName, int feel) {
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.BODYFEEL + ".csv";
        this.feel = feel;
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
        // Append mode: repeated runs add to the end of the file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            fileOutputStream.write((feel + "\n").getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
