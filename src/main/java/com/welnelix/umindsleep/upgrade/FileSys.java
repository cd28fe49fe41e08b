/*
 * Reads and writes files under a shared data-directory root held in SD_PATH. Every path is built
 * by joining that root and a relative name with plain string concatenation. write2SDFromInput
 * creates a folder, creates a file inside it, then copies a stream into the file. The static
 * getDataBuffer resolves a name under the bin folder and hands the file to getFileData, which
 * loads it whole into a byte array.
 */
package com.welnelix.umindsleep.upgrade;

import com.welnelix.umindsleep.config.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSys {
    /**
     * Mutable and static, so changing it redirects every path built here, including those from the
     * static readers. Its trailing slash is the only separator between the root and the names
     * appended to it.
     */
    public static String SD_PATH = Constants.DATA_DIR + "/";
    public static String BIN_PATH = "bin/";
    public String getSDPath() {
        return SD_PATH;
    }
    /**
     * 在根目录下建立文件
     * @param fileName
     *            创建文件的名字
     * @return 返回创建文件
     * @throws IOException
     */
    public File createSDFile(String fileName) throws IOException {
        File file = new File(SD_PATH + fileName);
        // createNewFile returns false and leaves an existing file untouched, so an existing file
        // is reused and later overwritten. It throws if the parent folder does not exist.
        file.createNewFile();
        return file;
    }
    /**
     * 在根目录下建立文件夹
     * @param dir
     *            创建文件夹的名字
     * @return
     */
    public File createSDDir(String dir) {
        File dirFile = new File(SD_PATH + dir);
        // mkdir creates only the last segment, so a nested dir whose parent is missing is not
        // created; the result is ignored.
        dirFile.mkdir();
        return dirFile;
    }

    /**
     * 判断文件是否存在
     * @param fileName
     *            文件
     * @return 如果文件存在则返回true 不存在则返回false
     */
    public boolean isFileExist(String fileName) {
        File file = new File(SD_PATH + fileName);
        return file.exists();
    }
    /**
     * 将一个 inputstream 里面的数据写入到文件中
     * @param path 文件存储路径
     * @param fileName 文件名
     * @param input
     *            InputStream对象
     * @return File
     */
    public File write2SDFromInput(String path, String fileName,
                                  InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            // The folder must exist before createSDFile, or createNewFile throws. The path should
            // end with a slash: path "bin/" and name "a.bin" give SD_PATH + "bin/a.bin".
            createSDDir(path);//建立文件夹
            file = createSDFile(path + fileName); //建立文件
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];//每次存4K
            int temp;
            // Copies in 4 KiB chunks until read returns -1, writing only the temp bytes actually
            // filled.
            while ((temp = input.read(buffer)) != -1) {//将输入流写入输出流
                output.write(buffer, 0, temp);
            }
            output.flush();//清空缓存
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields null, though a partly written file may remain on disk.
            file = null;
        } finally {
            try {
                // The caller's stream is always closed here, whether the copy succeeded or not.
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static byte[] getFileData(File file) {
        // The array is sized from the file length, cast to int; a file that does not exist reports
        // length 0.
        byte[] b = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            in.read(b);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure while closing also discards the bytes read and returns null.
                    return null;
                }
            }
        }
        return b;
    }

    public static byte[] getDataBuffer(final String subPath) {
        String fullPath = SD_PATH + BIN_PATH;
        // subPath is resolved under SD_PATH + "bin/", and a missing file gives null without any
        // read.
        File file = new File(fullPath, subPath);
        if (file.exists() == false) {
            return null;
        }
        return getFileData(file);
    }

}
