package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one value as four little-endian bytes from DataConvert.float2byteArray to a file under
 * AlphaData2File.FILE_PATH; DataConvert.byteArray2float reads it back. Any exception is printed
 * and not rethrown.
 */
public class SaveFloatRunnable implements Runnable {

    private float value;

    private String filePath;

    public SaveFloatRunnable(float value, String fileName) {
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
        try {
            // Append mode, so each run adds four bytes to the end of the file.
            FileOutputStream fos = new FileOutputStream(file, true);
            try {
                fos.write(DataConvert.float2byteArray(value));
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
