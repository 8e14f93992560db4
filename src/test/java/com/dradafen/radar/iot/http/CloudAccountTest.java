/*
 * These tests register and log in through HttpManagerSY against a CloudServer started by
 * CloudStandIn. Registering the same phone twice must fail the second time. Binding must leave a
 * 32-character token in SpData and the phone number as the user account.
 */
package com.dradafen.radar.iot.http;

import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Register and bind through HttpManagerSY against the stand-in cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // A new server is started for each test, so the first registration in a test is never a
        // duplicate.
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void registerCreatesTheAccountOnce() throws Exception {
        CloudStandIn.Result first = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userRegister(CloudStandIn.PHONE, CloudStandIn.PASSWORD, first);
        first.await().assertSuccess();

        CloudStandIn.Result again = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userRegister(CloudStandIn.PHONE, CloudStandIn.PASSWORD, again);
        // The second registration reports through onError; await still returns because either
        // callback opens its latch.
        assertFalse(again.await().success);
    }

    @Test
    public void bindStoresTheToken() throws Exception {
        cloud.bind();

        String token = SpData.getInstance().getToken();
        assertEquals(32, token.length());
        assertEquals(CloudStandIn.PHONE, UserManager.getInstance().getUserAccount());
    }
}
