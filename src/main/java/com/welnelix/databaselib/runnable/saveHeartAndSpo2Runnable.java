/*
 * Persists a batch of heart and SpO2 samples when run: first one database row with comma-joined
 * heart values, comma-joined SpO2 values and a timestamp in seconds, then appended CSV rows under
 * the track path. The CSV holds more per sample than the database row, adding the hrv, hypo and
 * save values. The batch is copied at construction, so both steps read one snapshot.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.HeartAndSpo2Bean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class saveHeartAndSpo2Runnable implements Runnable {

    private static final String COMMA = ",";

    private StringBuilder heartBuilder = new StringBuilder();
    private StringBuilder spo2Builder = new StringBuilder();

    private long userId;
    private String filePath;
    private ArrayList<HeartAndSpo2Bean> heartAndSpo2;

    public saveHeartAndSpo2Runnable(long userId, String baseFileName, ArrayList<HeartAndSpo2Bean> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + "_HeartAndSpo2.csv";
        heartAndSpo2 = new ArrayList<>(data);
    }

    @Override
    public void run() {
        saveToDb();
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
        // Each row is heart, spo2, hrv, hypo, save in that order, e.g. 72, 98, 40, 0, 1 give
        // "72,98,40,0,1"; append mode keeps rows from earlier runs.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < heartAndSpo2.size(); i++) {
                fileOutputStream.write((String.valueOf(heartAndSpo2.get(i).getHeart())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(heartAndSpo2.get(i).getSpo2())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(heartAndSpo2.get(i).getHrv())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(heartAndSpo2.get(i).getHypo())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(heartAndSpo2.get(i).getSave())).getBytes());
                fileOutputStream.write("\n".getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToDb() {
        // Both strings grow in step, each value followed by a comma, so position n in one matches
        // position n in the other: heart 70, 72 and spo2 97, 98 give "70,72," and "97,98,".
        for (int i = 0; i < heartAndSpo2.size(); i++) {
            heartBuilder.append(heartAndSpo2.get(i).getHeart());
            spo2Builder.append(heartAndSpo2.get(i).getSpo2());
            heartBuilder.append(COMMA);
            spo2Builder.append(COMMA);
        }
        DBManager.getInstance().insertHeartAndSpo2(userId, heartBuilder.toString(), spo2Builder.toString(), System.currentTimeMillis() / 1000);
        // Clearing the builders keeps a second run of this instance from resending the first
        // batch.
        heartBuilder.delete(0, heartBuilder.length());
        spo2Builder.delete(0, spo2Builder.length());
    }
}
