/*
 * Shows a usage article list over a background image, with a back button. onCreate builds the list
 * once from four new String entries and never changes it. onDestroy frees the background image and
 * clears the static instance.
 */
package com.ixdadex.brush.af.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixdadex.brush.af.R;
import com.ixdadex.brush.af.adapter.UseArticleAdapter;

import java.util.ArrayList;
import java.util.List;

public class UseArticleAc extends BaseActivity {

    private ImageView img_bg_use_article;

    private ListView lv_use_article;
    private UseArticleAdapter<String> useArticleAdapter;

    private List<String> strings;

    public static UseArticleAc instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_article);
        instance = this;

        initView();
    }

    private void initView() {
        img_bg_use_article = (ImageView) findViewById(R.id.img_bg_use_article);
        initBGImgview(img_bg_use_article, R.drawable.use_article_bg);

        lv_use_article = (ListView) findViewById(R.id.lv_use_article);
        // Four entries are added before the adapter is built from this list, and nothing here
        // modifies the list afterwards.
        strings = new ArrayList<>();
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());
        strings.add(new String());

        useArticleAdapter = new UseArticleAdapter<>(this, strings);
        lv_use_article.setAdapter(useArticleAdapter);
    }

    /**
     * Dispatches on the clicked view's id; only the back button is handled.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_use_article_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        releaseImageViewResouce(img_bg_use_article);
        // Clearing the static reference keeps it from pointing at a destroyed activity.
        instance = null;
        super.onDestroy();
    }
}
