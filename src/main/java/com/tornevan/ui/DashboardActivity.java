/*
 * Builds the three tabs in code and swaps the fragment in fl_container whenever a tab is selected.
 * showTab maps the tab position to a fragment, and onRestart asks a shown FavouriteFragment to
 * reload its images.
 */
package com.tornevan.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.tornevan.R;
import com.tornevan.fragment.FavouriteFragment;
import com.tornevan.fragment.HomeFragment;
import com.tornevan.fragment.TrendingFragment;

/**
 * The Home, Trending and Favourite tabs, Home first. A tab shows a new fragment each time, so the
 * Favourite tab shows the favourites as they are now, and it reloads them when the dashboard comes back.
 */
public class DashboardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.home));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.trending));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.favourite));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab keeps its fragment, since nothing is replaced here.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // After a recreation the fragment manager restores the shown fragment itself, so replacing
        // it again would discard that state.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a FavouriteFragment is reloaded; the other tabs keep what they show.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (shown instanceof FavouriteFragment) {
            ((FavouriteFragment) shown).getSetFavImages();
        }
    }

    private void showTab(int position) {
        // Position 0 is Home, 1 is Trending and any other is Favourite. replace removes the
        // previous tab's fragment.
        Fragment fragment = position == 0 ? new HomeFragment()
                : position == 1 ? new TrendingFragment() : new FavouriteFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }
}
