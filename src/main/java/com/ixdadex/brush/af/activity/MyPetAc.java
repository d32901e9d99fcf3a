/*
 * Shows the four pet slots on the "my pet" screen and moves each pet through its stages using the
 * shared pet list held on the user info. onResume fetches that list from the server, and
 * updatePets redraws every slot from it. A tap on a slot goes to checkState, which either opens
 * PetIncubationAc or shows a confirm dialog. A tap on a hatched pet's face shows the same kind of
 * dialog, and its confirm button feeds the pet. petPostion and subPowerWaterFlag carry the tapped
 * slot and the feeding request from the tap handlers to the dialog callback installed in
 * initDialogTip.
 */
package com.ixdadex.brush.af.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.model.PetInfo;
import com.ixdadex.brush.af.model.UserInfo;
import com.ixdadex.brush.af.myhttp.ServiceCallback;
import com.ixdadex.brush.af.myhttp.res.CommonListResult;
import com.ixdadex.brush.af.utils.MD5Utils;
import com.ixdadex.brush.af.widget.PercentRelativeLayout;
import com.ixdadex.brush.af.widget.PetLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>描述：我的萌宠</p>
 */
public class MyPetAc extends BaseActivity {

    /**
     * Set to the live screen in onCreate and never cleared here.
     */
    public static MyPetAc instance = null;

    private ImageView img_bg_my_pet;

    private PercentRelativeLayout prl_my_pet;

    /**
     * Set true only by a tap on a hatched pet's face, and cleared by the dialog's confirm callback
     * before it feeds the pet, so each tap asks for at most one feed.
     */
    private boolean subPowerWaterFlag = false;

    /**
     * Slot index 0 to 3 of the last tap, which the dialog callback reads when confirm is pressed.
     */
    private int petPostion = 0;

    /**
     * These three lists are filled in slot order (one, two, three, four), so index i in each list
     * is the same slot as index i in the pet list and in the drawable arrays.
     */
    private List<ImageView> myPetList = new ArrayList<>();
    private List<ImageView> myPetLockList = new ArrayList<>();
    private List<PetLayout> myPetRaiseList = new ArrayList<>();

    private int[] openId = new int[]{R.drawable.my_pet_one_open, R.drawable.my_pet_two_open,
            R.drawable.my_pet_three_open, R.drawable.my_pet_four_open};
    private int[] okId = new int[]{R.drawable.my_pet_one_ok, R.drawable.my_pet_two_ok,
            R.drawable.my_pet_three_ok, R.drawable.my_pet_four_ok};
    private int[] unopenId = new int[]{R.drawable.my_pet_one_unopen, R.drawable.my_pet_two_unopen,
            R.drawable.my_pet_three_unopen, R.drawable.my_pet_four_unopen};
    private int[] expressionId = new int[]{R.drawable.pet_one_expression1, R.drawable.pet_two_expression1,
            R.drawable.pet_three_expression1, R.drawable.pet_four_expression1};
    private int[] expressionFullId = new int[]{R.drawable.pet_one_expression_full, R.drawable.pet_two_expression_full,
            R.drawable.pet_three_expression_full, R.drawable.pet_four_expression_full};
    private int[] raiseId = new int[]{R.drawable.my_pet_one_raise, R.drawable.my_pet_two_raise,
            R.drawable.my_pet_three_raise, R.drawable.my_pet_four_raise};
    /**
     * Ordered from full to empty and indexed by satiation minus one. For example, satiation 5
     * picks index 4 (energy_bar0) and satiation 2 picks index 1 (energy_bar3).
     */
    private int[] powerWaterId = new int[]{R.drawable.energy_bar4, R.drawable.energy_bar3,
            R.drawable.energy_bar2, R.drawable.energy_bar1, R.drawable.energy_bar0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pet);
        instance = this;

