/*
 * Shows a fixed coin-details list over a background image, with a back button and a button that
 * opens the paged coin record screen. onCreate builds the list once from six new String entries
 * with adapter mode 0. Nothing here loads data from the network or changes the list later.
 */
package com.ixdadex.brush.af.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.TreasureVaultMoneyAdapter;

import java.util.ArrayList;
import java.util.List;

public class TreasureVaultMoneyDetailsAc extends BaseActivity {

    private ImageView img_bg_treasure_vault_money_details;

    private ListView lv_treasure_vault_money_details;
    /**
     * Built with mode 0 here, while the paged records screen uses 1 for received coins and 2 for
     * spent ones.
     */
    private TreasureVaultMoneyAdapter<String> treasureVaultMoneyAdapter;

    private List<String> strings;

    public static TreasureVaultMoneyDetailsAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasure_vault_money_details);
        instance = this;

        initView();
    }

    private void initView() {
        img_bg_treasure_vault_money_details = (ImageView) findViewById(R.id.img_bg_treasure_vault_money_details);
        initBGImgview(img_bg_treasure_vault_money_details, R.drawable.treasure_vault_money_details_bg);

        lv_treasure_vault_money_details = (ListView) findViewById(R.id.lv_treasure_vault_money_details);
        // Six entries are added before the adapter is built from this list, and the list is not
        // changed afterwards.
        strings = new ArrayList<>();
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());

        treasureVaultMoneyAdapter = new TreasureVaultMoneyAdapter<>(this, strings, 0);
        lv_treasure_vault_money_details.setAdapter(treasureVaultMoneyAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_treasure_vault_money_details_back:
                onBackPressed();
                break;
            case R.id.img_treasure_vault_money_details_more:
                startActivity(new Intent(TreasureVaultMoneyDetailsAc.this, TreasureVaultMoneyDetailsMoreAc.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the background image loaded in initView before the base class tears the activity
        // down.
        releaseImageViewResouce(img_bg_treasure_vault_money_details);
        super.onDestroy();
    }
}
