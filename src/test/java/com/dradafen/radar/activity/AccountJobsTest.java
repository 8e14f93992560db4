/*
 * Exercises account flows through real screens: registering from the login form and then binding,
 * a refused phone number, the SuperEditText field helpers, a wrong bind password, logging out and
 * unbinding. Each test gets a fresh CloudStandIn in setUp that tearDown stops; some tests put it
 * in a registered or bound state first. Screens open each other by intents, so opened reads the
 * intent the last tap started and builds that activity from it, while waitFor polls the main
 * looper until the cloud's reply has been handled. Results are checked through toasts, finishing
 * state and stored settings.
 */
package com.dradafen.radar.activity;

import static com.dradafen.radar.activity.ScreenDriver.idle;
import static com.dradafen.radar.activity.ScreenDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.dradafen.radar.R;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.iot.http.CloudStandIn;
import com.dradafen.radar.manager.SpData;
import com.dradafen.radar.ui.edittext.SuperEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Register, bind, log out and unbind through the screens from MainActivity, against the stand-in cloud server.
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

    /**
     * Writes straight into the inner EditText of the SuperEditText, so its text watchers fire as
     * with typing; the view at id must be a SuperEditText or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((SuperEditText) activity.findViewById(id)).getEdContent().setText(text);
    }

    /** Lets the cloud's answer arrive and the screen handle it. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checked once before looping so an answer that already arrived needs no wait; otherwise
        // up to 400 rounds of 50 ms sleep plus a looper idle, about 20 s, before the assertion
        // fails.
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

    /** The 我的 tab of MainActivity, as a user opens it. */
    private static MainActivity my() {
        // Consent is stored first so MainActivity opens without the privacy dialog in the way.
        SPUtil.putSetting(MainActivity.KEY_PRIVACY_AGREED, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.tab_my);
        return main;
    }

    /** The screen that the last tap started. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = nextStarted(from);
        // Fails with both class names if the tap started another screen; if nothing was started,
        // next is null and the lookup throws.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes its extras on to the new screen.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static RegisterActivity fillRegister(RegisterActivity register, String phone) {
        // Both password fields get the same CloudStandIn.PASSWORD and the agreement box is ticked,
        // so the phone is the only input that varies between callers.
        type(register, R.id.set_account, phone);
        type(register, R.id.set_pwd, CloudStandIn.PASSWORD);
        type(register, R.id.set_pwd_affirm, CloudStandIn.PASSWORD);
        tap(register, R.id.cb_agree);
        tap(register, R.id.bt_register);
        return register;
    }

    @Test
    public void registerFromTheLoginFormThenBind() throws Exception {
        MainActivity main = my();
        tap(main, R.id.rl_top);
        SafeActivity form = opened(main, SafeActivity.class);
        tap(form, R.id.tv_register);
        RegisterActivity register = fillRegister(opened(form, RegisterActivity.class), CloudStandIn.PHONE);
        waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Registration stores the phone as the account setting.
        assertEquals(CloudStandIn.PHONE, SPUtil.getSetting(CacheKeys.getUserAccountCacheKey(), ""));

        // After registering, the register screen starts SafeActivity; binding there with the right
        // password must finish it.
        SafeActivity safe = bind(opened(register, SafeActivity.class), CloudStandIn.PASSWORD);
        waitFor(safe::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // A successful bind leaves a 32-character token in SpData.
        assertEquals(32, SpData.getInstance().getToken().length());
    }

    @Test
    public void malformedPhoneIsRefused() {
        // The toast is read without waitFor, so the refusal of this 10-digit number must come from
        // the screen's own check during the tap; the screen stays open.
        RegisterActivity register = fillRegister(Robolectric.buildActivity(RegisterActivity.class).setup().get(), "2380013800");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void registerFieldsClearMaskAndTellTheirState() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The clear button is the super_help view inside the account field: it shows once text is
        // typed, hides after a tap, and shows again on new text.
        View clear = register.findViewById(R.id.set_account).findViewById(R.id.super_help);
        type(register, R.id.set_account, "138");
        assertEquals(View.VISIBLE, clear.getVisibility());
        tap(clear);
        assertEquals(View.GONE, clear.getVisibility());
        type(register, R.id.set_account, "139");
        assertEquals(View.VISIBLE, clear.getVisibility());

        SuperEditText pwd = register.findViewById(R.id.set_pwd);
        // Masking with TYPE_MASK_VARIATION drops the input class bits and leaves only the
        // variation to compare.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getEdContent().getInputType() & InputType.TYPE_MASK_VARIATION);
        List<Boolean> told = new ArrayList<>();
        pwd.setOnTextEditListener(new SuperEditText.OnTextEditListener() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }

            public void onTextVisibleChanged(boolean isVisible) {
                told.add(isVisible);
            }
        });
        // On the password field the same super_help view toggles masking; one tap must report
        // exactly one change, to visible.
        tap(pwd.findViewById(R.id.super_help));
        assertEquals(Arrays.asList(true), told);
    }

    private static SafeActivity bind(SafeActivity safe, String password) {
        type(safe, R.id.et_1, CloudStandIn.PHONE);
        type(safe, R.id.et_2, password);
        type(safe, R.id.et_3, CloudStandIn.AGENT_CODE);
        tap(safe, R.id.bt_ok);
        return safe;
    }

    @Test
    public void bindWithAWrongPasswordShowsItsMessage() throws Exception {
        // The phone is registered but not bound, so only the password separates this from a
        // successful bind.
        cloud.register();
        SafeActivity safe = bind(Robolectric.buildActivity(SafeActivity.class).setup().get(), "wrong123");
        // Waits for any toast, then checks that it carries the cloud's message and that no token
        // was stored.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(safe.isFinishing());
        assertTrue(SpData.getInstance().getToken().isEmpty());
    }

    @Test
    public void logOutFromTheProfile() throws Exception {
        // Starting bound, rl_top on 我的 opens UserInfoActivity, whereas unbound it opens
        // SafeActivity as in the first test.
        cloud.bind();
        MainActivity main = my();
        tap(main, R.id.rl_top);
        UserInfoActivity profile = opened(main, UserInfoActivity.class);
        tap(profile, R.id.bt_exit);
        waitFor(profile::isFinishing);
        // Logging out hands over to the login form; opened asserts that SafeActivity was started.
        opened(profile, SafeActivity.class);
        assertEquals(false, SPUtil.getSetting(CacheKeys.getLoginSuccessKey(), true));
        assertEquals("", SPUtil.getSetting(CacheKeys.getCurrentUser(), ""));
        // A freshly opened 我的 tab reads the cleared state back.
        assertEquals("未绑定", ((TextView) my().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void unbindHidesItsButtonAtOnce() throws Exception {
        cloud.bind();
        MainActivity main = my();
        tap(main, R.id.bt_unbind);
        waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The button hides and the name resets on the same screen, without reopening it.
        assertEquals(View.GONE, main.findViewById(R.id.bt_unbind).getVisibility());
        assertEquals("未绑定", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
    }
}
