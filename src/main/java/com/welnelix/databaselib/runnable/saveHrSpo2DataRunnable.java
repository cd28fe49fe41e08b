/*
 * Appends a batch of red and ir samples to a CSV file when run, one "red,ir" line per sample. The
 * batch is copied at construction, and append mode keeps lines from earlier runs that used the
 * same base name.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.HrSpo2Bean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class saveHrSpo2DataRunnable implements Runnable {

    private static final String COMMA = ",";

    private StringBuilder redBuilder = new StringBuilder();
    private StringBuilder irBuilder = new StringBuilder();

    private long userId;
    private String filePath;
    private ArrayList<HrSpo2Bean> hrSpo2data;

    public saveHrSpo2DataRunnable(long userId, String baseFileName, ArrayList<HrSpo2Bean> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + "_RedAndIr.csv";
        hrSpo2data = new ArrayList<>(data);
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
            for (int i = 0; i < hrSpo2data.size(); i++) {
                // Red 1200 and ir 1500 give the line "1200,1500"; each piece is a separate write
                // of default-charset bytes.
                fileOutputStream.write((String.valueOf(hrSpo2data.get(i).getRed())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(hrSpo2data.get(i).getIr())).getBytes());
                fileOutputStream.write("\n".getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToDb() {
        // Builds two strings with each value followed by a comma so index n matches across them,
        // e.g. red 1, 2 and ir 3, 4 give "1,2," and "3,4,"; the insert stamps the row in whole
        // seconds.
        for (int i = 0; i < hrSpo2data.size(); i++) {
            redBuilder.append(hrSpo2data.get(i).getRed());
            irBuilder.append(hrSpo2data.get(i).getIr());
            redBuilder.append(COMMA);
            irBuilder.append(COMMA);
        }
        DBManager.getInstance().insertHrSpo2Data(userId, redBuilder.toString(), irBuilder.toString(), System.currentTimeMillis() / 1000);
        // Emptying the builders means a repeat call starts from nothing instead of adding to the
        // previous batch.
        redBuilder.delete(0, redBuilder.length());
        irBuilder.delete(0, irBuilder.length());
    }
}
