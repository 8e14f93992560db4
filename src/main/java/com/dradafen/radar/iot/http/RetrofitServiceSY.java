/*
 * Retrofit endpoint declarations for the cloud server. The POST methods take the header and
 * payload envelope from RequestBodyManagerSY and return raw strings that RequestCallback parses.
 * The GET methods fetch files named in the path, and downloadOTA returns a ResponseBody so
 * firmware can be streamed. getBaidu uses an absolute URL, which ignores the configured base, and
 * serves as a reachability probe.
 */
package com.dradafen.radar.iot.http;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RetrofitServiceSY {

    /**
     * 测试网络，判断是不是本地问题
     */
    @GET("http://baidu.com")
    Call<String> getBaidu();

    @POST("/garageLight/user/register")
    Call<String> userRegister(@Body RequestBody requestBody);

    @POST("/garageLight/user/login")
    Call<String> userLogin(@Body RequestBody requestBody);

    @POST("/garageLight/user/logout")
    Call<String> userLogout(@Body RequestBody requestBody);

    @POST("/garageLight/backUp/getBackUpFile")
    Call<String> getBackupName(@Body RequestBody requestBody);

    @POST("/garageLight/backUp/upload")
    Call<String> updateBackup(@Body RequestBody requestBody);

    /**
     * Retrofit URL-encodes the filename into the path segment.
     */
    @GET("/garageLight/backUp/get/{filename}")
    Call<String> downloadBackup(@Path("filename") String filename);

    @POST("/garageLight/version/getNewestVersion")
    Call<String> getOTAVersion(@Body RequestBody requestBody);

    /**
     * ResponseBody (not String) so that HttpManagerSY.downloadOTA can copy the bytes to disk
     * unchanged.
     */
    @GET("/garageLight/version/getVersionFile/{filename}")
    Call<ResponseBody> downloadOTA(@Path("filename") String filename);
}
