package com.lanratix.bj;

import android.os.Environment;

import java.io.File;

public class PathUtil {

    /** Folder for saved pictures, created when missing; ends with "/". */
    public static String getSavePath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "wemedia");
        folder.mkdirs();
        return folder.getPath() + "/";
    }
}
