/*
 * Checks the app's start path and the dashboard's tabs under Robolectric. The launcher intent
 * opens the splash screen, which starts the dashboard and finishes itself, and the dashboard shows
 * the home fragment in its container. With the network off, each of the three tabs is selected in
 * turn, and the fragment in the container is checked for the panel it shows offline. Both tests
 * read that fragment through shownFragment, which NetworkScreensTest reuses.
 */
package com.tornevan;

import static com.tornevan.TestSupport.await;
import static com.tornevan.TestSupport.network;
import static com.tornevan.TestSupport.nextStarted;
import static com.tornevan.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.tornevan.fragment.FavouriteFragment;
import com.tornevan.fragment.HomeFragment;
import com.tornevan.fragment.TrendingFragment;
import com.tornevan.ui.DashboardActivity;
import com.tornevan.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends TestSupport {

    @Test
    public void launcherOpensDashboardOnHomeTab() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getAppInstance());
        // Expects the database file to exist before any activity has started, so it must come from
        // application start-up alone.
        assertTrue(app.getDatabasePath("photoposes.db").exists());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = TestSupport.start(SplashActivity.class, launch);
        // Read straight after start with no await, so the splash must hand over to the dashboard
        // without a delay the test would have to wait for.
        Intent next = nextStarted(splash);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        DashboardActivity dashboard = TestSupport.start(DashboardActivity.class, next);
        assertTrue(shownFragment(dashboard) instanceof HomeFragment);
        // Polled with await, so the check passes as soon as the home fragment's view holds its
        // list.
        await(() -> shownFragment(dashboard).getView().findViewById(R.id.recyclerview) != null);
    }

    @Test
    public void eachTabShowsItsFragmentAndOfflinePanels() {
        network(false);
        DashboardActivity dashboard = TestSupport.start(DashboardActivity.class);
        TabLayout tabs = dashboard.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertTrue(shown(shownFragment(dashboard).getView().findViewById(R.id.ll_retry)));
        assertFalse(shown(shownFragment(dashboard).getView().findViewById(R.id.fl_data)));

        tabs.getTabAt(1).select();
        // Idling the main looper runs any work the tab selection posted, so the container is read
        // only after the switch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(dashboard) instanceof TrendingFragment);
        assertTrue(shown(shownFragment(dashboard).getView().findViewById(R.id.ll_retry)));

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(dashboard) instanceof FavouriteFragment);
        // Unlike the other two tabs, the favourites tab is checked for its empty-list panel, not
        // for a retry panel.
        assertTrue(shown(shownFragment(dashboard).getView().findViewById(R.id.ll_no_fav_images)));

        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(dashboard) instanceof HomeFragment);
    }

    /**
     * Returns the fragment the dashboard's manager currently holds in fl_container, or null if it
     * holds none.
     */
    static Fragment shownFragment(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }
}
