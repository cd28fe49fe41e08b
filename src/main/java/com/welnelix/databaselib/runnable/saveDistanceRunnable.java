package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Appends distance readings to a CSV file. Each batch holds whole readings of three values
 * (distance, alpha, offset), and each reading becomes one comma-separated line.
 */
public class saveDistanceRunnable implements Runnable {

    private static final String COMMA = ",";
    private static final int VALUES_PER_LINE = 3;

    private long userId;
    private String filePath;
    private ArrayList<Float> distanceData;

    public saveDistanceRunnable(long userId, String baseFileName, ArrayList<Float> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.DISTANCE_DEGREE + ".csv";
        // Shallow copy so the caller may reuse its list after handing it over.
        distanceData = new ArrayList<>(data);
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
        // Append mode: repeated runs add lines.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < distanceData.size(); i++) {
                builder.append(distanceData.get(i));
                // A line ends after every third value; the values between are comma-separated.
                builder.append((i + 1) % VALUES_PER_LINE == 0 ? "\n" : COMMA);
            }
            fileOutputStream.write(builder.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
