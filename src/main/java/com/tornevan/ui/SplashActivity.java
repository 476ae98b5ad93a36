/*
 * Launch screen that hides the status bar and hands off at once, without setting a layout. With a
 * "key_category" extra, it builds the matching CategoryModel and opens FunnyPosesActivity marked
 * as coming from a notification; otherwise it opens DashboardActivity. Each path finishes this
 * activity after starting the next one.
 */
package com.tornevan.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tornevan.R;
import com.tornevan.model.CategoryModel;
import com.tornevan.utils.Constant;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    /**
     * Same drawable order as the categories in SearchActivity, so index n here lines up with
     * category id n there.
     */
    private Integer[] images = {
            R.drawable.mask, R.drawable.casual, R.drawable.hot, R.drawable.faceless, R.drawable.creative, R.drawable.funny, R.drawable.travel
    };
    CategoryModel categoryModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The presence of the extra, not its value, picks the category path, so a null or unknown
        // value still goes there.
        if (getIntent() != null && getIntent().hasExtra("key_category")) {
            String keyCategory = getIntent().getStringExtra("key_category");
            redirectToCategory(keyCategory);
        } else {
            init();
        }

    }

    public void init() {
        try {
            // If startActivity throws, the exception is printed and finish is skipped, so the
            // splash stays open.
            startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Keys map to ids 0 to 6 with the matching drawable. Comparison is exact and case-sensitive,
     * and TextUtils.equals returns false for a null key. An unmatched key leaves categoryModel
     * null on a fresh instance, and startNewActivity still runs with that null extra.
     */
    public void redirectToCategory(String keyword) {
        if (TextUtils.equals(keyword, "mask")) {
            categoryModel = new CategoryModel(0, getResources().getString(R.string.cat_mask), images[0]);
        }else if (TextUtils.equals(keyword, "causal")) {
            categoryModel = new CategoryModel(1, getResources().getString(R.string.cat_casual), images[1]);

        } else if (TextUtils.equals(keyword, "hot")) {
            categoryModel = new CategoryModel(2, getResources().getString(R.string.hot_pose), images[2]);
        } else if (TextUtils.equals(keyword, "faceless")) {
            categoryModel = new CategoryModel(3, getResources().getString(R.string.faceless_pose), images[3]);
        } else if (TextUtils.equals(keyword, "creative")) {
            categoryModel = new CategoryModel(4, getResources().getString(R.string.creative_pose), images[4]);
        } else if (TextUtils.equals(keyword, "funny")) {
            categoryModel = new CategoryModel(5, getResources().getString(R.string.funny_pose), images[5]);
        } else if (TextUtils.equals(keyword, "travel")) {
            categoryModel = new CategoryModel(6, getResources().getString(R.string.cat_travel), images[6]);
        }
        startNewActivity();
    }

    public void startNewActivity() {
        Intent intent = new Intent(SplashActivity.this, FunnyPosesActivity.class);
        intent.putExtra(Constant.FROM_NOTIFICATION, true);
        intent.putExtra("category", categoryModel);
        startActivity(intent);
        finish();
    }

}
