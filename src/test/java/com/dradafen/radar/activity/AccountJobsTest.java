package com.dradafen.radar.activity;

import static com.dradafen.radar.activity.ScreenDriver.idle;
import static com.dradafen.radar.activity.ScreenDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dradafen.radar.R;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.edittext.SuperEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Register, bind and log out through the screens, against the stand-in cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static void type(Activity activity, int id, String text) {
        ((SuperEditText) activity.findViewById(id)).getEdContent().setText(text);
    }

    /** Lets the cloud's answer arrive and the screen handle it. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean answered = done.getAsBoolean();
        for (int i = 0; i < 400 && !answered; i++) {
            Thread.sleep(50);
            idle();
            answered = done.getAsBoolean();
        }
        assertTrue("the screen got no answer", answered);
    }

    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static RegisterActivity fillRegister(String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.set_account, phone);
        type(register, R.id.set_pwd, CloudStandIn.PASSWORD);
        type(register, R.id.set_pwd_affirm, CloudStandIn.PASSWORD);
        tap(register, R.id.cb_agree);
        tap(register, R.id.bt_register);
        return register;
    }

    @Test
    public void registerThenTheLoginFormOpens() throws Exception {
        RegisterActivity register = fillRegister(CloudStandIn.PHONE);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(CloudStandIn.PHONE, SPUtil.getSetting(CacheKeys.getUserAccountCacheKey(), ""));
        assertEquals(SafeActivity.class.getName(), nextStarted(register).getComponent().getClassName());

        CloudStandIn.Result login = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userLogin(CloudStandIn.PHONE, CloudStandIn.PASSWORD, CloudStandIn.AGENT_CODE, login);
        login.await().assertSuccess();
    }

    @Test
    public void malformedPhoneIsRefused() {
        RegisterActivity register = fillRegister("2380013800");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    private static SafeActivity bind(String password) {
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class).setup().get();
        type(safe, R.id.et_1, CloudStandIn.PHONE);
        type(safe, R.id.et_2, password);
        type(safe, R.id.et_3, CloudStandIn.AGENT_CODE);
        tap(safe, R.id.bt_ok);
        return safe;
    }

    @Test
    public void bindTheAccount() throws Exception {
        registerOnTheCloud();
        SafeActivity safe = bind(CloudStandIn.PASSWORD);
        waitFor(() -> safe.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(32, SpData.getInstance().getToken().length());
    }

    @Test
    public void bindWithAWrongPasswordShowsItsMessage() throws Exception {
        registerOnTheCloud();
        SafeActivity safe = bind("wrong123");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(safe.isFinishing());
        assertTrue(SpData.getInstance().getToken().isEmpty());
    }

    @Test
    public void logOutFromTheProfile() throws Exception {
        cloud.bind();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        tap(profile, R.id.bt_exit);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(profile)) != null);
        assertEquals(SafeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertEquals(false, SPUtil.getSetting(CacheKeys.getLoginSuccessKey(), true));
        assertEquals("", SPUtil.getSetting(CacheKeys.getCurrentUser(), ""));
    }

    private static void registerOnTheCloud() throws InterruptedException {
        CloudStandIn.Result register = new CloudStandIn.Result();
        HttpManagerSY.getInstance().userRegister(CloudStandIn.PHONE, CloudStandIn.PASSWORD, register);
        register.await().assertSuccess();
    }
}
