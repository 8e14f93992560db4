package com.dradafen.radar.iot.http;

import android.os.Looper;

import com.dradafen.radar.iot.ResultCallBack;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cloudserver.CloudServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in cloud server on a free port of 127.0.0.1, with the app's cloud setting pointed at it.
 */
public class CloudStandIn {

    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "abc12345";
    public static final String AGENT_CODE = "SY01";

    private final CloudServer server;

    public CloudStandIn() throws Exception {
        server = new CloudServer(0, new File("stubs/firmware"));
        server.start();
        System.setProperty(RetrofitManager.KEY_SERVICE_URL, server.getUrl());
        RetrofitManager.getInstance().reset();
    }

    public void stop() {
        System.clearProperty(RetrofitManager.KEY_SERVICE_URL);
        server.stop();
    }

    /** Registers the account on the server. */
    public void register() throws InterruptedException {
        Result register = new Result();
        HttpManagerSY.getInstance().userRegister(PHONE, PASSWORD, register);
        register.await().assertSuccess();
    }

    /** Registers the account and binds it as the screens do, leaving its token stored. */
    public void bind() throws InterruptedException {
        register();
        Result login = new Result();
        HttpManagerSY.getInstance().userLogin(PHONE, PASSWORD, AGENT_CODE, login);
        login.await().assertSuccess();
    }

    /** A ResultCallBack that a test waits on. */
    public static class Result implements ResultCallBack<Object> {
        private final CountDownLatch latch = new CountDownLatch(1);
        public Object data;
        public String errorCode;
        public boolean success;

        @Override
        public void onSuccess(Object data) {
            this.data = data;
            success = true;
            latch.countDown();
        }

        @Override
        public void onError(String errCode, String errMsg) {
            errorCode = errCode;
            latch.countDown();
        }

        /** Answers are posted to the main looper, which the test's thread runs: idle it while waiting. */
        public Result await() throws InterruptedException {
            for (int i = 0; i < 400 && latch.getCount() > 0; i++) {
                latch.await(50, TimeUnit.MILLISECONDS);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer from the cloud", latch.getCount() == 0);
            return this;
        }

        public void assertSuccess() {
            assertTrue("failed with " + errorCode, success);
        }
    }
}
