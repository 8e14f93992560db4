/*
 * Runs one ESPTOUCH provisioning on a background thread from four string parameters and lets the
 * caller cancel it at any point. doInBackground checks for cancellation and builds the
 * EsptouchTask under mLock, then runs it outside the lock. cancelEsptouch takes the same lock, so
 * it either stops the task from being built or interrupts the one already built.
 */
package com.dradafen.radar.iot.config;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.dradafen.radar.App;
import com.telink.ble.mesh.util.LogUtil;

/**
 * ESPTOUCH执行体
 * 
 */
public class  EsptouchAsyncTask extends AsyncTask<String, Void, Boolean> {
	private static final String TAG = "EsptouchAsyncTask";

	private IEsptouchTask mEsptouchTask;

	// guards the creation of mEsptouchTask
	private final Object mLock = new Object();

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Before doInBackground has created mEsptouchTask cancel(true) keeps it from being created;
	 * afterwards the running esptouch task is also interrupted.
	 */
	public void cancelEsptouch() {
		cancel(true);
		synchronized (mLock) {
			if (mEsptouchTask != null) {
				mEsptouchTask.interrupt();
			}
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Holding mLock here closes the gap between the isCancelled check and the assignment of
		// mEsptouchTask.
		synchronized (mLock) {
			if (isCancelled()) {
				return false;
			}
			// Order is SSID, BSSID, password, expected result count; at least four entries are
			// required.
			String apSsid = params[0];
			String apBssid = params[1];
			String apPassword = params[2];
			String taskResultCountStr = params[3];

			// A null or empty BSSID is replaced with a fixed placeholder before construction.
			if (TextUtils.isEmpty(apBssid)) {
				LogUtil.e(TAG, "apBssid ==[" + apBssid + "] apBssid赋值为aa:bb:cc:dd:ee:ff");
				apBssid = "aa:bb:cc:dd:ee:ff";

			}

			// A non-numeric count throws NumberFormatException here.
			int taskResultCount = Integer.parseInt(taskResultCountStr);
			mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, taskResultCount, App.getApp());
			mEsptouchTask.setPackageBroadcast(false);
		}
		// Called outside the lock so cancelEsptouch can take mLock and interrupt this blocking
		// call.
		mEsptouchTask.executeForResult();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {

	}
}
