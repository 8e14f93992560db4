/*
 * Caches the current firmware Version, loading it from SpData when the singleton is first built
 * and writing it back when the version name changes. download fetches a firmware file on a new
 * background thread. isHaveNew compares a device's version with the cached name and requires,
 * through isDownload, that the matching file already exists locally.
 */
package com.dradafen.radar.iot;

import android.text.TextUtils;

import com.dradafen.radar.common.FileUtil;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.iot.http.bean.Version;
import com.dradafen.radar.manager.SpData;

import java.io.Serializable;

public class VersionHelper implements Serializable {
    private static final String TAG = VersionHelper.class.getSimpleName();

    private volatile static VersionHelper instance = null;

    /**
     * Because loading happens in the constructor, getVersion returns the stored value right after
     * the first getInstance call, or null when nothing was saved.
     */
    private VersionHelper() {
        init();
    }

    public static VersionHelper getInstance() {
        if (instance == null) {
            synchronized (VersionHelper.class) {
                if (instance == null) {
                    instance = new VersionHelper();
                }
            }
        }
        return instance;
    }

    public void init(){
        String json = SpData.getInstance().getVersionCurrent();
        if(TextUtils.isEmpty(json)){
            return;
        }
        mVersion = GsonUtils.getGson().fromJson(json, Version.class);
    }

    Version mVersion;

    /**
     * Replaces and persists the version only when none is cached or the version names differ; an
     * equal name keeps the old object and skips the write.
     */
    public void setVersion(Version mVersion) {
        if (this.mVersion == null || !this.mVersion.getVersionName().equals(mVersion.getVersionName())) {
            this.mVersion = mVersion;
            SpData.getInstance().setVersionCurrent(GsonUtils.getGson().toJson(mVersion));
        }
    }

    public Version getVersion(){
        return this.mVersion;
    }

    /**
     * Each call starts its own thread, and nothing here waits for or limits earlier calls; the
     * listener is passed straight to HttpManagerSY.convertUrlToByte.
     */
    public void download(final String version, final OnProgressListener onProgressListener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpManagerSY.getInstance().convertUrlToByte(version, onProgressListener);
            }
        }).start();
    }

    /**
     * Returns false for product ids containing "0209000F01". Returns true only when the device version
     * differs from the cached name with ".bin" removed and that file is already downloaded.
     * Example: name "1.2.bin" against device "1.1" gives true if the file exists. Any exception,
     * such as a null mVersion or product id, gives false.
     */
    public boolean isHaveNew(String productId, String deviceVersion){
        boolean isNew = false;

        try {
            if(productId.contains("0209000F01")){
                return false;
            }
            if (!TextUtils.isEmpty(deviceVersion) && !TextUtils.isEmpty(mVersion.getVersionName()) && !deviceVersion.equals(mVersion.getVersionName().replace(".bin", ""))) {
                if (isDownload(mVersion.getVersionName()))
                    isNew = true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return isNew;
    }

    /**
     * True when a file exists at the OTA path that AppHelper builds for this version string.
     */
    public boolean isDownload(String version){
        return FileUtil.fileExist(AppHelper.getOtaPath(version));
    }
}
