/*
 * Persists a batch of body move and position samples in two steps when run: first one database row
 * holding the comma-joined moves, the comma-joined positions and a timestamp in seconds, then
 * appended rows of a CSV file under the track path. The batch is copied at construction, so both
 * steps read the same snapshot even if the caller keeps changing its list.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.bean.MoveAndPosiBean;
import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class saveBodyMoveAndPosiRunnable implements Runnable {

    private static final String COMMA = ",";

    private StringBuilder moveBuilder = new StringBuilder();
    private StringBuilder posiBuilder = new StringBuilder();

    private long userId;
    private String filePath;
    private ArrayList<MoveAndPosiBean> moveAndPosi;

    public saveBodyMoveAndPosiRunnable(long userId, String baseFileName, ArrayList<MoveAndPosiBean> data) {
        this.userId = userId;
        // The file name is the base name plus a fixed suffix, so runs built with the same base
        // name append to one file.
        filePath = StorageData2Db.TRACK_PATH + baseFileName + "_MoveAndPosi.csv";
        moveAndPosi = new ArrayList<>(data);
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
        // Append mode adds new rows after rows from earlier runs instead of overwriting them; each
        // row is move then position, e.g. move 3 and position 1 give "3,1".
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < moveAndPosi.size(); i++) {
                fileOutputStream.write((String.valueOf(moveAndPosi.get(i).getMove())).getBytes());
                fileOutputStream.write(COMMA.getBytes());
                fileOutputStream.write((String.valueOf(moveAndPosi.get(i).getPosition())).getBytes());
                fileOutputStream.write("\n".getBytes());
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToDb() {
        for (int i = 0; i < moveAndPosi.size(); i++) {
            // Every value, including the last, is followed by a comma: moves 3 and 5 give "3,5,",
            // and an empty batch gives two empty strings.
            moveBuilder.append(moveAndPosi.get(i).getMove());
            moveBuilder.append(COMMA);
            posiBuilder.append(moveAndPosi.get(i).getPosition());
            posiBuilder.append(COMMA);
        }
        DBManager.getInstance().insertBodyMoveAndPosi(userId, moveBuilder.toString(), posiBuilder.toString(), System.currentTimeMillis() / 1000);
        // Clearing the builders lets the same instance run again without resending the earlier
        // batch.
        moveBuilder.delete(0, moveBuilder.length());
        posiBuilder.delete(0, posiBuilder.length());
    }
}
