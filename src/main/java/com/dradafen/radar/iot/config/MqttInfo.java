/*
 * Holds the MQTT broker settings that Gson reads from JSON, accepting either short or
 * "mqtt"-prefixed keys. The getters fill in defaults when a field is empty, and getUrl turns
 * address and port into a broker URI. If addr already contains ":", it is treated as a full URI:
 * getUrl returns it unchanged and getPort reads the port out of it. check validates the raw
 * fields, not the defaulted values.
 */
package com.dradafen.radar.iot.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * mqtt 连接信息
 */
public class MqttInfo {

    /**
     * mqtt-服务器地址
     */
    @SerializedName(value = "addr", alternate = {"mqttAddress"})
    private String addr;
    /**
     * mqtt-服务器端口
     */
    @SerializedName(value = "port", alternate = {"mqttPort"})
    private String port;
    /**
     * mqtt-服务器用户名
     */
    @SerializedName(value = "username", alternate = {"mqttUsername"})
    private String username;
    /**
     * mqtt-服务器密码
     */
    @SerializedName(value = "password", alternate = {"mqttPassword"})
    private String password;
    /**
     * mqtt-服务器类型
     */
    @SerializedName(value = "mqttType")
    private String type;
    /**
     * mqtt-服务缓存的mqtt类型
     */
    private int serverType;

    private int certNum;
    /**
     * 是否已连接过边缘网关
     */
    private boolean edgeConnect = true;
    /**
     * 对应网关的id
     */
    private int edgeId;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPort() {
        if (getAddr().contains(":")) {
            return getAddr().split(":")[2];
        }
        // An empty port defaults to the plain-TCP MQTT port.
        if (TextUtils.isEmpty(port)) {
            return "1883";
        }
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        // An empty username falls back to a fixed default name.
        if (TextUtils.isEmpty(username)) {
            return "mqtt_user";
        }
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        // An empty password falls back to a fixed placeholder string.
        if (TextUtils.isEmpty(password)) {
            return "YOUR_MQTT_PASSWORD";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public int getCertNum() {
        return certNum;
    }

    public void setCertNum(int certNum) {
        this.certNum = certNum;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads the fields directly, so an empty username or password fails even though its getter
     * would return a default.
     */
    public boolean check() {
        if (TextUtils.isEmpty(addr)) return false;
        if (TextUtils.isEmpty(port)) return false;
        if (TextUtils.isEmpty(username)) return false;
        if (TextUtils.isEmpty(password)) return false;
        return true;
    }


    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public boolean isEdgeConnect() {
        return edgeConnect;
    }

    public void setEdgeConnect(boolean edgeConnect) {
        this.edgeConnect = edgeConnect;
    }

    /**
     * 获取url
     */
    public String getUrl() {
        // An addr with a colon is taken as a complete URI and is not rebuilt.
        if (getAddr().contains(":")) {
            return getAddr();
        }
        StringBuffer url = new StringBuffer();
        if ("8883".equals(getPort())) {
            url.append("ssl://");
        } else if ("1883".equals(getPort())) {
            url.append("tcp://");
        } else {
            url.append("tcp://");
        }
        url.append(getAddr()).append(":").append(getPort());
        return url.toString();
    }

    public int getEdgeId() {
        return edgeId;
    }

    public void setEdgeId(int edgeId) {
        this.edgeId = edgeId;
    }

    @Override
    public String toString() {
        // The password is printed as stored, not the defaulted value.
        return "MqttInfo{" +
                "addr='" + addr + '\'' +
                ", port='" + port + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", type='" + type + '\'' +
                ", serverType=" + serverType +
                ", certNum=" + certNum +
                ", edgeId=" + edgeId +
                '}';
    }
}
