package com.teldetro.gamesdk.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class NofLoginInfoUtils {

    /**
     * Writes one line "name,id" to nof_login_info.txt on external storage, after the lines
     * already there when append is true.
     */
    public static void addLoginInfoToSDCard(Activity activity, String name, String id, boolean append) {
        // The root of public external storage. Writing needs storage permission, and an
        // IOException is only logged.
        File file = new File(Environment.getExternalStorageDirectory(), "nof_login_info.txt");
        try (FileWriter writer = new FileWriter(file, append)) {
            writer.write(name + "," + id + "\n");
        } catch (IOException e) {
            NofLogUtils.e("save login info error:" + e.getMessage());
        }
    }
}
