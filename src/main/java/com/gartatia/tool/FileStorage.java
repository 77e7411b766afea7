/*
 * Writes and reads small text files kept in one directory under the external storage root. Two
 * files have fixed names, and a further family of names is built from filePrefix, a
 * caller-supplied suffix and a decoded ending. Each write method creates the directory if needed
 * and writes only when its file does not exist yet, so the first write sticks and later writes
 * change nothing. The read methods return a whole file as one string, or null when the directory
 * or file is missing or the read fails.
 */
package com.gartatia.tool;

import android.os.Environment;
import android.util.Log;

import com.dralefen.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 将信息存储到文件中。
 */
public class FileStorage {

    /**
     * Names of the shared directory and files; writeFile and readOtherFile both use otherFileName,
     * while writeOtherFile and readFile both use fileName, so each reader pairs with the writer of
     * the other name.
     */
    private final static String dirName = StringDecoder.decode("");
    private final static String fileName = StringDecoder.decode("");
    private final static String otherFileName = StringDecoder.decode("");
    private final static String filePrefix = StringDecoder.decode("");

    static {
        // 解码一组未使用的字符串
        String[] names = {StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode("")};
    }

    public static void writeFile(String info) {
        String dir = dirName;
        File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
        // If the directory cannot be created, opening the stream below throws an IOException that
        // is caught and printed, and the method returns without writing.
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }
        File cline = new File(mkdirFile, otherFileName);
        //当前文件不存在
        if (!cline.exists()) {
            // The outer catch covers opening the file, the inner one the write, flush and close;
            // either failure is only printed, and the caller gets no result either way.
            OutputStreamWriter out = null;
            try {
                //新建文件
                out = new OutputStreamWriter(new FileOutputStream(cline));
                //写入信息
                try {
                    out.write(info);
                    out.flush();
                    out.close();
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeOtherFile(String info) {
        String dir = dirName;
        File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }


        File cline = new File(mkdirFile, fileName);
        //当前文件不存在
        if (!cline.exists()) {
            OutputStreamWriter out = null;
            try {
                //新建文件
                out = new OutputStreamWriter(new FileOutputStream(cline));
                //写入信息
                try {
                    out.write(info);
                    out.flush();
                    out.close();
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String readFile() {
        try {
            String dir = dirName;
            File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
            if (!mkdirFile.exists()) {
                return null;
            }
            File cline = new File(mkdirFile, fileName);
            if (!cline.exists()) {
                return null;
            }
            FileReader reader = new FileReader(cline);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String dataRow = "";
            StringBuilder allData = new StringBuilder();
            // readLine strips line breaks and rows are appended with no separator, so a file
            // holding "a" and "b" on two lines comes back as "ab".
            while ((dataRow = bufferedReader.readLine()) != null) {
                allData.append(dataRow);
            }
            return allData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception has been printed, so a failed read yields null, the same
        // as a missing directory or file.
        return null;
    }

    public static String readPrefixedFile(String ext) {
        try {
            String dir = dirName;
            File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
            if (!mkdirFile.exists()) {
                return null;
            }

            // Every occurrence of a decoded substring is removed from ext before the name
            // filePrefix + ext + decoded ending is built, the same way writePrefixedFile builds
            // it, so a suffix written there reads back here; a null ext throws inside the try and
            // returns null.
            ext = ext.replace(StringDecoder.decode(""), "");

            File cline = new File(mkdirFile, filePrefix + ext + StringDecoder.decode(""));
            if (!cline.exists()) {
                return null;
            }
            FileReader reader = new FileReader(cline);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String dataRow = "";
            StringBuilder allData = new StringBuilder();
            while ((dataRow = bufferedReader.readLine()) != null) {
                allData.append(dataRow);
            }
            return allData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readOtherFile() {
        try {
            String dir = dirName;
            File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
            if (!mkdirFile.exists()) {
                return null;
            }
            File cline = new File(mkdirFile, otherFileName);
            if (!cline.exists()) {
                return null;
            }
            FileReader reader = new FileReader(cline);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String dataRow = "";
            StringBuilder allData = new StringBuilder();
            while ((dataRow = bufferedReader.readLine()) != null) {
                allData.append(dataRow);
            }
            return allData.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void writePrefixedFile(String info, String ext) {
        String dir = dirName;
        File mkdirFile = new File(Environment.getExternalStorageDirectory(), dir);
        if (!mkdirFile.exists()) {
            mkdirFile.mkdirs();
        }
        // The same cleanup of ext as in readPrefixedFile, but outside any try, so a null ext makes
        // this method throw NullPointerException.
        ext = ext.replace(StringDecoder.decode(""), "");
        File cline = new File(mkdirFile, filePrefix + ext + StringDecoder.decode(""));
        if (!cline.exists()) {
            OutputStreamWriter out = null;
            try {
                //新建文件
                out = new OutputStreamWriter(new FileOutputStream(cline));
                //写入信息
                try {
                    out.write(info);
                    out.flush();
                    out.close();
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


}
