/*
 * Client-side facade for the cloud account, backup and firmware endpoints. Each request method
 * builds a JSON envelope through RequestBodyManagerSY, adds the stored token where the endpoint
 * needs one, and enqueues the call on the RetrofitManager service. It then turns the outcome into
 * ResultCallBack onSuccess or onError. RequestCallback unwraps the envelope first, so success
 * handlers here parse the payload string that arrives in the parameter named errorCode. Login
 * saves the token to SpData, so it must run before token-bearing calls; firmware can also be
 * fetched synchronously into the external files directory and read back as bytes.
 */
package com.dradafen.radar.iot.http;

import com.dradafen.radar.App;
import com.dradafen.radar.common.Error;
import com.dradafen.radar.common.GsonUtils;
import com.dradafen.radar.common.MD5;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.iot.OnProgressListener;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.http.bean.Version;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.manager.UserManager;
import com.telink.ble.mesh.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpManagerSY {
    private static final String TAG = "HttpManager";
    /**
     * volatile is needed for the double-checked locking in getInstance, so that a second thread
     * never sees a partly constructed instance.
     */
    private static volatile HttpManagerSY instance = null;

    private HttpManagerSY() {

    }

    public static HttpManagerSY getInstance() {
        if (instance == null) {
            synchronized (HttpManagerSY.class) {
                if (instance == null) {
                    instance = new HttpManagerSY();
                }
            }
        }
        return instance;
    }


    /**
     * 测试网络，判断是不是本地问题
     */
    public boolean getBaidu() {
        // Blocking execute, so this must not run on the Android main thread;
        // RequestCallback.onFailure calls it from a worker thread. Only HTTP 200 counts as
        // reachable, and any other status or an IOException gives false.
        Call<String> call = RetrofitManager.getInstance().getService().getBaidu();
        try {
            Response<String> response = call.execute();
            if (response.code() == 200) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 用户注册
     *
     * @param account
     * @param password
     * @param callBack
     */
    public void userRegister(String account, String password, ResultCallBack callBack) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userPhone", account);
        // The password is sent as its MD5Encode hash, never in plain text.
        params.put("password", MD5.MD5Encode(password));
        // A null token makes getJsonHeader leave the token field out of the header, since no
        // session exists yet.
        Call<String> call = RetrofitManager.getInstance().getService()
                .userRegister(RequestBodyManagerSY.getRequestMapBody(params, null));
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable t, String errorCode, String msg) {
                if (t == null) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * 用户登录
     *
     * @param account
     * @param password
     * @param callBack
     * @param agentCode
     */
    public void userLogin(String account, String password, String agentCode, ResultCallBack callBack) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("username", account);
        // Login lowercases the hex hash before sending it.
        params.put("password", MD5.MD5Encode(password).toLowerCase());
        params.put("agentCode", agentCode);
        Call<String> call = RetrofitManager.getInstance().getService()
                .userLogin(RequestBodyManagerSY.getRequestMapBody(params, null));
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable t, String errorCode, String msg) {
                if (t == null) {
                    try {
                        // On success the second argument holds the payload JSON, not an error
                        // code. Its uid and token are saved to SpData and UserManager so that
                        // later requests can attach the token.
                        JSONObject jsonObject = new JSONObject(errorCode);
                        int uid = jsonObject.getInt("uid");
                        String token = jsonObject.getString("token");
                        SpData.getInstance().setToken(token);
                        SpData.getInstance().setUid(uid);
                        UserManager.getInstance().setLoginData(account, token, uid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * 用户登出
     *
     * @param callBack
     */
    public void userLogout(ResultCallBack callBack) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // The current SpData token tells the server which session to end.
        Call<String> call = RetrofitManager.getInstance().getService()
                .userLogout(RequestBodyManagerSY.getRequestMapBody(params, SpData.getInstance().getToken()));
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable t, String errorCode, String msg) {
                if (t == null) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(errorCode, msg);
                }
            }
        });
    }

    /**
     * 上传备份
     *
     * @param callBack
     */
    public void updateBackup(File file, ResultCallBack callBack) {
        // The backup file is sent as a text/plain part.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("text/plain"), file);
        // Two form parts: "request" carries the usual envelope with the token and an empty
        // payload, and "backUpFile" carries the file under the fixed name a.txt.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("request", "", RequestBodyManagerSY.getRequestMapBody(new LinkedHashMap<>(), SpData.getInstance().getToken()))
                .addFormDataPart("backUpFile", "a.txt", requestFile)
                .build();

        Call<String> call = RetrofitManager.getInstance().getService().updateBackup(body);
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable throwable, String json, String msg) {
                if (throwable == null) {
                    callBack.onSuccess(null);
                } else {
                    callBack.onError(json, msg);
                }
            }
        });
    }


    /**
     * 获取备份文件名
     *
     * @param callBack
     */
    public void getBackupName(ResultCallBack callBack) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Call<String> call = RetrofitManager.getInstance().getService()
                .getBackupName(RequestBodyManagerSY.getRequestMapBody(params, SpData.getInstance().getToken()));
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable t, String errorCode, String msg) {
                if (t == null) {
                    try {
                        // The payload's filename field is passed to onSuccess as a String. If the
                        // field is missing, onError gets the payload text as its code and a null
                        // message.
                        JSONObject jsonObject = new JSONObject(errorCode);
                        String fileName = jsonObject.getString("filename");
                        callBack.onSuccess(fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(errorCode, msg);
                    }
                } else {
                    callBack.onError(errorCode, msg);
                }

            }
        });
    }

    /**
     * 获取备份文件
     *
     * @param callBack
     */
    public void downloadBackup(String fileName, ResultCallBack callBack) {
        // Uses a plain Callback instead of RequestCallback because the body is the backup content
        // itself, not an envelope, so it is passed on unparsed. A null body, which Retrofit
        // returns for non-2xx responses, is reported as ERROR_119 (data not found), and transport
        // failures are reported as ERROR_100.
        Call<String> call = RetrofitManager.getInstance().getService().downloadBackup(fileName);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.body() == null) {
                        callBack.onError(Error.ERROR_119.getCodeStr(), Error.ERROR_119.getHint());
                    } else {
                        callBack.onSuccess(response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                callBack.onError(Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
            }
        });
    }


    /**
     * 获取OTA固件版本信息
     *
     * @param callBack
     */
    public void getOTAVersion(ResultCallBack callBack) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        Call<String> call = RetrofitManager.getInstance().getService()
                .getOTAVersion(RequestBodyManagerSY.getRequestMapBody(params, SpData.getInstance().getToken()));
        call.enqueue(new RequestCallback() {
            @Override
            public void callback(Throwable t, String errorCode, String msg) {
                // The payload's version field is itself a JSON string, which Gson decodes into
                // Version. A parse failure is only logged, so in that case the callback is never
                // invoked.
                try {
                    if (t == null) {
                        JSONObject jsonObject = new JSONObject(errorCode);
                        String version = jsonObject.getString("version");
                        Version device = GsonUtils.getGson().fromJson(version, Version.class);
                        callBack.onSuccess(device);
                    } else {
                        callBack.onError(errorCode, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取OTA固件文件
     *
     * @param callBack
     */
    public void downloadOTA(String fileName, ResultCallBack callBack) {
        // Streams the ResponseBody in 8 KB chunks to AppHelper.getOtaPath(fileName), overwriting
        // any earlier file there.
        Call<ResponseBody> call = RetrofitManager.getInstance().getService().downloadOTA(fileName);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                InputStream is = null;
                byte[] buf = new byte[8192];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = response.body().contentLength();
                    long current = 0;
                    is = new BufferedInputStream(response.body().byteStream());
                    File file = new File(AppHelper.getOtaPath(fileName));
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        fos.flush();
                        current += len;
                        long progress = current * 100 / total;

                    }
                    is.close();
                    fos.close();
                    // onSuccess carries no data; the caller finds the firmware at the OTA path.
                    callBack.onSuccess(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as a null body or a write error, is reported as
                    // ERROR_100.
                    callBack.onError(Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onError(Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
            }
        });
    }

    /**
     * Builds the path external-files-dir/fileName and creates the directory if it is missing.
     * convertUrlToByte and getFirmware both use it, so they write and read the same file.
     */
    public String getFilePath(String fileName) {
        String path = "" + App.getApp().getExternalFilesDir(null);
        String url = path + "/" + fileName;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 下载固件文件到本地并返回文件内容
     */
    public byte[] convertUrlToByte(String fileName, OnProgressListener downloadListener) {
        // Blocking download through URLConnection instead of Retrofit, so it must run on a worker
        // thread. It saves the stream to getFilePath(fileName) while reporting percent progress,
        // then reads the saved file back and returns its bytes.
        byte[] data = null;
        InputStream stream = null;
        FileOutputStream out = null;
        try {
            String filePath = getFilePath(fileName);
            // Uses the same base URL as Retrofit, so an override through
            // RetrofitManager.KEY_SERVICE_URL applies here too.
            URL getUrl = new URL(RetrofitManager.getServiceUrl() + "/garageLight/version/getVersionFile/" + fileName);

            URLConnection connection = getUrl.openConnection();
            connection.connect();
            stream = connection.getInputStream();
            int total = connection.getContentLength();
            // An unknown length (-1) or an empty response stops the download before the file is
            // opened; the catch logs it and the method returns null.
            if (total <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (stream == null) {
                throw new RuntimeException("stream is null");
            }
            out = new FileOutputStream(filePath);
            data = new byte[total];
            int current = 0;
            int len = 0;
            while ((len = stream.read(data)) != -1) {
                out.write(data, 0, len);
                current += len;
                if (null != downloadListener) {
                    // Progress is a percentage of the Content-Length; for example, 50000 of 200000
                    // bytes reports 25.
                    downloadListener.onProgress((int) (current * 100.0 / total));
                }
            }
            stream.close();
            out.close();
            // The returned array is sized from the saved file's available() count and filled from
            // that file.
            FileInputStream fis = new FileInputStream(filePath);
            data = new byte[fis.available()];
            current = 0;
            while ((len = fis.read(data)) != -1) {
                current += len;
            }
            fis.close();
            if (current > 0) {
                return data;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "error: " + e.getMessage(), e);
        } finally {
            try {
                if (stream != null) stream.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Reads back a firmware file that convertUrlToByte saved earlier, without any network access.
     * A missing file is logged and null is returned.
     */
    public byte[] getFirmware(String fileName) {
        String filePath = getFilePath(fileName);
        byte[] data = null;
        try {
            FileInputStream fis = null;
            fis = new FileInputStream(filePath);
            data = new byte[fis.available()];
            int current = 0;
            int len = 0;
            while ((len = fis.read(data)) != -1) {
                current += len;
            }
            fis.close();
            if (current > 0) {
                return data;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
