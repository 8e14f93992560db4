/*
 * Single-method callback that reports progress as an integer percent.
 */
package com.dradafen.radar.iot;

public interface OnProgressListener {

    void onProgress(int percent);
}
