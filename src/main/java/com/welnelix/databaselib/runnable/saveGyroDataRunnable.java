/*
 * Appends a batch of gyro samples to a CSV file when run, one line per sample holding its six
 * values in order, comma-separated. The batch list is copied at construction, and append mode
 * keeps rows from earlier runs with the same base name.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.GyroBean;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class saveGyroDataRunnable implements Runnable {

    private static final String COMMA = ",";

    private String filePath;
    private ArrayList<GyroBean> gyroData;

    public saveGyroDataRunnable(String baseFileName, ArrayList<GyroBean> data) {
        filePath = StorageData2Db.TRACK_PATH + baseFileName + "_Gyro.csv";
        gyroData = new ArrayList<>(data);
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
            for (int i = 0; i < gyroData.size(); i++) {
                // Each line is built as one string and written in a single call, e.g. values 1 to
                // 6 produce "1,2,3,4,5,6" followed by a newline; getBytes uses the platform
                // default charset.
                fileOutputStream.write(
                        (gyroData.get(i).getValue1() + COMMA +
                                gyroData.get(i).getValue2() + COMMA +
                                gyroData.get(i).getValue3() + COMMA +
                                gyroData.get(i).getValue4() + COMMA +
                                gyroData.get(i).getValue5() + COMMA +
                                gyroData.get(i).getValue6() +
                                "\n").getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
