/*
 * Loads the alert sound once into a lazily created shared SoundPool and plays it on demand.
 */
package com.dradafen.radar.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dradafen.radar.R;

/**
 * 提示音：play(1) 在发现设备时播放 res/raw/found
 */
public class SoundPoolUtil {
    private static volatile SoundPoolUtil instance;
    /**
     * At most one stream plays at a time; a new play can stop the current one.
     */
    private final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    private SoundPoolUtil(Context context) {
        // Uses the application context so the singleton keeps no activity; load is asynchronous,
        // so an early play may be silent.
        soundPool.load(context.getApplicationContext(), R.raw.found, 1);
    }

    public static SoundPoolUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SoundPoolUtil.class) {
                if (instance == null) {
                    instance = new SoundPoolUtil(context);
                }
            }
        }
        return instance;
    }

    public void play(int soundId) {
        soundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
