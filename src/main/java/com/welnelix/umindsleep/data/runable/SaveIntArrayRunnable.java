/*
 * When run, writes an int array to a named file under AlphaData2File.FILE_PATH. Each value is
 * converted with DataConvert.int2byte and the bytes are appended.
 */
package com.welnelix.umindsleep.data.runable;

import com.welnelix.umindsleep.data.DataConvert;
import com.syrafen.sm702blesdk.bean.AlphaData2File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveIntArrayRunnable implements Runnable{

    private int[] values;

    private String filePath;

    public SaveIntArrayRunnable(int[] values, String fileName) {
        this.filePath = AlphaData2File.FILE_PATH + "/" + fileName;
        this.values = values;
    }

    @Override
    public void run() {
        saveToFile();
    }

    private void saveToFile() {
        // 检测文件路径
        File file = new File(filePath);
        // A failed create is only printed; the stream below still tries to open the file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Append mode means that running twice with the same file name adds the new values after
        // the earlier ones rather than replacing them.
        try (FileOutputStream fos = new FileOutputStream(file, true)) {
            for (int i = 0; i < values.length; i++) {
                fos.write(DataConvert.int2byte(values[i]));
            }

            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
