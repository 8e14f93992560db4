package com.dradafen.radar.iot.http.bean;

/**
 * The newest firmware on the server. The name is the firmware file's name, "&lt;version&gt;.bin".
 */
public class Version {

    private String versionName;

    public String getVersionName() {
        return versionName;
    }
}
