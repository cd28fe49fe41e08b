/*
 * run handles the same snapshot twice, first one database row of body temperatures through
 * DBManager, then appended CSV lines of body and ambient temperature. The database step runs first
 * and nothing here catches its exceptions, so one thrown there leaves run and skips the file
 * write. The list is copied in the constructor, and the builder is a field that saveToDb empties
 * after each use.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.BodyAmbientTempBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stores one batch of body temperatures in the database, then appends a "body,ambient" CSV line
 * per reading to a file.
 */
public class saveBodyTempRunnable implements Runnable {

    private static final String COMMA = ",";

    private StringBuilder tempBuilder = new StringBuilder();

    private long userId;
    private String filePath;
    private ArrayList<BodyAmbientTempBean> bodyTemp;

    public saveBodyTempRunnable(long userId, String baseFileName, ArrayList<BodyAmbientTempBean> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.BODYTEMP + ".csv";
        // The copy keeps later changes to the caller's list out of both writes; a null list throws
        // here.
        bodyTemp = new ArrayList<>(data);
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
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < bodyTemp.size(); i++) {
                fileOutputStream.write((bodyTemp.get(i).getBodyTemp() + COMMA
                        + bodyTemp.get(i).getAmbientTemp() + "\n").getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToDb() {
        // Only the body temperatures go to the table, each followed by a comma: 36.5 and 36.6 give
        // "36.5,36.6,".
        for (int i = 0; i < bodyTemp.size(); i++) {
            // An empty list leaves the builder empty, and a row with an empty string is still
            // inserted.
            tempBuilder.append(bodyTemp.get(i).getBodyTemp());
            tempBuilder.append(COMMA);
        }
        // The row time is the epoch time in whole seconds taken when run executes: 1234567890123
        // ms becomes 1234567890.
        DBManager.getInstance().insertBodyTemp(userId, tempBuilder.toString(), System.currentTimeMillis() / 1000);
        // Clearing the builder lets a second run start empty; without it, the next row would
        // repeat the earlier temperatures.
        tempBuilder.delete(0, tempBuilder.length());
    }
}
