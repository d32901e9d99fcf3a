package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;

import com.ixdadex.brush.af.R;

/**
 * Shows activity_my_ruoyou. Only the back button is handled, and instance points at the latest
 * created screen.
 */
public class CopyOfLoveToothTipAc extends BaseActivity {
    public static CopyOfLoveToothTipAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ruoyou);

        instance = this;
        initView();
    }

    private void initView() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_ruoyou_back:// 返回
                onBackPressed();
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
