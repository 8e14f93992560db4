/*
 * These tests check how failures from a CloudServer reach the callbacks. A login with a wrong
 * password and a login with an unregistered phone each return their own server code, and the token
 * stays empty. A bound account that has uploaded nothing gets a failure with its own code from
 * BackupManager.getBackup.
 */
package com.dradafen.radar.iot.http;

import com.dradafen.radar.iot.BackupManager;
import com.dradafen.radar.manager.SpData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cloud's refusals reach the screens' callbacks with the server's codes, and no token is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudErrorTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void bindWithWrongPasswordOrUnknownAccountFails() throws Exception {
        CloudStandIn.Result register = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userRegister(CloudStandIn.PHONE, CloudStandIn.PASSWORD, register);
        // The account is registered first, so the wrong-password login differs from a valid login
        // only in its password.
        register.await().assertSuccess();

        CloudStandIn.Result wrongPassword = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userLogin(CloudStandIn.PHONE, "wrong123", CloudStandIn.AGENT_CODE, wrongPassword);
        assertEquals("100202", wrongPassword.await().errorCode);

        CloudStandIn.Result unknown = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userLogin("13900000000", CloudStandIn.PASSWORD, CloudStandIn.AGENT_CODE, unknown);
        assertEquals("100201", unknown.await().errorCode);
        assertTrue(SpData.getInstance().getToken().isEmpty());
    }

    @Test
    public void downloadWithNoBackupStoredFails() throws Exception {
        // Binding first means a token is stored, and the only thing missing is an upload.
        cloud.bind();
        CloudStandIn.Result download = new CloudStandIn.Result();
        BackupManager.getInstance().getBackup(download);
        assertFalse(download.await().success);
        assertEquals("100401", download.errorCode);
    }
}
