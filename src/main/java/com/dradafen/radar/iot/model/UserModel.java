/*
 * Plain holder of the current user's name, phone, login token and id; the token and id have
 * setters but no getters.
 */
package com.dradafen.radar.iot.model;

/**
 * 当前用户(以 JSON 存在设置里，见 UserManager)
 */
public class UserModel {
    private String userName;
    private String cellIphone;
    private String loginToken;
    private int userId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCellIphone() {
        return cellIphone;
    }

    public void setCellIphone(String cellIphone) {
        this.cellIphone = cellIphone;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
