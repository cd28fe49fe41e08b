/*
 * Builds the file path once in the constructor; each run creates the file if absent, then appends
 * the whole batch, one integer per line, in a single write, printing any failure instead of
 * throwing it.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Appends the wearing-detection algorithm results to a CSV file, one value per line.
 */
public class saveWearAlgoRunnable implements Runnable {

    private long userId;
    private String filePath;
    private ArrayList<Integer> wearAlgo;

    public saveWearAlgoRunnable(long userId, String baseFileName, ArrayList<Integer> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.WEAR_ALGO + ".csv";
        // Copying the list keeps the caller's later changes out of what this run writes.
        wearAlgo = new ArrayList<>(data);
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // A failure here is only printed; the append stream below still tries to open the
                // file.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Append mode keeps earlier runs' lines; an empty batch adds nothing.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            StringBuilder builder = new StringBuilder();
            for (Integer value : wearAlgo) {
                builder.append(value).append("\n");
            }
            fileOutputStream.write(builder.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
