/*
 * Checks the interstitial click counter kept in preferences. Each counted click adds one, and the
 * eighth shows the ad, which leaves mInterstitialAd null and resets the count to 0. Because the
 * count lives in preferences, a new Interstitial on the same screen carries on from the old one: 5
 * clicks plus 2 give 7, and the next click shows the ad.
 */
package com.tornevan;

import static com.tornevan.TestSupport.click;
import static com.tornevan.TestSupport.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.tornevan.ui.SearchActivity;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.Interstitial;
import com.tornevan.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stand-in's shown ad is dismissed at once, and the dismissal lets the Interstitial's ad go.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Test
    public void eighthCountedClickShowsTheAdAndStartsOver() {
        // The search screen is started offline so that each tap on retry is a counted click.
        network(false);
        SearchActivity search = TestSupport.start(SearchActivity.class);
        View retry = search.findViewById(R.id.tv_retry);
        for (int i = 1; i <= 7; i++) {
            click(retry);
            assertEquals(i, PreferenceUtils.getIntFromUserDefaults(search, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
            assertNotNull(search.interstitial.mInterstitialAd);
        }
        click(retry);
        assertNull(search.interstitial.mInterstitialAd);
        assertEquals(0, PreferenceUtils.getIntFromUserDefaults(search, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
    }

    @Test
    public void countSurvivesANewInterstitial() {
        TagViewActivity screen = TestSupport.start(TagViewActivity.class);
        for (int i = 0; i < 5; i++) {
            screen.interstitial.showAdOnClick();
        }
        // A second instance on the same activity: the five earlier clicks are already stored in
        // preferences.
        Interstitial fresh = new Interstitial(screen);
        fresh.showAdOnClick();
        fresh.showAdOnClick();
        assertEquals(7, PreferenceUtils.getIntFromUserDefaults(screen, PreferenceUtils.INTERSTITIAL_CLICK_COUNT));
        assertNotNull(fresh.mInterstitialAd);
        fresh.showAdOnClick();
        assertNull(fresh.mInterstitialAd);
    }
}
