/*
 * Reads the installed version name from PackageManager and shows it through about_page_version,
 * under the shared title bar.
 */
package com.dradafen.radar.activity.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dradafen.radar.R;
import com.dradafen.radar.activity.base.BaseActionActivity;

/**
 * "关于我们": the app's name and installed version.
 */
public class AboutActivity extends BaseActionActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        initBlackStatusBar();
        setTitleBar(getString(R.string.about_page_title));
    }

    @Override
    protected void initVariables() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package record gives an empty version instead of failing the screen.
            version = "";
        }
        TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.about_page_version, version));
    }

    @Override
    protected void initListener() {

    }
}
