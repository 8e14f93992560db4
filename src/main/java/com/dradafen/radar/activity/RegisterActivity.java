/*
 * Shows the sign-up form, turns one line of text into two tappable links to web pages, and sends a
 * registration request once every local check passes. ButterKnife fills the view fields in
 * initView. initVariables then builds the agreement line, which needs tvProtocol to be bound
 * already. A tap on the register button runs onClick, which checks input in a fixed order and
 * stops at the first failure. It then calls HttpManagerSY.userRegister, and on success it opens
 * SafeActivity and closes this page.
 */
package com.dradafen.radar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.app.WebViewActivity;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.app.AppHelper;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.ui.edittext.SuperEditText;
import com.dradafen.radar.ui.edittext.SuperPasswordEditText;
import com.telink.ble.mesh.util.LogUtil;

import org.litepal.LitePalApplication;

/*
    注册页
 */
public class RegisterActivity extends BaseActionActivity {


    /**
     * These fields stay null until ButterKnife.bind runs in initView, so no method may read them
     * before that.
     */
    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_pwd)
    SuperPasswordEditText setPwd;
    @BindView(R.id.set_pwd_affirm)
    SuperPasswordEditText setPwdAffirm;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the ids up inside
        // the content view.
        setContentView(View.inflate(this, R.layout.activity_register, null));
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("注册");
    }

    @Override
    protected void initVariables() {
        initProtocol();
    }

    @Override
    protected void initListener() {

    }

    //初始化 用户协议
    protected void initProtocol() {
        // The whole agreement string becomes one link, so a tap anywhere on it opens the agreement
        // page.
        final SpannableString agreementText = new SpannableString(getString(R.string.text_protocol2));
        ClickableSpan agreementLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // When the network check fails, the tap stops here and no web page opens.
                if (!AppHelper.checkNetConnect(RegisterActivity.this)) {
                    return;
                }
                // The intent targets WebViewActivity with the extras "title" and "url". It is
                // launched through this activity's startActivity.
                Intent intent = new Intent(LitePalApplication.getContext(), WebViewActivity.class);
                intent.putExtra("title", getString(R.string.text_protocol_title));
                final String url = "http://file.vendor.example/garageLight/doc/user_agreement_cn.html";
                intent.putExtra("url", url);
                LogUtil.d(TAG, "onViewClicked() called with: url = [" + url + "]");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_select));
                ds.setUnderlineText(false);
            }
        };

        // The span covers index 0 to length, so every character is clickable. EXCLUSIVE_EXCLUSIVE
        // keeps text appended later at either edge out of the link.
        agreementText.setSpan(agreementLink, 0, agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final SpannableString privacyText = new SpannableString(getString(R.string.text_protocol4));

        // This mirrors the agreement link above; only the title and page address differ.
        ClickableSpan privacyLink = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!AppHelper.checkNetConnect(RegisterActivity.this)) {
                    return;
                }
                Intent intent = new Intent(LitePalApplication.getContext(), WebViewActivity.class);
                intent.putExtra("title", getString(R.string.text_private_title));
                final String url = "http://file.vendor.example/garageLight/doc/privacy.html";
                intent.putExtra("url", url);
                LogUtil.d(TAG, "onViewClicked() called with: url = [" + url + "]");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_select));
                ds.setUnderlineText(false);
            }
        };
        privacyText.setSpan(privacyLink, 0, privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The line is built in this order: text_protocol1, space, agreement link, space,
        // text_protocol3, space, privacy link. Only the two link pieces react to taps.
        tvProtocol.setText(R.string.text_protocol1);
        tvProtocol.append(getString(R.string.blank_space));
        tvProtocol.append(agreementText);
        tvProtocol.append(getString(R.string.blank_space));
        tvProtocol.append(getString(R.string.text_protocol3));
        tvProtocol.append(getString(R.string.blank_space));
        tvProtocol.append(privacyText);
        // Without LinkMovementMethod, the ClickableSpans never receive touch events.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a coloured block from flashing behind a link when it is
        // pressed.
        tvProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }


    @OnClick(R.id.bt_register)
    public void onClick() {
        // The account is trimmed once here. The passwords are trimmed at each use, so "abc " and
        // "abc" count as a match and "abc" is what gets sent.
        final String account = setAccount.getEditText().trim();
        final String pwd = setPwd.getEditText();
        String pwdAffirm = setPwdAffirm.getEditText();
        if (!AppHelper.checkNetConnect(RegisterActivity.this)) {
            return;
        }
        // A true result from either format helper ends the flow before any request is made.
        if (AppHelper.checkAccountFormat(account.trim())) {
            return;
        }
        if (AppHelper.checkPasswordFormat(pwd.trim())) {
            return;
        }
        // An empty confirmation is caught before the comparison, so the user sees the "confirm
        // password" message rather than "passwords differ".
        if (pwdAffirm.trim().isEmpty()) {
            ToastUtils.show(getString(R.string.global_tip_confirm_pwd_not_null));
            return;
        }
        // For example, "pass1" against "pass2" shows the mismatch message and sends nothing.
        if (!pwd.trim().equals(pwdAffirm.trim())) {
            ToastUtils.show(getString(R.string.global_tip_pwd_not_match));
            return;
        }
        // The agreement checkbox is tested last, after all field checks have passed.
        if (!cbAgree.isChecked()) {
            ToastUtils.show(R.string.global_tip_agr_protocol);
            return;
        }
        // Both callback paths dismiss this progress dialog.
        showProgress(getString(R.string.global_tip_reg_ing));
        HttpManagerSY.getInstance().userRegister(account.trim(), pwd.trim(), new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                // The trimmed account is cached under the user-account key before SafeActivity
                // opens. finish() then removes the register page from the back stack.
                SPUtil.putSetting(CacheKeys.getUserAccountCacheKey(), account);
                ToastUtils.show(getString(R.string.x0488));
                // 跳转到登录页
                startActivity(new Intent(mContext, SafeActivity.class));
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissProgress();
                // The server's errorMsg is shown as received, and the user stays on the form to
                // retry.
                ToastUtils.show(errorMsg);
            }
        });
    }

}
