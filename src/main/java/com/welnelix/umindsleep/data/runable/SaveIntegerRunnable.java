package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one value as a single byte from DataConvert.int2byte to a file under
 * AlphaData2File.FILE_PATH, so only values 0 to 255 come back unchanged. Any exception is printed
 * and not rethrown.
 */
public class SaveIntegerRunnable implements Runnable {

    private int value;

    private String filePath;

    public SaveIntegerRunnable(int value, String fileName) {
        this.filePath = AlphaData2File.FILE_PATH + "/" + fileName;
        this.value = value;
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        File file = new File(filePath);
        // A failed create is only logged. The open below then raises its own error.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Append mode, so each run adds one byte to the end of the file.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            fos.write(DataConvert.int2byte(value));
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
