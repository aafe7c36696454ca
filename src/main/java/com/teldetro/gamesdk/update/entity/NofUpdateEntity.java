/*
 * Holds one update download's settings: source URL, silence flag, target directory and file name.
 * It also holds the HTTP service that performs the download and can launch the package installer
 * on a finished file. Each instance creates its own NofUpdateHttpServices, and the builder sets
 * only the URL and the silence flag.
 */
package com.teldetro.gamesdk.update.entity;

import android.content.Context;

import com.teldetro.gamesdk.update.proxy.INofUpdateHttpServices;
import com.teldetro.gamesdk.update.proxy.NofUpdateHttpServices;
import com.teldetro.gamesdk.update.util.NofInstallUtils;
import com.teldetro.gamesdk.utils.NofLogUtils;

import java.io.File;

public class NofUpdateEntity {
    private String url;
    private boolean silence;
    /**
     * Stays null until setDownloadDir is called, since the builder never sets it.
     */
    private String downloadDir;
    /**
     * Stays null until setFileName is called.
     */
    private String fileName;
    /**
     * Fixed for each instance, with no setter, so every entity downloads through
     * NofUpdateHttpServices.
     */
    private INofUpdateHttpServices updateHttpServices = new NofUpdateHttpServices();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public INofUpdateHttpServices getUpdateHttpServices() {
        return updateHttpServices;
    }

    /**
     * Starts the installer for the file; false when no installer could be started.
     */
    public boolean install(Context context, File file) {
        try {
            context.startActivity(NofInstallUtils.getInstallAppIntent(context, file));
            return true;
        } catch (Exception e) {
            NofLogUtils.e("install error:" + e);
            return false;
        }
    }
}
