package com.welnelix.databaselib.runnable;

import com.welnelix.databaselib.util.StorageData2Db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends one speech recognition result to a text file. The caller ends the text with a newline,
 * so it is written unchanged.
 */
public class saveSpeechRunnable implements Runnable {

    private String filePath;
    private String speech;

    public saveSpeechRunnable(String baseFileName, String speech) {
        filePath = StorageData2Db.TRACK_PATH + baseFileName + StorageData2Db.SPEECH_REC_DATE + ".txt";
        this.speech = speech;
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
        // Append mode: repeated runs add to the end of the file.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
            fileOutputStream.write(speech.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
