/*
 * Base Retrofit callback that reduces every response to a single callback(throwable, json, msg)
 * call. A null throwable means success, with the payload JSON as the second argument; otherwise
 * the second and third arguments are an error code and message. A missing payload.errorCode or the
 * value "1" counts as success, while HTTP failures and empty bodies map to ERROR_105. On transport
 * failure it probes general connectivity to choose between ERROR_100 and ERROR_105.
 */
package com.dradafen.radar.iot.http;

import android.text.TextUtils;

import com.dradafen.radar.common.Error;
import com.telink.ble.mesh.util.LogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RequestCallback implements Callback<String> {

    private static final String TAG = "RequestCallbcak";


    public abstract void callback(Throwable throwable, String json, String msg);

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        LogUtil.d(TAG, "onResponse() called with : code = " + response.code());
        // Records that callback has already run, so an exception thrown inside a subclass's
        // callback does not cause a second ERROR_100 callback from the catch.
        AtomicBoolean end = new AtomicBoolean(false);
        try {
            String s = null;
            if (response.code() == 200) {
                s = response.body();
            } else if (response.errorBody() != null) {
                s = response.errorBody().string();
            }
            // Any non-2xx status reports ERROR_105, whatever the error body read above contains.
            if (!response.isSuccessful()) {
                end.set(true);
                callback(new Throwable(), Error.ERROR_105.getCodeStr(), Error.ERROR_105.getHint());
            } else if (!TextUtils.isEmpty(s)) {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject payload = jsonObject.getJSONObject("payload");
                String errorCode = null;
                if (payload.has("errorCode")) {
                    errorCode = payload.getString("errorCode");
                }
                String errorMsg = null;
                if (payload.has("msg")) {
                    errorMsg = payload.getString("msg");
                }
                // When both fields are present, errorMsg wins over msg.
                if (payload.has("errorMsg")) {
                    errorMsg = payload.getString("errorMsg");
                }
                // For example, {"payload":{"errorCode":"1"}} succeeds with the payload text, while
                // errorCode "22136" gives callback(throwable, "22136", message).
                if (errorCode == null || errorCode.equals("1")) {
                    end.set(true);
                    callback(null, payload.toString(), null);
                } else {
                    end.set(true);
                    callback(new Throwable(), errorCode, errorMsg);
                }
            } else {
                end.set(true);
                callback(new Throwable(), Error.ERROR_105.getCodeStr(), Error.ERROR_105.getHint());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors, such as a body without a payload object, reach this point before end
            // is set and are reported as ERROR_100.
            if (!end.get()) {
                callback(new Throwable(), Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LogUtil.d(TAG, "onFailure() called with: t = [" + t.toString() + "] ");
        // Runs on a new thread because getBaidu blocks. Here, unlike in onResponse, callback
        // therefore runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean offline = !HttpManagerSY.getInstance().getBaidu();
                if (offline) {
                    callback(t, Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
                } else {
                    callback(t, Error.ERROR_105.getCodeStr(), Error.ERROR_105.getHint());
                }
                // When the network itself is reachable, pooled connections are evicted so the next
                // request opens fresh ones.
                if (!offline) {
                    try {
                        RetrofitManager.getInstance().clearConnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
