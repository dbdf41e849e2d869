/*
 * Shows the app's version and opens its web pages. initView labels the header, reads the installed
 * version name through getVersion and hides the version tag. onClick sends the service-terms and
 * official-site views to HTMLActivity with sharing turned off, and the back view closes the
 * screen.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.HTMLActivity;
import com.sm.kid.mybaby.module.more.entity.AboutAppRes;

public class AboutAppActivity extends BaseActivity {
    private String appDesc = "";
    private String serviceTerms = "";
    private String websiteUrl = "";

    private AboutAppRes mModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate runs, so views such as title and back can be
        // found in it.
        setContentView(R.layout.activity_about_app);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        title.setText("关于APP");
        back.setVisibility(View.VISIBLE);
        findViewById(R.id.officialSite).setOnClickListener(this);
        ((TextView) findViewById(R.id.verionNumber)).setText("版本号:V" + getVersion());
        if (!TextUtils.isEmpty("")) {
            ((TextView) findViewById(R.id.txtVersionTag)).setText("");
        } else {
            findViewById(R.id.txtVersionTag).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        // Each link starts HTMLActivity with the page address under "urlstr_html" and
        // "IsNeedShare" set to false.
        switch (v.getId()) {
            case R.id.lyServiceTerm:
                intent = new Intent(this, HTMLActivity.class);
                intent.putExtra("IsNeedShare", false);
                intent.putExtra("urlstr_html", "http://platform.kidcampus.example/html/app/resource/service/familyServiceTerms.html");
                startActivity(intent);
                break;
            case R.id.officialSite:
                intent = new Intent(this, HTMLActivity.class);
                intent.putExtra("IsNeedShare", false);
                intent.putExtra("urlstr_html", "http://www.kidcampus.example");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Reads versionName from this app's own PackageInfo. Any exception is printed and swallowed,
     * so the method never throws and returns "" on failure.
     */
    public String getVersion() {
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
