/*
 * Appends one body-move value to a single shared file each time the task runs. The constructor
 * fixes both the path and the value, and run converts the int to bytes and appends them, creating
 * the file first when it is absent.
 */
package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.welnelix.umindsleep.utils.LogUtil;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one body-move value to the shared body-move file each time it runs.
 */
public class SaveBodyMoveDataRunnable implements Runnable {
    /**
     * Built from the AlphaData2File constants, so every instance points at the same file and their
     * writes accumulate there.
     */
    private String filePath;

    private int bodyMoveData;

    public SaveBodyMoveDataRunnable(int data) {
        filePath = AlphaData2File.FILE_PATH + "/" + AlphaData2File.BODY_MOVE_DATA_FILE;

        bodyMoveData = data;
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        File file = new File(filePath);
        // A failure to create the file is only printed; the append below still tries to open the
        // file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The true flag opens in append mode, so each run adds after earlier values instead of
        // replacing them; try-with-resources closes the stream even when the write throws.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            byte[] data = DataConvert.int2byte(bodyMoveData);
            // Logs only the byte count and the first byte, not the whole value.
            LogUtil.i("move", "write " + data.length + " " + data[0]);
            fileOutputStream.write(data);
            fileOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
