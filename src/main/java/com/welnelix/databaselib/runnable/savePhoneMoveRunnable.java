package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends phone-side movement rows to a CSV file. The text comes already formatted as lines
 * (time,value,type) and is written unchanged.
 */
public class savePhoneMoveRunnable implements Runnable {

    private String filePath;
    private String phoneMove;

    public savePhoneMoveRunnable(String baseFileName, String phoneMove) {
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.PHONE_MOVE_DATE + ".csv";
        this.phoneMove = phoneMove;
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
            fileOutputStream.write(phoneMove.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
