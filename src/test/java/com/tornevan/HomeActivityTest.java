/*
 * Tests the home screen. Its seven categories open the gallery with the tapped category's id, and
 * its timeline pages on scroll and recovers from failed pages. The ad list is fetched and cached,
 * and the search, rate and share buttons start the expected intents. Offline, a tap on retry only
 * shows a toast; once the network is back, pausing and resuming the activity hides the retry panel
 * and loads the first page.
 */
package com.tornevan;

import static com.tornevan.TestSupport.await;
import static com.tornevan.TestSupport.click;
import static com.tornevan.TestSupport.count;
import static com.tornevan.TestSupport.item;
import static com.tornevan.TestSupport.network;
import static com.tornevan.TestSupport.nextStarted;
import static com.tornevan.TestSupport.scrollToEnd;
import static com.tornevan.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.host.PosesServer;
import com.tornevan.model.CategoryModel;
import com.tornevan.ui.FunnyPosesActivity;
import com.tornevan.ui.HomeActivity;
import com.tornevan.ui.SearchActivity;
import com.tornevan.utils.Utils;

import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    @Test
    public void categoriesTimelineAndAdListAreShown() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        RecyclerView categories = home.findViewById(R.id.cat_recyclerview);
        assertEquals(7, count(categories));
        // Item 2 carries cat_id 2, so here a category's id matches its position in the list.
        click(item(categories, 2));
        Intent gallery = nextStarted(home);
        assertEquals(FunnyPosesActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, ((CategoryModel) gallery.getSerializableExtra("category")).cat_id);

        RecyclerView timeline = home.findViewById(R.id.recyclerview);
        await(() -> count(timeline) == 10);
        // A page answered with an error, or lost, stops the spinner and lets the next scroll ask again.
        for (int fault : new int[]{500, -1}) {
            TestSupport.failedPage(fault, timeline, () -> !((RotateLoading) home.findViewById(R.id.rotateloading)).isStart());
        }
        // Cleared after the failures, so exactly one request for photo_id=10, the page after the
        // first ten, is counted.
        PosesServer.requests.clear();
        scrollToEnd(timeline);
        await(() -> count(timeline) == 20);
        assertEquals(1, TestSupport.requests("/index.php/api/timeline?photo_id=10").size());
        // getAdData starts out null and returns the cached list once the home screen's ad request
        // has completed.
        await(() -> Utils.getAdData(home) != null);
        assertEquals("Photo Poses", Utils.getAdData(home).data.get(0).name);

        click(home.findViewById(R.id.ll_search));
        assertEquals(SearchActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void rateAndShare() {
        HomeActivity home = TestSupport.start(HomeActivity.class);
        click(home.findViewById(R.id.ll_like));
        assertEquals("market://details?id=com.photoposes", nextStarted(home).getDataString());
        // With checkActivities(true), the shadow refuses intents that no activity resolves, so the
        // market intent fails and the screen shows a toast instead. The flag is switched off again
        // before share is checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(home.findViewById(R.id.ll_like));
        assertEquals("unable to find this app on playstore", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Share wraps a plain-text intent carrying the store link in a chooser.
        click(home.findViewById(R.id.ll_share));
        Intent chooser = nextStarted(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.photoposes"));
    }

    @Test
    public void offlineShowsRetryAndComingBackOnlineLoads() {
        network(false);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertTrue(shown(home.findViewById(R.id.ll_retry)));
        click(home.findViewById(R.id.tv_retry));
        assertEquals(home.getString(R.string.plz_chk_internet), ShadowToast.getTextOfLatestToast());

        network(true);
        // Pausing and resuming runs the resume path again, and that alone, with no retry tap,
        // hides the panel and loads the feed.
        controller.pause().resume();
        assertFalse(shown(home.findViewById(R.id.ll_retry)));
        await(() -> count(home.findViewById(R.id.recyclerview)) == 10);
    }
}
