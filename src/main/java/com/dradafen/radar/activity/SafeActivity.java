/*
 * Runs the account binding form. It requires an account, a password and an agent code, sends all
 * three to HttpManagerSY.userLogin, and closes itself on success after caching the account. A link
 * on the form swaps this screen for RegisterActivity. When registration succeeds, that page opens
 * a new SafeActivity.
 */
package com.dradafen.radar.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;
import com.dradafen.radar.common.data.CacheKeys;
import com.dradafen.radar.common.data.SPUtil;
import com.dradafen.radar.common.toast.ToastUtils;
import com.dradafen.radar.iot.ResultCallBack;
import com.dradafen.radar.iot.http.HttpManagerSY;
import com.dradafen.radar.ui.edittext.SuperPasswordEditText;

public class SafeActivity extends BaseActionActivity {


    @BindView(R.id.et_1)
    SuperPasswordEditText etAccount;
    @BindView(R.id.et_2)
    SuperPasswordEditText etPwd;
    /**
     * The agent code is read from the third field and sent with the login request.
     */
    @BindView(R.id.et_3)
    SuperPasswordEditText etAgentCode;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_safe);
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("账号绑定");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {
        // The register page opens a fresh login form when it is done, so this one makes way.
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity(Class) is the base class's class-based launcher.
                startActivity(RegisterActivity.class);
                finish();
            }
        });
    }


    @OnClick(R.id.bt_ok)
    public void onClick() {
        // Every input is trimmed before the emptiness check, so a field holding only spaces counts
        // as empty.
        final String account = etAccount.getEditText().trim();
        final String pwd = etPwd.getEditText().trim();
        final String agentCode = etAgentCode.getEditText().trim();
        // For example, an account "abc", a password "123" and an agent code of "  " trim to an
        // empty agent code, so the toast shows and no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(agentCode)) {
            ToastUtils.show("请填写完整");
            return;
        }
        showProgress("正在绑定中...");
        // agentCode is passed as the third argument to userLogin.
        HttpManagerSY.getInstance().userLogin(account.trim(), pwd.trim(), agentCode, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                //保存 登录账户
                SPUtil.putSetting(CacheKeys.getUserAccountCacheKey(), account);
                // The account is saved before the progress dialog is dismissed and the page
                // closes, so it is stored before this screen goes away.
                dismissProgress();
                ToastUtils.show("绑定成功");
                finish();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                dismissProgress();
                String msg = errorMsg;
                // Three specific error codes are replaced with fixed local messages. Any other
                // code shows the server's errorMsg unchanged.
                if (errorCode.equals("100201")) {
                    msg = "账号不存在";
                } else if (errorCode.equals("100202")) {
                    msg = "密码错误";
                } else if (errorCode.equals("1007")) {
                    msg = "厂商错误";
                }
                ToastUtils.show(msg);
            }
        });

    }


}
