/*
 * Fills the about screen with the app name resource and the version name read from the package
 * manager for this app's own package.
 */
package com.ralnoren.weather.ui.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnoren.weather.R;
import com.ralnoren.weather.ui.base.BaseActivity;

/**
 * Shows the app name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setHomeAsUpEnabled(true);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version text is still formatted, with an empty
            // string in place of the version.
            version = "";
        }
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
    }
}
