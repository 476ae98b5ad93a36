package com.tornevan;

import static com.tornevan.TestSupport.click;
import static com.tornevan.TestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.ui.SearchActivity;
import com.tornevan.utils.Interstitial;
import com.tornevan.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void eighthCountedClickShowsTheAdAndStartsOver() {
        network(false);
        SearchActivity search = TestSupport.start(SearchActivity.class);
        View retry = search.findViewById(R.id.tv_retry);
        int shownBefore = InterstitialAd.getShownCount();
        for (int i = 1; i <= 7; i++) {
            click(retry);
            assertEquals(i, PreferenceUtils.getIntFromUserDefaults(search, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
        }
        assertNotNull(search.interstitial.mInterstitialAd);
        assertEquals(shownBefore, InterstitialAd.getShownCount());

        click(retry);
        assertEquals(shownBefore + 1, InterstitialAd.getShownCount());
        assertEquals(0, PreferenceUtils.getIntFromUserDefaults(search, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
        // The dismissed ad is let go.
        assertNull(search.interstitial.mInterstitialAd);
    }

    @Test
    public void countSurvivesANewInterstitial() {
        TagViewActivity screen = TestSupport.start(TagViewActivity.class);
        for (int i = 0; i < 5; i++) {
            screen.interstitial.showAdOnClick();
        }
        Interstitial fresh = new Interstitial(screen);
        int shownBefore = InterstitialAd.getShownCount();
        fresh.showAdOnClick();
        fresh.showAdOnClick();
        assertEquals(7, PreferenceUtils.getIntFromUserDefaults(screen, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
        fresh.showAdOnClick();
        assertEquals(shownBefore + 1, InterstitialAd.getShownCount());
    }
}
