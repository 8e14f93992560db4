package com.dradafen.radar.activity.app;

import com.dradafen.radar.R;

/**
 * The service agreement opened from the "my" page: the user agreement that the register page links to.
 */
public class ServiceAgreementActivity extends WebViewActivity {

    @Override
    protected String getPageTitle() {
        return getString(R.string.service_agreement_title);
    }

    @Override
    protected String getPageUrl() {
        return "http://file.vendor.example/garageLight/doc/user_agreement_cn.html";
    }
}
