/*
 * Shows the about screen. onCreate loads the layout, draws the background image through the
 * BaseActivity helper and puts the installed package's version name into a text view. onDestroy
 * hands the same image to releaseImageViewResouce. A click on the back view, routed to onClick,
 * closes the screen.
 */
package com.ixdadex.brush.af.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdadex.brush.af.R;

public class AboutUsAc extends BaseActivity {
    private ImageView img_about_us;
    private TextView tv_about_us_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // If the package lookup throws NameNotFoundException, the trace is printed and the version
        // text keeps its layout value; setMyListen still runs.
        try {
            initView();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        setMyListen();
    }

    private void setMyListen() {

    }

    private void initView() throws PackageManager.NameNotFoundException {
        img_about_us = (ImageView) findViewById(R.id.img_about_us);
        initBGImgview(img_about_us, R.drawable.about_us_bg);
        tv_about_us_version = (TextView) findViewById(R.id.tv_about_us_version);
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        // The version comes from this app's own PackageInfo; the + "" concatenation turns a null
        // versionName into the text "null".
        pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        // 显示当前应用的版本名称
        tv_about_us_version.setText(pi.versionName + "");
    }

    public void onClick(View v) {
        // Only the back view is handled; every other id falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.img_about_us_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The background is released before super.onDestroy, while the field still refers to the
        // view.
        releaseImageViewResouce(img_about_us);
        super.onDestroy();
    }
}
