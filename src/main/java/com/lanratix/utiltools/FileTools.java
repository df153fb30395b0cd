package com.lanratix.utiltools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileTools {

    /** Path of name in the app's download folder on external storage; null without a card. */
    public static String getFilename(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "pehone");
        folder.mkdirs();
        return new File(folder, name).getPath();
    }

    /** Size of the folder's files in MB; 0.0 for a missing folder. */
    public static Double getFolderSize(File folder) {
        return size(folder) / 1024.0 / 1024.0;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += size(child);
        }
        return total;
    }

    /** Deletes everything in the folder at path, and the folder itself when deleteThisPath. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) throws IOException {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath && file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + path);
        }
    }
}
