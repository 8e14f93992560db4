package com.dradafen.radar.iot.config;

import android.content.Context;
import android.content.res.Configuration;

import com.telink.ble.mesh.util.LogUtil;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 获取语言
 */

public class LanguageUtils {

    private static final String TAG = "LanguageUtils";

    /**
     * 获取当前语言
     */
    public static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        LogUtil.d(TAG, "getLanguage() called language=" + language);
        return language;
    }

    /**
     * 判断手机是中文还是英文
     *
     * @param context Context上下文
     * @return true是中文， false是英文其他语言
     */
    public static boolean isLunarSetting(Context context) {
        // Every Chinese locale comes back as "zh", "zh-CN" or "zh-TW", so any zh locale gives
        // true.
        String languageEnv = getLanguageEnv(context);
        if (languageEnv == null) {
            return false;
        }
        if (languageEnv.trim().equalsIgnoreCase("zh") || languageEnv.trim().equalsIgnoreCase("zh-CN") || languageEnv.trim().equalsIgnoreCase("zh-TW")) {
            return true;
        }
        return false;
    }

    /**
     * 获取当前手机语言
     *
     * @param context context
     * @return zh-CN zh-TW pt-BR pt-PT 或语言代码
     */
    private static String getLanguageEnv(Context context) {
        // Only zh and pt get a country suffix. For example pt_BR gives "pt-BR", zh_HK gives "zh"
        // and en_US gives "en".
        String languageAndCountry = null;
        Configuration config = context.getResources().getConfiguration();
        //获取设置的配置信息
        Locale locale = config.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();
        country = country.toLowerCase();
        if ("zh".equalsIgnoreCase(language)) {
            if ("cn".equalsIgnoreCase(country)) {
                languageAndCountry = "zh-CN";
            } else if ("tw".equalsIgnoreCase(country)) {
                languageAndCountry = "zh-TW";
            }
        } else if ("pt".equalsIgnoreCase(language)) {
            if ("br".equalsIgnoreCase(country)) {
                languageAndCountry = "pt-BR";
            } else if ("pt".equalsIgnoreCase(country)) {
                languageAndCountry = "pt-PT";
            }
        }

        if (languageAndCountry == null) {
            languageAndCountry = language;
        }

        return languageAndCountry;
    }


    /**
     * 获取当前系统的时区
     */
    public static String getTimeZone() {
        String tzs;
        try {
            TimeZone tz = TimeZone.getDefault();
            // The short name at this moment, with or without daylight time, for example "GMT+05:30".
            // With "+" and the letters removed this is "05:30", which gives 5 + 30/60 = "5.5".
            String strTz = tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.SHORT);
            LogUtil.d(TAG, "getTimeZone() called 系统的 strTz=" + strTz);
            // The sign is taken from the text because Math.abs drops it below. "GMT-03:00" gives
            // "-3.0".
            boolean negative = strTz.contains("-");//判断是否有 "-"
            strTz = strTz.replace("+", "");//去掉"+"号
            strTz = strTz.replaceAll("[a-zA-Z]", "");//去掉字母
            LogUtil.d(TAG, "getTimeZone() called 替换后的strTz=" + strTz);
            String[] parts = strTz.split(":");
            int hours = Math.abs(Integer.parseInt(parts[0]));
            // A name without ":" throws here and the offset is returned from the zone itself.
            int minutes = Math.abs(Integer.parseInt(parts[1]));
            tzs = (negative ? "-" : "") + (hours + minutes / 60f) + "";//小数转为时区
            LogUtil.d(TAG, "getTimeZone() called tzs=" + tzs);
        } catch (Exception e) {
            e.printStackTrace();
            // A name without a numeric offset, such as "UTC": the offset in the same form ("0.0").
            return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f + "";
        }
        return tzs;

    }

    /**
     * 获取时区偏移
     */
    public static String getTimeZoneOffset() {
        try {
            // Integer division keeps only whole hours, and daylight time at the current moment is
            // included. +5:30 gives "GMT5" and -3:00 gives "GMT-3".
            String timezone = "GMT" + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / (1000 * 60 * 60);
            LogUtil.d(TAG, "getTimeZoneOffset() called timezone=" + timezone);
            return timezone;
        } catch (Exception e) {
            e.printStackTrace();
            return "08.00";
        }
    }

}
