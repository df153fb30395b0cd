/*
 * Shows the app's version name in the about_version string; initToolbar reads versionName from the
 * package manager and returns null on any exception.
 */
package com.lanratix.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionText = (TextView) findViewById(R.id.about_version);
        String version = initToolbar();
        // Null or empty becomes "" so the formatted text never shows the word "null".
        if (TextUtils.isEmpty(version)) {
            version = "";
        }
        versionText.setText(String.format(getString(R.string.about_version), version));
    }

    /**
     * 获取应用版本名，失败时返回 null
     */
    private String initToolbar() {
        String versionName = null;
        try {
            String pkName = getPackageName();
            versionName = getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }
}
