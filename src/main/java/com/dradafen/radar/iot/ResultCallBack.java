/*
 * Generic result callback: typed data on success, or an error code and message.
 */
package com.dradafen.radar.iot;

public interface ResultCallBack<T> {

    void onSuccess(T data);

    void onError(String errCode, String errMsg);
}
