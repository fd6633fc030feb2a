/*
 * Fills six TextViews of activity_app_info from static AppConfig fields, reading them once in
 * onCreate. Nothing travels in the Intent, so the fields must be set before this activity starts.
 * The version code goes through String.valueOf because setText with an int argument would be
 * treated as a string resource id.
 */
package com.cyveria.filemanager.Utils.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cyveria.filemanager.R;

import unnamed.AppConfig;

/**
 * Shows the app details that AppListAdapter put in AppConfig before starting this screen.
 */
public class AppInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        ((TextView) findViewById(R.id.info_name)).setText(AppConfig.appName);
        ((TextView) findViewById(R.id.info_package)).setText(AppConfig.appPackageName);
        ((TextView) findViewById(R.id.info_version_name)).setText(AppConfig.appVersionName);
        ((TextView) findViewById(R.id.info_version_code)).setText(String.valueOf(AppConfig.appVersionCode));
        ((TextView) findViewById(R.id.info_size)).setText(AppConfig.appSize);
        ((TextView) findViewById(R.id.info_install_date)).setText(AppConfig.appInstallDate);
    }
}
