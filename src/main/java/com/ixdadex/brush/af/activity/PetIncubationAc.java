/*
 * Shows how far one pet's puzzle has grown. It picks one of 22 backgrounds by the pet's grow-up
 * days, capped at 21, and allows the birth screen only once the count reaches 21. The slot index
 * comes from the "myPetPosition" extra sent by MyPetAc and is passed on to MyPetBirthAc.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.PetInfo;

/**
 * <p>描述：萌宠孵化</p>
 */
public class PetIncubationAc extends BaseActivity {

    public static PetIncubationAc instance = null;

    private ImageView img_bg_pet_incubation;

    /**
     * Indices 0 to 21, one background per grow-up day count.
     */
    private int[] imgId = new int[]{R.drawable.pet_incubation_bg0, R.drawable.pet_incubation_bg1,
            R.drawable.pet_incubation_bg2, R.drawable.pet_incubation_bg3, R.drawable.pet_incubation_bg4, R.drawable.pet_incubation_bg5,
            R.drawable.pet_incubation_bg6, R.drawable.pet_incubation_bg7, R.drawable.pet_incubation_bg8, R.drawable.pet_incubation_bg9,
            R.drawable.pet_incubation_bg10, R.drawable.pet_incubation_bg11, R.drawable.pet_incubation_bg12, R.drawable.pet_incubation_bg13, R.drawable.pet_incubation_bg14,
            R.drawable.pet_incubation_bg15, R.drawable.pet_incubation_bg16, R.drawable.pet_incubation_bg17, R.drawable.pet_incubation_bg18, R.drawable.pet_incubation_bg19,
            R.drawable.pet_incubation_bg20, R.drawable.pet_incubation_bg21};
    
    private int position = -1;
    
    private int growUpDays = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_incubation);
        instance = this;

        initView();
    }

    private void initView() {
        // Defaults to slot 0 when the extra is missing.
        position = getIntent().getIntExtra("myPetPosition", 0);
        growUpDays = Integer.parseInt(App.getInstance().getUserInfo().getPetInfos().get(position).getGrowup_day());
        // Capping keeps the value within the 22 backgrounds. For example, "25" becomes 21, which
        // picks bg21 and allows hatching, while "7" picks bg7.
        if (growUpDays > 21) {
            growUpDays = 21;
        }
        img_bg_pet_incubation = (ImageView) findViewById(R.id.img_bg_pet_incubation);
        initBGImgview(img_bg_pet_incubation, imgId[growUpDays]);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_pet_incubation_back:
                onBackPressed();
                break;
            case R.id.img_pet_incubation:
                // Below 21 days a toast asks the user to keep brushing. At 21 it opens the birth
                // screen for the same slot.
                if (growUpDays < 21) {
                    App.toast("请坚持刷牙，耐心等待拼图完成");
                } else {
                    Intent intent = new Intent(this, MyPetBirthAc.class);
                    intent.putExtra("myPetPosition", position);
                    startActivity(intent);
                    // Finishing this screen means going back from the birth screen returns to
                    // MyPetAc, which then reloads the pet list in onResume.
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_pet_incubation);
        super.onDestroy();
    }
}
