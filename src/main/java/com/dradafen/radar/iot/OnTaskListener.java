/*
 * Callback for a multi-step task: intermediate steps, then success, or failure with a code.
 */
package com.dradafen.radar.iot;

public interface OnTaskListener {

    void onStep(int step, Object obj);

    void onSuccess(Object obj);

    void onFail(String code, Object obj);
}
