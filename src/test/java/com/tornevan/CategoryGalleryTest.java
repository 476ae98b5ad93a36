/*
 * Drives the category gallery against the local poses server, whose request log shows which JSON
 * pages were fetched and in what order. A gallery opened from a category loads its pages in random
 * order and fetches none twice. One opened from a notification starts at the newest page and works
 * down, and its back button starts the dashboard. The sort panel reloads the grid in each order,
 * and a failed page load is retried on the next scroll. A failed page count shows a retry panel,
 * the banner promotes an app that is not installed, and an opened notification reaches the gallery
 * through the splash screen.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.tornevan.host.PosesServer;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DashboardActivity;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.FunnyPosesActivity;
import com.tornevan.ui.HomeActivity;
import com.tornevan.ui.SplashActivity;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryGalleryTest extends TestSupport {
    /**
     * Path prefix of every page request for the Funny category; requests(FUNNY_PAGE) narrows the
     * server log to these.
     */
    private static final String FUNNY_PAGE = "/funny/json/";

    /**
     * Builds the gallery intent for category 5, "Funny". The FROM_NOTIFICATION extra is added only
     * when asked for; as the tests below show, it switches the gallery to newest-first loading and
     * makes back open the dashboard.
     */
    private static FunnyPosesActivity openFunny(boolean fromNotification) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunnyPosesActivity.class)
                .putExtra("category", new CategoryModel(5, "Funny", R.drawable.funny));
        if (fromNotification) intent.putExtra("FROM_NOTIFICATION", true);
        return TestSupport.start(FunnyPosesActivity.class, intent);
    }

    private static List<String> pages() {
        return TestSupport.requests(FUNNY_PAGE);
    }

    /**
     * Reads the drawable resource a view's background was created from, so the selected sort
     * button (purple) can be told apart from the others (white).
     */
    private static int background(FunnyPosesActivity gallery, int id) {
        return shadowOf(gallery.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void fromACategoryItPagesInRandomOrderWithoutRepeats() {
        // Cleared first so that the page list holds only this gallery's requests.
        PosesServer.requests.clear();
        FunnyPosesActivity gallery = openFunny(false);
        assertEquals(gallery.getString(R.string.funny_pose), ((TextView) gallery.findViewById(R.id.tv_cat_header)).getText().toString());
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        await(() -> count(grid) > 0);
        // The grid's images are requested too: only the gallery's own requests are compared.
        assertEquals("/funny/latest.json", TestSupport.requests("/funny/").get(0));
        // Each pass scrolls to the end to trigger the next page, until all 25 photos are in: pages
        // 1 and 2 hold ten each and page 3 holds five, which gives 10 + 10 + 5.
        await(() -> {
            scrollToEnd(grid);
            return count(grid) == 25;
        });
        // Three distinct paths among three requests means every page was fetched exactly once.
        assertEquals(3, new HashSet<>(pages()).size());
        assertEquals(3, pages().size());
        assertEquals(R.drawable.round_corners_purple, background(gallery, R.id.ll_random));

        // A tap on a photo starts the detail screen with the photo in the model extra. A tap on
        // the photo's first tag starts the tag screen with the tag text minus its leading #.
        click(item(grid, 0).findViewById(R.id.iv_photo));
        Intent detail = nextStarted(gallery);
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("model"));
        TextView tag = (TextView) ((android.view.ViewGroup) item(grid, 0).findViewById(R.id.fl_photo_tags)).getChildAt(0);
        click(tag);
        Intent tagIntent = nextStarted(gallery);
        assertEquals(TagViewActivity.class.getName(), tagIntent.getComponent().getClassName());
        assertEquals(tag.getText().toString(), "#" + tagIntent.getStringExtra("keyword"));
    }

    @Test
    public void fromANotificationItStartsNewestFirstAndBackOpensTheDashboard() {
        PosesServer.requests.clear();
        FunnyPosesActivity gallery = openFunny(true);
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        // The newest page holds five photos, so the next one is fetched at once.
        await(() -> count(grid) == 15);
        // Compared as a list, not a set, so the order counts: newest-first means 3.json comes
        // before 2.json.
        assertEquals(List.of(FUNNY_PAGE + "3.json", FUNNY_PAGE + "2.json"), pages());
        assertEquals(R.drawable.round_corners_purple, background(gallery, R.id.ll_normal));
        scrollToEnd(grid);
        await(() -> count(grid) == 25);
        // A scroll after the last page asks for nothing more, so the log still ends at 1.json.
        scrollToEnd(grid);
        assertEquals(List.of(FUNNY_PAGE + "3.json", FUNNY_PAGE + "2.json", FUNNY_PAGE + "1.json"), pages());

        click(gallery.findViewById(R.id.ll_back));
        // Back from a notification opens the dashboard and finishes the gallery. A gallery opened
        // from a category only finishes, as the offline test checks.
        assertEquals(DashboardActivity.class.getName(), nextStarted(gallery).getComponent().getClassName());
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void sortPanelReloadsInEachOrder() {
        FunnyPosesActivity gallery = openFunny(false);
        RecyclerView grid = gallery.findViewById(R.id.recyclerview);
        await(() -> count(grid) > 0);
        // ll_sort toggles the sort panel: the first click shows ll_category and the second hides
        // it.
        click(gallery.findViewById(R.id.ll_sort));
        assertTrue(shown(gallery.findViewById(R.id.ll_category)));
        click(gallery.findViewById(R.id.ll_sort));
        assertFalse(shown(gallery.findViewById(R.id.ll_category)));

        PosesServer.requests.clear();
        // Oldest-first starts at page 1, so a single page of ten fills the grid before any scroll.
        click(gallery.findViewById(R.id.ll_oldest));
        await(() -> count(grid) == 10);
        assertEquals(List.of(FUNNY_PAGE + "1.json"), pages());
        assertEquals(R.drawable.round_corners_purple, background(gallery, R.id.ll_oldest));
        assertEquals(R.drawable.round_corners_white, background(gallery, R.id.ll_random));
        // A page answered with an error, or lost, hides the spinner, and the next scroll asks for that page again.
        for (int fault : new int[]{500, -1}) {
            TestSupport.failedPage(fault, grid, () -> !shown(gallery.findViewById(R.id.cp_progress)));
        }
        // A plain scroll then brings page 2 and takes the grid from 10 to 20, so the failed
        // attempts did not move the gallery past the page it still needed.
        scrollToEnd(grid);
        await(() -> count(grid) == 20);

        PosesServer.requests.clear();
        // Switching back to newest-first restarts the grid and repeats the fetch of page 3 then
        // page 2, 5 + 10 = 15 photos.
        click(gallery.findViewById(R.id.ll_normal));
        await(() -> count(grid) == 15);
        assertEquals(List.of(FUNNY_PAGE + "3.json", FUNNY_PAGE + "2.json"), pages());
        assertEquals(R.drawable.round_corners_purple, background(gallery, R.id.ll_normal));
        assertEquals(R.drawable.round_corners_white, background(gallery, R.id.ll_oldest));

        PosesServer.requests.clear();
        click(gallery.findViewById(R.id.ll_random));
        // The grid starts again with the random pages fetched, none twice.
        await(() -> !pages().isEmpty() && count(grid) == pages().stream().mapToInt(p -> p.endsWith("3.json") ? 5 : 10).sum());
        // A list and its set of the same size means no page path repeats. For example, if random
        // fetched 2.json then 3.json, the grid awaited above holds 10 + 5 = 15.
        assertEquals(pages().size(), new HashSet<>(pages()).size());
        assertEquals(R.drawable.round_corners_purple, background(gallery, R.id.ll_random));

        // Travel has a single page: Random fetches it again.
        FunnyPosesActivity onePage = TestSupport.start(FunnyPosesActivity.class, new Intent(RuntimeEnvironment.getApplication(), FunnyPosesActivity.class)
                .putExtra("category", new CategoryModel(6, "Travel", R.drawable.travel)));
        RecyclerView travel = onePage.findViewById(R.id.recyclerview);
        // Category 6 holds four photos on its one page. After Random the count is still four, not
        // eight, so the reload replaces the grid's items instead of adding to them.
        await(() -> count(travel) == 4);
        click(onePage.findViewById(R.id.ll_random));
        await(() -> count(travel) == 4);
    }

    @Test
    public void offlineOrNoPageCountShowsRetryAndBackFinishes() {
        // The page count answered with an error, or lost: the spinner goes and retry loads the category.
        for (int fault : new int[]{500, -1}) {
            // PosesServer.fault is static: it is set before the gallery opens, so the first
            // request fails. It is cleared to 0 before the retry, so the reload succeeds and the
            // next loop pass starts clean.
            PosesServer.fault = fault;
            FunnyPosesActivity failed = openFunny(false);
            await(() -> shown(failed.findViewById(R.id.ll_retry)) && !shown(failed.findViewById(R.id.cp_progress)));
            assertFalse(shown(failed.findViewById(R.id.ll_recyclerview)));
            PosesServer.fault = 0;
            click(failed.findViewById(R.id.tv_retry));
            await(() -> count(failed.findViewById(R.id.recyclerview)) > 0);
        }

        // Checked without await: offline, the retry panel is already up when start returns.
        network(false);
        FunnyPosesActivity gallery = openFunny(false);
        assertTrue(shown(gallery.findViewById(R.id.ll_retry)));
        assertFalse(shown(gallery.findViewById(R.id.ll_recyclerview)));
        // Opened from a category, back only finishes, so no activity is started and nextStarted
        // returns null.
        click(gallery.findViewById(R.id.ll_back));
        assertTrue(gallery.isFinishing());
        assertEquals(null, nextStarted(gallery));
    }

    @Test
    public void bannerPromotesTheFirstAppNotInstalledFromTheCachedAdList() {
        // The ad list is fetched by the home screen, and the gallery is opened only after
        // Utils.getAdData returns it.
        HomeActivity home = TestSupport.start(HomeActivity.class);
        await(() -> Utils.getAdData(home) != null);

        FunnyPosesActivity gallery = openFunny(false);
        assertTrue(shown(gallery.findViewById(R.id.ll_couple_ad)));
        assertEquals("Selfie Frames", ((TextView) gallery.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Frames for every selfie", ((TextView) gallery.findViewById(R.id.app_desc)).getText().toString());
        click(gallery.findViewById(R.id.app_install));
        // Install opens the store page of the promoted package through a market URI.
        assertEquals("market://details?id=com.example.selfieframes", nextStarted(gallery).getDataString());

        // With these two packages marked as installed in the shadow package manager, a newly
        // opened gallery is expected to hide the banner.
        for (String name : new String[]{"com.example.selfieframes", "com.example.quotemaker"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        FunnyPosesActivity again = openFunny(false);
        assertFalse(shown(again.findViewById(R.id.ll_couple_ad)));
    }

    @Test
    public void openedNotificationGoesToItsCategoryOrTheDashboard() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Opening a notification whose data maps the category key to "funny" starts the splash
        // screen. The splash forwards to the gallery for category 5 with FROM_NOTIFICATION set.
        OneSignal.notificationOpened(new OSNotificationOpenedResult(new OSNotificationAction(OSNotificationAction.ActionType.Opened),
                new OSNotification(new JSONObject().put(MyApplication.KEY_CATEGORY, "funny"), null)));
        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = TestSupport.start(SplashActivity.class, splashIntent);
        Intent galleryIntent = nextStarted(splash);
        assertEquals(FunnyPosesActivity.class.getName(), galleryIntent.getComponent().getClassName());
        assertTrue(galleryIntent.getBooleanExtra("FROM_NOTIFICATION", false));
        assertEquals(5, ((CategoryModel) galleryIntent.getSerializableExtra("category")).cat_id);
        PosesServer.requests.clear();
        FunnyPosesActivity gallery = TestSupport.start(FunnyPosesActivity.class, galleryIntent);
        // Two pages are awaited because the newest page is short and pulls in the next one at
        // once; the first must be 3.json.
        await(() -> pages().size() == 2);
        assertEquals(FUNNY_PAGE + "3.json", pages().get(0));

        // A notification with no data still goes through the splash screen, which then opens the
        // dashboard.
        OneSignal.notificationOpened(new OSNotificationOpenedResult(new OSNotificationAction(OSNotificationAction.ActionType.Opened),
                new OSNotification(null, null)));
        SplashActivity plain = TestSupport.start(SplashActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(DashboardActivity.class.getName(), nextStarted(plain).getComponent().getClassName());
    }
}
