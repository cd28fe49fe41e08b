/*
 * Writes a batch of integer sample arrays to a binary file when run: each value becomes two
 * little-endian bytes, appended array after array with no separators or row markers. The list of
 * arrays is copied at construction, but the arrays themselves are still shared with the caller.
 */
package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.db.DBManager;
import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class saveEegDataRunnable implements Runnable {

    private static final String COMMA = ",";

    private StringBuilder eegBuilder = new StringBuilder();

    private long userId;
    private String filePath;
    private ArrayList<int[]> eegData;
    private int[] data;

    public saveEegDataRunnable(long userId, String baseFileName, ArrayList<int[]> data) {
        this.userId = userId;
        filePath = StorageData2Db.TRACK_PATH + baseFileName + "_Eegdata.bin";
        eegData = new ArrayList<>(data);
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
        // Append mode extends the file across runs; a reader must know the array length to split
        // it back, since the file holds only consecutive 2-byte values.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            for (int i = 0; i < eegData.size(); i++) {
                int[] values = eegData.get(i);
                for (int j : values) {
                    byte[] bytes = shortToLittleEndianByteArray(j);
                    fileOutputStream.write(bytes);
                }
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToDb() {
        for (int i = 0; i < eegData.size(); i++) {
            for (int j = 0; j < eegData.get(i).length; j++) {
                // Produces one comma-joined string of every value across all arrays, each followed
                // by a comma, e.g. arrays {1,2} and {3} give "1,2,3,".
                eegBuilder.append(eegData.get(i)[j]);
                eegBuilder.append(COMMA);
            }
        }
        DBManager.getInstance().insertEegData(userId, eegBuilder.toString(), System.currentTimeMillis() / 1000);
        eegBuilder.delete(0, eegBuilder.length());
    }

    private static byte[] shortToLittleEndianByteArray(int shortValue) {
        // Only the low 16 bits survive: 300 (0x012C) becomes {0x2C, 0x01}, and -1 becomes {0xFF,
        // 0xFF}.
        byte[] byteArray = new byte[2];
        byteArray[0] = (byte) (shortValue & 0xFF);         // 低字节
        byteArray[1] = (byte) ((shortValue >> 8) & 0xFF);  // 高字节
        return byteArray;
    }
}
