/*
 * Starts three information screens under Robolectric with setup(), which carries each through
 * create, start and resume, and then reads their views: the title bar's tb_title text, the
 * WebView's last loaded URL through its shadow, and the version line. Each test builds its own
 * activity, so no state passes from one test to the next.
 */
package com.dradafen.radar.activity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradafen.radar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The about, agreement and web pages open with their titles and contents.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPagesTest {

    @Test
    public void webPageShowsTheGivenTitleAndUrl() {
        // The title and url extras are what WebViewActivity is started with; the loopback URL is
        // only compared with what the WebView's shadow records as loaded.
        Intent intent = new Intent().putExtra("title", "隐私政策").putExtra("url", "http://127.0.0.1/privacy.html");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.tb_title)).getText().toString());
        assertEquals("http://127.0.0.1/privacy.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void agreementPageShowsTheUserAgreement() {
        ServiceAgreementActivity page = Robolectric.buildActivity(ServiceAgreementActivity.class).setup().get();
        assertEquals("服务协议", ((TextView) page.findViewById(R.id.tb_title)).getText().toString());
        // The expected URL is the screen's own getPageUrl, so the check is that the page loads
        // what it reports, not a fixed address.
        assertEquals(page.getPageUrl(), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutPageShowsTheVersion() throws Exception {
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.tb_title)).getText().toString());
        // The version is read from the package manager at run time, so the check follows any
        // versionName; the label must be the prefix, one space, then that name.
        String version = page.getPackageManager().getPackageInfo(page.getPackageName(), 0).versionName;
        assertEquals("版本 " + version, ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
    }
}
