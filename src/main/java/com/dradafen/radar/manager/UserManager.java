/*
 * Holds the signed-in user as a single UserModel, loaded from a JSON string stored under
 * CacheKeys.getCurrentUser(). Each setter changes the in-memory model and writes the whole model
 * back as JSON.
 */
package com.dradafen.radar.manager;

import android.text.TextUtils;

import com.dradafen.radar.App;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.model.UserModel;

public class UserManager {
    private static volatile UserManager instance;
    UserModel mUserModel;

    private UserManager() {
        init();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or missing entry yields a blank UserModel rather than null.
     */
    public void init() {
        String userString = (String) SPUtil.getSetting(CacheKeys.getCurrentUser(), "");
        if (TextUtils.isEmpty(userString)) {
            mUserModel = new UserModel();
        } else {
            mUserModel = GsonUtils.getGson().fromJson(userString, UserModel.class);
        }
    }

    /**
     * Falls back to the phone field when no user name is set.
     */
    public String getUserName() {
        if (TextUtils.isEmpty(mUserModel.getUserName())){
            return mUserModel.getCellIphone();
        }
        return mUserModel.getUserName();
    }

    public void setUserName(String userName) {
        mUserModel.setUserName(userName);
        save();
    }


    public String getUserAccount() {
        return mUserModel.getCellIphone();
    }

    public void setLoginData(String cellIphone, String loginToken, int userId) {
        mUserModel.setCellIphone(cellIphone);
        mUserModel.setLoginToken(loginToken);
        mUserModel.setUserId(userId);
        save();
    }


    /**
     * Removes only the stored entry; mUserModel keeps its values until init runs again.
     */
    public void cleanData() {
        SPUtil.removeSetting(App.getApp(),CacheKeys.getCurrentUser());
    }

    private void save() {
        SPUtil.putSetting(CacheKeys.getCurrentUser(), GsonUtils.getGson().toJson(mUserModel));
    }

    public UserModel getUser() {
        return mUserModel;
    }
}
