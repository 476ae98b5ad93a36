/*
 * Robolectric tests that drive the photo detail screen, the photo pager and the dashboard's
 * favourite tab against the local PosesServer, and check what each screen shows, what it starts
 * and what it writes. The photo helper builds the TimelineModel.Data that openDetail hands over as
 * the "model" extra. The tests read the results back through Robolectric shadows: started intents,
 * dialogs, toasts, drawable resource ids and requested permissions. downloadShareAndSetAs is
 * shared by the detail test and the pager test, and compares saved and shared files with the bytes
 * the server gives for the same path. The static setup and the @After settle step come from
 * TestSupport.
 */
package com.tornevan;

import static com.tornevan.TestSupport.await;
import static com.tornevan.TestSupport.click;
import static com.tornevan.TestSupport.count;
import static com.tornevan.TestSupport.item;
import static com.tornevan.TestSupport.nextStarted;
import static com.tornevan.TestSupport.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tornevan.fragment.FavouriteFragment;
import com.tornevan.host.PosesServer;
import com.tornevan.model.PosesModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DashboardActivity;
import com.tornevan.ui.DetailActivity;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.ProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest extends TestSupport {
    /**
     * The order matters: assertArrayEquals compares it with the permissions the screen requests,
     * and the same array is granted and passed back as the permission result.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The url is the relative "photos/<id>.png" path, so served() can fetch the same bytes for
     * comparison. The favourites database looks photos up by this url.
     */
    private static TimelineModel.Data photo(String id, String keywords) {
        TimelineModel.Data data = new TimelineModel.Data();
        data.photo_id = id;
        data.url = "photos/" + id + ".png";
        data.keywords = keywords;
        data.width = "300";
        data.height = "400";
        return data;
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and first loads
     * are ready on return.
     */
    private static DetailPhotoActivity openDetail(TimelineModel.Data data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPhotoActivity.class).putExtra("model", data);
        return TestSupport.start(DetailPhotoActivity.class, intent);
    }

    /**
     * Gives the resource id the ImageView's current drawable was created from, so a test can
     * compare it with R.drawable ids to tell the filled heart or the pause icon from the plain
     * one.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * start() returns the server base ending in "/", so "photos/2.png" becomes a full URL. The
     * bytes read here are the expected content of downloaded and shared files.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(PosesServer.start() + url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void detailShowsPhotoTagsAndRelatedPhotos() {
        // The request log is cleared so that the single-call checks below count only this test's
        // requests. Glide is torn down so that the main photo is loaded again rather than taken
        // from an earlier instance.
        PosesServer.requests.clear();
        Glide.tearDown();
        DetailPhotoActivity detail = openDetail(photo("1", "funny,jump,sitting,smile"));
        ViewGroup tags = detail.findViewById(R.id.fl_tags);
        // "funny,jump,sitting,smile" splits into four tags. Child 1 is the second keyword, shown
        // with a leading "#".
        assertEquals(4, tags.getChildCount());
        TextView jump = (TextView) tags.getChildAt(1);
        assertEquals("#jump", jump.getText().toString());
        click(jump);
        // The keyword handed to the started screen has no "#".
        assertEquals("jump", nextStarted(detail).getStringExtra("keyword"));

        RecyclerView related = detail.findViewById(R.id.rv_related_images);
        await(() -> count(related) > 0);
        // The related list is asked for once, with cursor photo_id=0 and the photo's keywords
        // URL-encoded, so each comma is sent as %2C.
        assertEquals(1, TestSupport.requests("/index.php/api/tag?photo_id=0&keywords=funny%2Cjump%2Csitting%2Csmile").size());
        assertEquals(9, count(related));
        // await is used because the image load finishes off the main thread. The check ensures the
        // main photo was requested exactly once.
        await(() -> TestSupport.requests("/photos/1.png").size() == 1);
        click(item(related, 0).findViewById(R.id.iv_photo));
        TimelineModel.Data next = (TimelineModel.Data) nextStarted(detail).getSerializableExtra("model");
        // Tapping a related photo opens a detail for some photo other than the current one.
        assertFalse(next.photo_id.equals("1"));

        click(detail.findViewById(R.id.ll_back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void heartSavesAndRemovesTheFavourite() {
        // A closed database is opened afresh when the screen asks for it.
        MyApplication.getAppInstance().getDatabase().closeDatabase();
        TimelineModel.Data data = photo("3", "funny,jump,city,smile");
        DetailPhotoActivity detail = openDetail(data);
        ImageView heart = detail.findViewById(R.id.iv_fav);
        // The heart starts unfilled because photo 3 is not yet saved in this test.
        assertEquals(R.drawable.ic_favourite, drawable(heart));
        click(detail.findViewById(R.id.ll_favourite));
        assertEquals(R.drawable.ic_favourite_fill, drawable(heart));
        assertTrue(shown(detail.findViewById(R.id.ll_fav_msg)));
        // Advancing the main looper's clock by one second is enough for the saved message to hide
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(detail.findViewById(R.id.ll_fav_msg)));
        assertTrue(MyApplication.getAppInstance().getDatabase().isFavImageExists(data.url));

        // A fresh screen for the same data must read the saved state back from the database.
        // Tapping the heart again removes the row.
        DetailPhotoActivity reopened = openDetail(data);
        assertEquals(R.drawable.ic_favourite_fill, drawable(reopened.findViewById(R.id.iv_fav)));
        click(reopened.findViewById(R.id.ll_favourite));
        assertEquals(R.drawable.ic_favourite, drawable(reopened.findViewById(R.id.iv_fav)));
        assertFalse(MyApplication.getAppInstance().getDatabase().isFavImageExists(data.url));
    }

    @Test
    public void favouriteTabListsSavedPhotosAndOpensThem() {
        // The two photos are saved in this order. The grid below lists photo 3 at position 0 and
        // photo 4 at position 1.
        openDetail(photo("3", "funny,jump,city,smile")).findViewById(R.id.ll_favourite).performClick();
        openDetail(photo("4", "travel,smile,friends")).findViewById(R.id.ll_favourite).performClick();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = controller.get();
        ((com.google.android.material.tabs.TabLayout) dashboard.findViewById(R.id.tab_layout)).getTabAt(2).select();
        await(() -> AppStartTest.shownFragment(dashboard) instanceof FavouriteFragment);
        View favourites = AppStartTest.shownFragment(dashboard).getView();
        assertFalse(shown(favourites.findViewById(R.id.ll_no_fav_images)));
        RecyclerView grid = favourites.findViewById(R.id.recyclerview);
        assertEquals(2, count(grid));

        click(item(grid, 1).findViewById(R.id.iv_photo));
        Intent opened = nextStarted(dashboard);
        assertEquals("photos/4.png", ((TimelineModel.Data) opened.getSerializableExtra("model")).url);
        // The first tag of photo 4 ("travel,smile,friends") is "travel", and tapping it opens
        // TagViewActivity with that keyword.
        click(((ViewGroup) item(grid, 1).findViewById(R.id.fl_photo_tags)).getChildAt(0));
        Intent tag = nextStarted(dashboard);
        assertEquals(TagViewActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("travel", tag.getStringExtra("keyword"));
        click(favourites.findViewById(R.id.tv_privacy_policy));
        Intent policy = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://privacy.example/policy/", policy.getDataString());

        // A favourite removed on the detail screen opened from the tab is gone when the dashboard comes back.
        for (int left = 1; left >= 0; left--) {
            // The first pass opens photo 4 from the intent at 154, and the second pass opens photo
            // 3 from the intent taken at 175. Pausing and stopping the dashboard first, then
            // restarting it, checks that the list is reloaded on return. After the second removal
            // the list is empty and the no-favourites view shows.
            DetailPhotoActivity detail = TestSupport.start(DetailPhotoActivity.class, opened);
            controller.pause().stop();
            click(detail.findViewById(R.id.ll_favourite));
            controller.restart().start().resume();
            assertEquals(left == 0, shown(favourites.findViewById(R.id.ll_no_fav_images)));
            if (left > 0) {
                assertEquals(left, count(grid));
                click(item(grid, 0).findViewById(R.id.iv_photo));
                opened = nextStarted(dashboard);
            }
        }
    }

    @Test
    public void withoutStoragePermissionItAsksAndExplainsARefusal() {
        // No permissions are granted in this test, so each storage action goes through the request
        // path.
        DetailPhotoActivity detail = openDetail(photo("2", "casual,street,sunset"));
        click(detail.findViewById(R.id.ll_download));
        assertEquals(DetailPhotoActivity.REQUEST_WRITE, shadowOf(detail).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        // The first request only asks for the permissions; no explanation dialog appears until a
        // result arrives.
        assertNull(ShadowDialog.getLatestDialog());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // A denial without a rationale makes the dialog offer "Settings", and its button opens the
        // app's details page by package URI.
        detail.onRequestPermissionsResult(DetailPhotoActivity.REQUEST_WRITE, STORAGE, denied);
        assertEquals("Settings", dialogButton());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtok)).performClick();
        assertEquals("package:com.photoposes", nextStarted(detail).getDataString());

        click(detail.findViewById(R.id.ll_share));
        assertEquals(DetailPhotoActivity.REQUEST_SHARE_WRITE, shadowOf(detail).getLastRequestedPermission().requestCode);
        // With a rationale to show, a denial makes the dialog offer "OK" instead, and its button
        // asks again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        detail.onRequestPermissionsResult(DetailPhotoActivity.REQUEST_SHARE_WRITE, STORAGE, denied);
        assertEquals("OK", dialogButton());
        Object asked = shadowOf(detail).getLastRequestedPermission();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtok)).performClick();
        // assertNotSame shows that a new request was recorded, and the next line shows it was made
        // under the share code again.
        assertNotSame(asked, shadowOf(detail).getLastRequestedPermission());
        assertEquals(DetailPhotoActivity.REQUEST_SHARE_WRITE, shadowOf(detail).getLastRequestedPermission().requestCode);
    }

    /**
     * Fails unless the latest dialog is still showing. The label of its txtok button tells which
     * refusal branch was taken.
     */
    private static String dialogButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txtok)).getText().toString();
    }

    /** Download, share and set as, on the detail screen and on the pager, with the permissions granted. */
    private static void downloadShareAndSetAs(Activity screen, View download, View share, View setAs, String id) throws Exception {
        // Each test has a data folder of its own, and FileProvider keeps the first one it saw.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible and read with a null instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The insert log is cleared so that the checks below see only this call's inserts.
        FakeMediaStore.inserted.clear();
        String done = screen.getString(R.string.download_completed);
        // A download or share that fails is neither announced nor kept.
        PosesServer.fault = 500;
        // With fault 500, every server call fails. The waits end once the progress dialog has been
        // dismissed.
        click(download);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(FakeMediaStore.file(1).exists());
        click(share);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The fault is reset before the assertions, so a failing check does not leave later calls
        // failing.
        PosesServer.fault = 0;
        assertNotEquals(done, ShadowToast.getTextOfLatestToast());
        // The failed attempts may have logged inserts, so the log is cleared again and index 0 at
        // 235 is the successful download.
        FakeMediaStore.inserted.clear();

        click(download);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressHUD);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The download is named "_image_<id>.png" under "Pictures", for example "_image_2.png" for
        // photo 2.
        assertEquals("_image_" + id + ".png", FakeMediaStore.inserted.get(0).getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("Pictures", FakeMediaStore.inserted.get(0).getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertArrayEquals(served("photos/" + id + ".png"), Files.readAllBytes(FakeMediaStore.file(1).toPath()));

        click(share);
        // Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT. The stream is a
        // FileProvider URI over a copy in the cache folder.
        Intent chooser = awaitStarted(screen);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.photoposes.provider", stream.getAuthority());
        File shared = new File(screen.getCacheDir(), "PhotoPoses/_image_" + id + ".png");
        assertArrayEquals(served("photos/" + id + ".png"), Files.readAllBytes(shared.toPath()));

        click(setAs);
        Intent attach = ((Intent) awaitStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // Set as wraps ACTION_ATTACH_DATA around the same content URI that share produced.
        assertEquals(stream, attach.getData());
    }

    /**
     * getNextStartedActivity removes each intent from the queue as it returns it. The lambda
     * therefore keeps the non-null one in a one-slot array, since a lambda can only capture an
     * effectively final local.
     */
    private static Intent awaitStarted(Activity screen) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = nextStarted(screen)) != null);
        return started[0];
    }

    @Test
    public void detailDownloadsSharesAndSetsAs() throws Exception {
        // Registers FakeMediaStore under the MediaStore authority, so the download's inserts reach
        // it. Granting both permissions skips the request path tested above.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        DetailPhotoActivity detail = openDetail(photo("2", "casual,street,sunset"));
        // ll_home is the set-as button on this screen.
        downloadShareAndSetAs(detail, detail.findViewById(R.id.ll_download), detail.findViewById(R.id.ll_share),
                detail.findViewById(R.id.ll_home), "2");
    }

    @Test
    public void pagerSlidesShowsTagsAndSavesPerPage() throws Exception {
        ArrayList<TimelineModel.Data> timeline = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3"}) timeline.add(photo(id, "smile,city"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("timeline_data", timeline);
        DetailActivity pager = TestSupport.start(DetailActivity.class, intent);
        androidx.viewpager.widget.ViewPager viewPager = pager.findViewById(R.id.view_pager);
        assertEquals(3, viewPager.getAdapter().getCount());
        // Pages opened from a timeline, without "istag", hide their tags.
        assertFalse(shown(viewPager.getChildAt(0).findViewById(R.id.ll_tags)));

        ImageView play = pager.findViewById(R.id.iv_auto_play);
        click(play);
        assertEquals(R.drawable.pause_button, drawable(play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After 3 s of looper time the pager has moved from page 0 to page 1. After 9.5 s in all
        // it is back at 0, so it wraps after the last of the three pages.
        assertEquals(1, viewPager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(0, viewPager.getCurrentItem());
        click(play);
        assertEquals(R.drawable.play_button, drawable(play));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Once paused, six more seconds leave the page unchanged.
        assertEquals(0, viewPager.getCurrentItem());

        ArrayList<PosesModel.Data> images = new ArrayList<>();
        PosesModel.Data pose = new PosesModel.Data();
        pose.url = "photos/5.png";
        pose.keywords = "casual,smile";
        images.add(pose);
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // "istag" true makes each page show its tags. Child 1 of "casual,smile" is "smile", passed
        // on without "#".
        DetailActivity tagged = TestSupport.start(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("images", images).putExtra("position", 0).putExtra("istag", true));
        View page = ((ViewGroup) tagged.findViewById(R.id.view_pager)).getChildAt(0);
        ViewGroup tags = page.findViewById(R.id.ll_tags);
        assertTrue(shown(tags));
        click(tags.getChildAt(1));
        assertEquals("smile", nextStarted(tagged).getStringExtra("keyword"));
        // The buttons are looked up in the page view, because each pager page has its own copies.
        downloadShareAndSetAs(tagged, page.findViewById(R.id.ll_download), page.findViewById(R.id.ll_share),
                page.findViewById(R.id.ll_home), "5");
    }
}
