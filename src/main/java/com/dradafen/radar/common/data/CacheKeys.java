/*
 * Supplies fixed key strings for cached user and login data, one method per key.
 */
package com.dradafen.radar.common.data;

public class CacheKeys {

    public static String getCurrentUser() {
        return "current_user";
    }

    public static String getLoginSuccessKey() {
        return "login_success";
    }

    public static String getUserAccountCacheKey() {
        return "user_account";
    }
}
