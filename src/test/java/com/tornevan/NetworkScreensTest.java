/*
 * Exercises the screens that page photos from the local server: the dashboard's home tab, the
 * trending tab, the tag screen and search. Each paged list is filled by scrolling to its end, and
 * the server's request log shows which cursors were requested and that paging stops after a short
 * last page. Offline starts show retry panels, failed pages recover on the next scroll, and taps
 * on tags, photos, categories and suggestions are checked through the intents they start.
 */
package com.tornevan;

import static com.tornevan.TestSupport.await;
import static com.tornevan.TestSupport.click;
import static com.tornevan.TestSupport.count;
import static com.tornevan.TestSupport.failedPage;
import static com.tornevan.TestSupport.item;
import static com.tornevan.TestSupport.network;
import static com.tornevan.TestSupport.nextStarted;
import static com.tornevan.TestSupport.requests;
import static com.tornevan.TestSupport.scrollToEnd;
import static com.tornevan.TestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevan.host.PosesServer;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DashboardActivity;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.FunnyPosesActivity;
import com.tornevan.ui.SearchActivity;
import com.tornevan.ui.TagViewActivity;
import com.victor.loading.rotate.RotateLoading;

import org.junit.Test;

import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetworkScreensTest extends TestSupport {

    @Test
    public void homeTabPagesItsFeedByCursorAndOpensTagsPhotosAndSearch() {
        DashboardActivity dashboard = TestSupport.start(DashboardActivity.class);
        View home = AppStartTest.shownFragment(dashboard).getView();
        RecyclerView feed = home.findViewById(R.id.recyclerview);
        await(() -> count(feed) == 10);
        View first = item(feed, 0);
        assertTrue(shown(first.findViewById(R.id.fl_photo_tags)));
        // A page answered with an error hides the spinner and lets the next scroll ask again.
        failedPage(500, feed, () -> !shown(home.findViewById(R.id.cp_progress)));
        // Cleared after the failed attempt, so only the successful page requests are compared
        // below.
        PosesServer.requests.clear();
        // Pages of ten arrive until the fifth, which holds two, 42 in all. The four requests carry
        // photo_id=10, 20, 30 and 40, one for each scroll.
        for (int expected : new int[]{20, 30, 40, 42}) {
            scrollToEnd(feed);
            await(() -> count(feed) == expected);
        }
        assertEquals(List.of("/index.php/api/timeline?photo_id=10", "/index.php/api/timeline?photo_id=20",
                "/index.php/api/timeline?photo_id=30", "/index.php/api/timeline?photo_id=40"), timelineRequests());
        // Once a page comes back short, a further scroll asks for nothing, so the count stays at
        // four.
        scrollToEnd(feed);
        assertEquals(4, timelineRequests().size());

        // Tags sit in their own list on the home view. The tag text begins with #, and the tag
        // screen receives the keyword without it.
        RecyclerView tags = home.findViewById(R.id.rv_tag);
        await(() -> count(tags) > 0);
        TextView tag = (TextView) item(tags, 0);
        click(tag);
        Intent tagIntent = nextStarted(dashboard);
        assertEquals(TagViewActivity.class.getName(), tagIntent.getComponent().getClassName());
        assertEquals(tag.getText().toString(), "#" + tagIntent.getStringExtra("keyword"));

        click(item(feed, 0).findViewById(R.id.iv_photo));
        Intent detail = nextStarted(dashboard);
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        // The first feed item is the photo with id "1".
        assertEquals("1", ((TimelineModel.Data) detail.getSerializableExtra("model")).photo_id);

        click(home.findViewById(R.id.ll_search));
        assertEquals(SearchActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    private static List<String> timelineRequests() {
        return requests("/index.php/api/timeline");
    }

    @Test
    public void homeTabOfflineShowsRetryThatToastsWhileStillOffline() {
        network(false);
        DashboardActivity dashboard = TestSupport.start(DashboardActivity.class);
        View home = AppStartTest.shownFragment(dashboard).getView();
        assertTrue(shown(home.findViewById(R.id.ll_retry)));
        // While still offline, retry shows a toast and leaves the retry panel up.
        click(home.findViewById(R.id.tv_retry));
        assertEquals(dashboard.getString(R.string.plz_chk_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home.findViewById(R.id.ll_retry)));

        network(true);
        // Unlike the home screen's, this tab's retry reloads by itself once the network is back,
        // with no pause and resume.
        click(home.findViewById(R.id.tv_retry));
        assertFalse(shown(home.findViewById(R.id.ll_retry)));
        await(() -> count(home.findViewById(R.id.recyclerview)) == 10);
    }

    @Test
    public void trendingTabShowsCategoriesAndTrendingTags() {
        DashboardActivity dashboard = TestSupport.start(DashboardActivity.class);
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Awaited because the tab switch need not be complete when select returns.
        await(() -> AppStartTest.shownFragment(dashboard).getView() != null);
        View trending = AppStartTest.shownFragment(dashboard).getView();
        RecyclerView categories = trending.findViewById(R.id.cat_recyclerview);
        assertEquals(7, count(categories));
        // A new view of the same fragment lists each category once.
        androidx.fragment.app.Fragment fragment = AppStartTest.shownFragment(dashboard);
        // Detaching drops the fragment's view but keeps the instance, and attaching builds a new
        // view, which must still list seven categories rather than a second copy added to the
        // first. commitNow runs each change before it returns.
        dashboard.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        dashboard.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        trending = fragment.getView();
        categories = trending.findViewById(R.id.cat_recyclerview);
        assertEquals(7, count(categories));
        // Item 5 is the Funny category, id 5, named by the cat_funny string.
        click(item(categories, 5));
        Intent gallery = nextStarted(dashboard);
        assertEquals(FunnyPosesActivity.class.getName(), gallery.getComponent().getClassName());
        CategoryModel category = (CategoryModel) gallery.getSerializableExtra("category");
        assertEquals(5, category.cat_id);
        assertEquals(dashboard.getString(R.string.cat_funny), category.name);

        RecyclerView rows = trending.findViewById(R.id.recyclerview);
        // Three trending tags are expected, the first being #smile with six photos in its row.
        await(() -> count(rows) == 3);
        View row = item(rows, 0);
        assertEquals("#smile", ((TextView) row.findViewById(R.id.tv_trending_tag)).getText().toString());
        RecyclerView photos = row.findViewById(R.id.rv_trending_photos);
        assertEquals(6, count(photos));
        click(item(photos, 0).findViewById(R.id.iv_photo));
        Intent detail = nextStarted(dashboard);
        assertEquals(DetailPhotoActivity.class.getName(), detail.getComponent().getClassName());
        // A photo opened from a tag's row carries that tag among its keywords.
        assertTrue(((TimelineModel.Data) detail.getSerializableExtra("model")).keywords.contains("smile"));
    }

    @Test
    public void tagScreenPagesTheTagsPhotosAndRetries() {
        // Started offline with a keyword: the header shows it with a leading #, and retry loads
        // the photos once the network is on.
        network(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagViewActivity.class).putExtra("keyword", "smile");
        TagViewActivity screen = TestSupport.start(TagViewActivity.class, intent);
        assertEquals("#smile", ((TextView) screen.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(shown(screen.findViewById(R.id.ll_retry)));

        network(true);
        click(screen.findViewById(R.id.tv_retry));
        RecyclerView photos = screen.findViewById(R.id.recyclerview);
        await(() -> count(photos) == 10);
        // A page answered with an error, or lost, stops the spinner and lets the next scroll ask again.
        for (int fault : new int[]{500, -1}) {
            failedPage(fault, photos, () -> !((RotateLoading) screen.findViewById(R.id.rotateloading)).isStart());
        }
        PosesServer.requests.clear();
        // Ten, ten, then one. The short third page ends paging, and a further scroll makes no
        // fourth request, so three are counted in all.
        for (int expected : new int[]{20, 30, 31}) {
            scrollToEnd(photos);
            await(() -> count(photos) == expected);
        }
        scrollToEnd(photos);
        assertEquals(3, requests("/index.php/api/tag?photo_id=").size());
    }

    @Test
    public void searchShowsPhotosCategoriesAndSuggestionsAndOpensTags() {
        SearchActivity search = TestSupport.start(SearchActivity.class);
        RecyclerView photos = search.findViewById(R.id.recyclerview);
        RecyclerView categories = search.findViewById(R.id.rv_tag);
        RecyclerView suggestions = search.findViewById(R.id.rv_search);
        // Random tags are offered as suggestions at the start.
        await(() -> count(photos) == 10 && count(suggestions) == 8 && shown(suggestions));
        assertEquals(7, count(categories));
        // Here the first category is Mask.
        assertEquals(search.getString(R.string.cat_mask),
                ((TextView) item(categories, 0).findViewById(R.id.tv_category)).getText().toString());

        EditText field = search.findViewById(R.id.et_search);
        // Searching with an empty field starts nothing.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(nextStarted(search));

        // Typing narrows the suggestions to the single match. tv_arrow copies it into the field
        // without searching, while tv_suggestion opens the tag screen for it.
        field.setText("smi");
        await(() -> count(suggestions) == 1 && shown(suggestions));
        assertTrue(shown(search.findViewById(R.id.ll_remove)));
        View suggestion = item(suggestions, 0);
        click(suggestion.findViewById(R.id.tv_arrow));
        assertEquals("smile", field.getText().toString());
        click(suggestion.findViewById(R.id.tv_suggestion));
        assertEquals("smile", nextStarted(search).getStringExtra("keyword"));

        // A typed word that is not among the suggestions is still searched as a keyword.
        field.setText("jump");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = nextStarted(search);
        assertEquals(TagViewActivity.class.getName(), typed.getComponent().getClassName());
        assertEquals("jump", typed.getStringExtra("keyword"));

        click(search.findViewById(R.id.ll_remove));
        assertEquals("", field.getText().toString());

        // Focusing the field again brings the suggestions back. The first back press only hides
        // them and shows the photos again, leaving the screen open, while ll_back finishes it.
        field.clearFocus();
        field.requestFocus();
        assertTrue(shown(suggestions));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(shown(suggestions));
        assertTrue(photos.isShown());
        assertFalse(search.isFinishing());
        click(search.findViewById(R.id.ll_back));
        assertTrue(search.isFinishing());
    }
}