        initView();
    }

    private void initView() {
        img_bg_my_pet = (ImageView) findViewById(R.id.img_bg_my_pet);
        initBGImgview(img_bg_my_pet, R.drawable.my_pet_bg);

        prl_my_pet = (PercentRelativeLayout) findViewById(R.id.prl_my_pet);

        myPetList.add((ImageView) findViewById(R.id.img_my_pet_one));
        myPetList.add((ImageView) findViewById(R.id.img_my_pet_two));
        myPetList.add((ImageView) findViewById(R.id.img_my_pet_three));
        myPetList.add((ImageView) findViewById(R.id.img_my_pet_four));

        myPetLockList.add((ImageView) findViewById(R.id.img_my_pet_one_lock));
        myPetLockList.add((ImageView) findViewById(R.id.img_my_pet_two_lock));
        myPetLockList.add((ImageView) findViewById(R.id.img_my_pet_three_lock));
        myPetLockList.add((ImageView) findViewById(R.id.img_my_pet_four_lock));

        myPetRaiseList.add((PetLayout) findViewById(R.id.ll_my_pet_one_raise));
        myPetRaiseList.add((PetLayout) findViewById(R.id.ll_my_pet_two_raise));
        myPetRaiseList.add((PetLayout) findViewById(R.id.ll_my_pet_three_raise));
        myPetRaiseList.add((PetLayout) findViewById(R.id.ll_my_pet_four_raise));
    }

    /**
     * Slot buttons map to indices as follows: one to 0, two to 1, three to 2, four to 3. The same
     * index is used by checkState and by the pet list.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_my_pet_back:
                onBackPressed();
                break;
            case R.id.img_my_pet_buy_power:
                startActivity(new Intent(this, ExchangePetPowerAc.class));
                break;
            case R.id.img_my_pet_four:
                checkState(3);
                break;
            case R.id.img_my_pet_one:
                checkState(0);
                break;
            case R.id.img_my_pet_rule:
                startActivity(new Intent(this, MyPetRuleAc.class));
                break;
            case R.id.img_my_pet_three:
                checkState(2);
                break;
            case R.id.img_my_pet_two:
                checkState(1);
                break;
        }
    }

    private void checkState(int position) {
        // Stored before the empty check, so the dialog callback always reads the slot that was
        // tapped last.
        petPostion = position;
        if (App.getInstance().getUserInfo().getPetInfos() == null ||
                App.getInstance().getUserInfo().getPetInfos().size() == 0) {
            return;
        }
        // Status 4 (hatched) has no case here. A hatched slot's box is hidden by updatePets, and
        // its pet is handled through the face tap instead.
        switch (App.getInstance().getUserInfo().getPetInfos().get(position).getStatus()) {
            case 0:
                App.toast("暂未开放");
                break;
            case 1:
                // Uses text image 8. This replaces any dialog set up earlier by updatePets, so the
                // confirm callback then starts the status change for this slot.
                initDialogTip(MyPetAc.this,
                        App.getInstance().textImgID[8], prl_my_pet);
                showDialogTip();
                break;
            // Statuses 2 and 3 both open the incubation screen for this slot. That screen decides,
            // from the grow-up days, whether hatching can go ahead.
            case 2:
                Intent intent = new Intent(this, PetIncubationAc.class);
                intent.putExtra("myPetPosition", position);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, PetIncubationAc.class);
                intent.putExtra("myPetPosition", position);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void initDialogTip(Context context, int textImgId, PercentRelativeLayout layoutView) {
        super.initDialogTip(context, textImgId, layoutView);

        // The listener checks the pet's status when confirm is pressed, not when the dialog was
        // built. A status 1 pet gets the status change request, and a status 2 pet just closes the
        // dialog.
        diaologTipSetOnClickSureListener(new IDialogTipCallBack() {

            @Override
            public void onClickSure() {
                switch (App.getInstance().getUserInfo().getPetInfos().get(petPostion).getStatus()) {
                    case 1:
                        petStatusSetting(petPostion);
                        break;
                    case 2:
                        hideDialogTip();
                        break;
                }
                // Runs after the status switch. A hatched pet (status 4) matches no case above, so
                // only this branch acts for it.
                if (subPowerWaterFlag) {
                    subPowerWaterFlag = false;
                    // Satiation is a numeric string on a 0 to 5 scale, so only values below 5 send
                    // a feed request.
                    if (Integer.parseInt(App.getInstance().getUserInfo().getPetInfos().get(petPostion).getSatiation()) < 5) {
                        petFeeding(petPostion);
                    } else {
                        App.toast("能量已经是满的了");
                    }
                }
            }
        });
    }

    /**
     * Sends the feed request for one slot. The two "1" arguments are passed as they stand. Both
     * callbacks close the dialog and the progress indicator before acting on the result.
     */
    protected void petFeeding(final int position) {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().petFeeding(
                MD5Utils.md5("toothbrushpetfeedingAPI_SECRET_PLACEHOLDER"), App.getInstance().getUserInfo().getToken(),
                "" + App.getInstance().getUserInfo().getPetInfos().get(position).getPet_id(), "1", "1",
                new ServiceCallback<CommonListResult<UserInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideDialogTip();
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<UserInfo> obj) {
                        hideDialogTip();
                        hideProgressDialog();
                        // Status 1 means the server refused, and its message is shown. Status 0
                        // with data means success.
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0 && obj.data != null) {
                            // Copies the remaining power water from the first returned user entry.
                            // Then it marks the pet as full locally instead of fetching the list
                            // again.
                            App.getInstance().getUserInfo().setPower_water(obj.data.get(0).getPower_water());
                            App.getInstance().getUserInfo().getPetInfos().get(position).setSatiation("5");
                            updatePets();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the list again each time the screen comes back to the front, so changes made on
        // the incubation or exchange screens are drawn.
        getUserPets();
    }

    private void getUserPets() {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().getUserPets(MD5Utils.md5("toothbrushuserpetsAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(),
                new ServiceCallback<CommonListResult<PetInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<PetInfo> obj) {
                        hideProgressDialog();
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0 && obj.data != null) {
                            // Clears and refills the list returned by getPetInfos rather than
                            // setting a new list object, then redraws every slot.
                            App.getInstance().getUserInfo().getPetInfos().clear();
                            App.getInstance().getUserInfo().getPetInfos().addAll(obj.data);
                            updatePets();
                        }
                    }
                });
    }

    /**
     * Walks the pet list by index and styles the slot views and drawables at the same index. At
     * most one of the box and the pet layout is visible for each slot, and the lock is shown only
     * for status 0.
     */
    protected void updatePets() {
        for (int i = 0; i < App.getInstance().getUserInfo().getPetInfos().size(); i++) {
            PetInfo petInfo = App.getInstance().getUserInfo().getPetInfos().get(i);
            ImageView petBox = myPetList.get(i);
            ImageView petLock = myPetLockList.get(i);
            PetLayout petLayout = myPetRaiseList.get(i);
            switch (petInfo.getStatus()) {
                case 0://未开放
                    petBox.setVisibility(View.VISIBLE);
                    petBox.setImageResource(unopenId[i]);
                    petLock.setVisibility(View.VISIBLE);
                    petLayout.setVisibility(View.GONE);
                    break;
                case 1://未拆
                    petBox.setVisibility(View.VISIBLE);
                    petBox.setImageResource(openId[i]);
                    petLock.setVisibility(View.GONE);
                    petLayout.setVisibility(View.GONE);
                    break;
                case 2://拆了，养成中
                    petBox.setVisibility(View.VISIBLE);
                    petBox.setImageResource(raiseId[i]);
                    petLock.setVisibility(View.GONE);
                    petLayout.setVisibility(View.GONE);
                    break;
                case 3://拼图次数完成待孵化
                    petBox.setVisibility(View.VISIBLE);
                    petBox.setImageResource(okId[i]);
                    petLock.setVisibility(View.GONE);
                    petLayout.setVisibility(View.GONE);
                    break;
                case 4://孵化
                    petBox.setVisibility(View.GONE);
                    petLock.setVisibility(View.GONE);
                    petLayout.setVisibility(View.VISIBLE);

                    // Satiation 5 shows the full face and any lower value shows the normal face.
                    if (Integer.parseInt(petInfo.getSatiation()) == 5) {
                        petLayout.getImg_pet_expression().setImageResource(expressionFullId[i]);
                    } else {
                        petLayout.getImg_pet_expression().setImageResource(expressionId[i]);
                    }
                    petLayout.getImg_energy_bar().setImageResource(powerWaterId[Integer.parseInt(petInfo.getSatiation()) - 1]);

                    // Sets up the dialog with text image 10 for feeding. When several pets are
                    // hatched, the last one in the loop sets it up, and this is the dialog a face
                    // tap shows.
                    initDialogTip(MyPetAc.this,
                            App.getInstance().textImgID[10], prl_my_pet);
                    // A final copy of the loop index, which the click listener needs to know its
                    // own slot.
                    final int position = i;
                    petLayout.getImg_pet_expression().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            petPostion = position;
                            subPowerWaterFlag = true;
                            showDialogTip();
                        }
                    });

                    break;
            }
        }
    }

    /**
     * Asks the server to move the pet at this slot to status 2 once the user confirms opening it.
     */
    private void petStatusSetting(final int position) {
        showProgressDialog();
        App.getInstance().getApiHttpHelper().petStatusSetting(MD5Utils.md5("toothbrushpetstatussettingAPI_SECRET_PLACEHOLDER"),
                App.getInstance().getUserInfo().getToken(),
                "" + App.getInstance().getUserInfo().getPetInfos().get(position).getPet_id(), "2",
                new ServiceCallback<CommonListResult<UserInfo>>() {

                    @Override
                    public void error(String msg) {
                        hideDialogTip();
                        hideProgressDialog();
                        App.toast(msg);
                    }

                    @Override
                    public void done(int what, CommonListResult<UserInfo> obj) {
                        hideDialogTip();
                        hideProgressDialog();
                        if (obj.status == 1) {
                            App.toast(obj.msg);
                        } else if (obj.status == 0) {
                            // On success, every pet that is not hatched is reset to 0 and the
                            // chosen one is set to 2. For example, statuses [4, 1, 1, 0] with slot
                            // 1 confirmed become [4, 2, 0, 0].
                            for (int i = 0; i < App.getInstance().getUserInfo().getPetInfos().size(); i++) {
                                if (App.getInstance().getUserInfo().getPetInfos().get(i).getStatus() != 4) {
                                    App.getInstance().getUserInfo().getPetInfos().get(i).setStatus(0);
                                }
                            }
                            App.getInstance().getUserInfo().getPetInfos().get(position).setStatus(2);
                            updatePets();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The background image is released before super.onDestroy tears down the activity.
        releaseImageViewResouce(img_bg_my_pet);
        super.onDestroy();
    }
}
