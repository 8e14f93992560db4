/*
 * Wraps request parameters in the JSON envelope the cloud server expects. The header holds the
 * current time in milliseconds, a 32-character random nonce and, when present, the session token,
 * and the payload object carries the parameters. getRequestMapBody and getRequestJsonBody return
 * this as an OkHttp body for Retrofit calls, while getRequestJson returns the same text as a
 * String.
 */
package com.dradafen.radar.iot.http;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class RequestBodyManagerSY {


    /**
     * Removing the dashes from a random UUID leaves 32 hex characters, so length must be between 0
     * and 32; 32 returns all of them.
     */
    public static String getUUIDForIndex(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }


    public static RequestBody getRequestMapBody(LinkedHashMap<String, String> p, String token) {
        JSONObject payload = new JSONObject(p);
        return getRequestJsonBody(payload, token);
    }

    public static RequestBody getRequestJsonBody(Object p, String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", getJsonHeader(token));
            jsonObject.put("payload", p);
            String json = jsonObject.toString();
            // org.json escapes slashes as \/; this replacement sends them literally, so a/b stays
            // a/b instead of a\/b.
            json = json.replace("\\/", "/");
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on failure, and callers pass the result straight to Retrofit.
            return null;
        }
    }

    public static String getRequestJson(Object p, String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("header", getJsonHeader(token));
            jsonObject.put("payload", p);
            String json = jsonObject.toString();
            json = json.replace("\\/", "/");
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    public static JSONObject getJsonHeader(String token) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("nonce", getUUIDForIndex(32));
            // A null or empty token leaves the field out, as register and login rely on.
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("token", token);
            }
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
