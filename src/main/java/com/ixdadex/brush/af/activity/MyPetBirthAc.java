/*
 * Shows the birth screen for one pet slot and reports status "4" for that pet to the server.
 * MyPetAc's updatePets draws status 4 as a hatched pet with face and energy bar. The slot index
 * comes from the "myPetPosition" extra, and it picks both the background and the pet id.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.PetInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;

/**
 * <p>描述：萌宠出世</p>
 */
public class MyPetBirthAc extends BaseActivity {

    public static MyPetBirthAc instance = null;

    private ImageView img_my_pet_birth;

    /**
     * Stays -1 until initView reads the intent extra.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pet_birth);
        instance = this;

        initView();
        // Must run after initView, because initView sets the position whose pet id is sent.
        petStatusSetting();
    }

    private void petStatusSetting() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().petStatusSetting(MD5Utils.md5("toothbrushpetstatussettingAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(),
                "" + App.getInstance().getUserInfo().getPetInfos().get(position).getPet_id(), "4",
                new ServiceCallback<CommonListResult<UserInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<UserInfo> obj) {
                        hideProgressDialog();
                        // Status 1 shows the server's refusal message. On success nothing is
                        // changed locally, and MyPetAc picks up the new status when it fetches the
                        // list in its onResume.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                        }
                    }
                });
    }

    private void initView() {
        position = getIntent().getIntExtra("myPetPosition", -1);
        img_my_pet_birth = (ImageView) findViewById(R.id.img_my_pet_birth);
        // Only slots 0 to 3 have a background; any other value leaves the image unset.
        switch (position) {
            case 0:
                initBGImgview(img_my_pet_birth, R.drawable.my_pet_birth_bg);
                break;
            case 1:
                initBGImgview(img_my_pet_birth, R.drawable.my_pet_birth_bg2);
                break;
            case 2:
                initBGImgview(img_my_pet_birth, R.drawable.my_pet_birth_bg3);
                break;
            case 3:
                initBGImgview(img_my_pet_birth, R.drawable.my_pet_birth_bg4);
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_pet_birth_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Called with 2 on every resume and with 0 on every pause; keep the two calls paired.
     * IndexAc.instance must be non-null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IndexAc.instance.playMusicService(this, 2);
    }

    @Override
    protected void onPause() {
        IndexAc.instance.playMusicService(this, 0);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the background image before the activity is torn down.
        releaseImageViewResouce(img_my_pet_birth);
        super.onDestroy();
    }
}
