/*
 * Shows one pose category as a two-column staggered grid that fills page by page from a Retrofit
 * service. getLatest first fetches how many pages the category has into data, then getPoses
 * requests one page at a time, appending each page to posesArraylist and handing a copy of it to
 * PosesWithAdAdapter. A downward scroll that reaches the end of the grid asks for the next page.
 * The value in no picks the order: "1" counts down from the last page, "3" counts up from page 1,
 * and "2" draws pages not yet requested at random using randomArray and randomNo. The sort buttons
 * clear the list and restart in another order, and a banner promotes the first advertised app that
 * is not installed.
 */
package com.tornevan.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tornevan.R;
import com.tornevan.adapter.PosesWithAdAdapter;
import com.tornevan.font.Brandon_medTextview;
import com.tornevan.interfaces.OnPosesClickListener;
import com.tornevan.model.AdvertiseModel;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.LatestModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.tornevan.utils.Constant;
import com.tornevan.utils.Utils;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FunnyPosesActivity extends BaseActivity implements OnPosesClickListener {
    private String TAG = FunnyPosesActivity.class.getName();
    @BindView(R.id.cp_progress)
    CircularProgressIndicator cpProgress;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    private TextView tvCatHeader;

    @BindView(R.id.ll_recyclerview)
    LinearLayout llRecyclerview;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    /**
     * catName is the server category string from getCatName, sent with every getLatest and
     * getPoses call; it stays null when the intent has no category extra or the id is outside 0 to
     * 6.
     */
    private String urlString, catName;
    private CategoryModel categoryModel;
    private TimelineModel posesModel;
    private LatestModel latestModel;
    /**
     * data holds the page count parsed from the getLatest reply and bounds every order; count is
     * the page last requested in newest or oldest order. With data = 5, newest requests 5, 4, 3,
     * 2, 1 and oldest requests 1, 2, 3, 4, 5.
     */
    private int data, count;
    /**
     * Selects the order: "1" newest first, "2" random, "3" oldest first. It stays null until
     * callApi finds a network, and the scroll listener treats null like "3".
     */
    private String no;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private int lastVisibleItem;
    private int visibleItemCount;
    /**
     * Set before a scroll-triggered page request and cleared when getPoses gets its reply or
     * fails, so a scroll cannot start a second request meanwhile.
     */
    private boolean loading;
    /**
     * pastVisibleItems is the first visible position in the first column only, so the end test in
     * the scroll listener is measured from that column.
     */
    private int pastVisibleItems, totalItemCount;
    /**
     * Every item loaded so far in the current order. clearArrayList replaces it with a new list
     * object, and that identity change is what lets getPoses recognise replies to older requests.
     */
    private ArrayList<TimelineModel.Data> posesArraylist = new ArrayList<>();
    private PosesWithAdAdapter posesAdapter;
    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    /**
     * True while the sort panel llCategory is shown; ll_sort flips it.
     */
    private Boolean isOpen = false;
    @BindView(R.id.ll_random)
    LinearLayout cvRandom;
    @BindView(R.id.ll_normal)
    LinearLayout cvNormal;
    @BindView(R.id.ll_oldest)
    LinearLayout cvOldest;
    @BindView(R.id.ll_category)
    LinearLayout llCategory;
    /**
     * Suppresses the sort toast for the first tap on newest or random only; any later tap on
     * either button shows it.
     */
    private boolean isFirstTime = true;
    /**
     * randomArray lists page numbers 1 to data for random order; randomNo holds the ones already
     * requested, so getUnrequestedPage draws from the difference.
     */
    ArrayList<Integer> randomArray = new ArrayList<>();
    ArrayList<Integer> randomNo = new ArrayList<>();
    /**
     * Read from the intent; it makes callApi start in newest order and makes back and ll_back open
     * the dashboard instead of only finishing.
     */
    boolean isFromNotification = false;
    /**
     * The copy of posesArraylist last handed to the adapter; a new copy is made for each page, so
     * each refresh receives a new list.
     */
    private ArrayList<Object> list=new ArrayList<>();
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 30 the status bar is hidden through the decor view's WindowInsetsController;
        // older versions use the FLAG_FULLSCREEN window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowInsetsController insetsController = getWindow().getDecorView().getWindowInsetsController();
            assert insetsController != null;
            insetsController.hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_funny_poses);

        // Views must be bound before init runs, since init configures recyclerview and reads the
        // other views.
        ButterKnife.bind(this);
        init();

        if (getIntent().hasExtra(Constant.FROM_NOTIFICATION)) {
            isFromNotification = getIntent().getBooleanExtra(Constant.FROM_NOTIFICATION, false);
        }
        // The category must be read before callApi, because getLatest sends catName. Without the
        // extra, catName stays null and the header keeps its layout text.
        if (getIntent().hasExtra("category")) {
            categoryModel = (CategoryModel) getIntent().getSerializableExtra("category");
            if (categoryModel != null) {
                catName = getCatName(categoryModel.cat_id);
                tvCatHeader.setText(getHeaderName(categoryModel.cat_id));
            }
        }
        callApi();
        // Highlights the chip for the order callApi chose: random when no is "2", newest
        // otherwise, which includes the offline case where no is still null.
        if (TextUtils.equals(no, "2")) {
            cvNormal.setBackgroundResource(R.drawable.round_corners_white);
            cvRandom.setBackgroundResource(R.drawable.round_corners_purple);
            cvOldest.setBackgroundResource(R.drawable.round_corners_white);

        } else {
            cvNormal.setBackgroundResource(R.drawable.round_corners_purple);
            cvRandom.setBackgroundResource(R.drawable.round_corners_white);
            cvOldest.setBackgroundResource(R.drawable.round_corners_white);

        }
    }

    /**
     * Checks the network through getCurrentNetwork, picks the starting order and fetches the page
     * count. Offline it shows only the retry panel, and tv_retry calls this again.
     */
    public void callApi() {
        if (getCurrentNetwork(this)) {
            llRetry.setVisibility(View.GONE);
            llRecyclerview.setVisibility(View.VISIBLE);
            if (isFromNotification){
                no="1";
            }else {
                no="2";
            }

            llCategory.setEnabled(false);
            getLatest(catName);

        } else {
            llRetry.setVisibility(View.VISIBLE);
            llRecyclerview.setVisibility(View.GONE);
        }
    }

    public void init() {
        // arrayList is set only when the stored ad data has status 1; otherwise it stays null,
        // which onResume checks before use.
        if(Utils.getAdData(this) != null) {
            adModel = Utils.getAdData(this);
            if(adModel.status==1){
                arrayList = new ArrayList<>(adModel.data);
            }

        }
        posesArraylist = new ArrayList<>();
        tvCatHeader = findViewById(R.id.tv_cat_header);
        RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Change animations are turned off and then the animator is removed entirely, so adapter
        // refreshes redraw items without animation.
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.setItemAnimator(null);
        // Two columns laid out vertically; item heights may differ per column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        posesAdapter = new PosesWithAdAdapter(this, this);
        recyclerview.setAdapter(posesAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked. The end is in view when visible children plus
                // the first visible position reach the item count: with 6 children, first position
                // 14 and 20 items, 6 + 14 >= 20 triggers the next page.
                if (dy > 0) {
                    RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
                    if (animator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                    }
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    int[] firstVisibleItemPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItemPositions != null && firstVisibleItemPositions.length > 0) {
                        pastVisibleItems = firstVisibleItemPositions[0];
                    }
                    // loading keeps a second page request from starting until getPoses has its
                    // reply or fails.
                    if (!loading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Newest order steps count down while it is above 1, random order
                            // draws an unrequested page, and any other value of no steps count up
                            // while it is below data.
                            if (TextUtils.equals(no, "1")) {
                                if (count > 1) {
                                    loading = true;
                                    count = count - 1;
                                    getPoses(count, catName);
                                }
                            } else if (TextUtils.equals(no ,"2")) {
                                if (data > 1) {
                                    if (randomArray != null) {
                                        // loading is set only when a page was actually requested;
                                        // once every page has been drawn it stays false and no
                                        // request goes out.
                                        loading = getUnrequestedPage(catName);
                                    }
                                }
                            } else {
                                if (count < data) {
                                    loading = true;
                                    count = count + 1;
                                    getPoses(count, catName);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * GET LATEST POSES GALLERY
     */
    private void getLatest(String category_name) {
        // Fetches the category's page count, stores it in data and count, then starts the first
        // page for the current order: the last page for newest, a random page for random.
        cpProgress.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.generateService(ApiService.class);
        Call<LatestModel> call = service.getLatest(category_name);
        call.enqueue(new Callback<LatestModel>() {
            @Override
            public void onResponse(Call<LatestModel> call, Response<LatestModel> response) {
                try {
                    cpProgress.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        Log.e(TAG, "LATEST SUCCESS");
                        latestModel = response.body();
                        if (latestModel.status == 1) {
                            // Integer.parseInt throws on a non-numeric data field; the catch below
                            // then leaves data and count unchanged.
                            data = Integer.parseInt(latestModel.data);
                            count = data;
                            // With data 4, randomArray gains [1, 2, 3, 4] and one of them, say 3,
                            // is requested and recorded in randomNo. With a single page, page 1 is
                            // requested directly and randomArray is not filled here.
                            if (TextUtils.equals(no, "2")) {
                                if (data > 1) {
                                    for (int i = 1; i <= data; i++) {
                                        randomArray.add(i);
                                    }
                                } else if (data == 1) {
                                    getPoses(count, category_name);
                                }
                                if (randomArray != null) {
                                    if (randomArray.size() > 0) {
                                        // randomNo is reset before the first draw so picks from an
                                        // earlier load do not exclude pages.
                                        randomNo.clear();
                                        randomNo = new ArrayList<>();
                                        int num = getRandom(randomArray);
                                        getPoses(num, category_name);
                                        randomNo.add(num);
                                    }
                                }
                            } else {
                                getPoses(count, category_name);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No page count came back (an error, another status or an unreadable body): the
                // retry panel offers to ask again.
                if (count == 0) {
                    llRetry.setVisibility(View.VISIBLE);
                    llRecyclerview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<LatestModel> call, Throwable t) {
                // A failed call hides the spinner and shows the retry panel, whatever count held
                // before.
                Log.e(TAG, t.toString());
                cpProgress.setVisibility(View.GONE);
                llRetry.setVisibility(View.VISIBLE);
                llRecyclerview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * GET POSES
     */
    private void getPoses(int position, String category_name) {
        // Requests one page for category_name and, on a status-1 reply with data, appends it and
        // refreshes the adapter; replies with no data roll back the page bookkeeping through
        // pageFailed.
        cpProgress.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.generateService(ApiService.class);
        Call<TimelineModel> call = service.getPoses(category_name, String.valueOf(position));
        // Captured so both callbacks can compare identity with posesArraylist; clearArrayList
        // swaps in a new list when the order changes.
        ArrayList<TimelineModel.Data> target = posesArraylist;
        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {
                // A sort change since the request has cleared the list: its reply is dropped.
                if (target != posesArraylist) return;
                try {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "POSES SUCCESS");
                        posesModel = response.body();
                        if (response.body() != null) {
                            if (posesModel.status == 1) {
                                if (posesModel.data != null) {
                                    posesArraylist.addAll(posesModel.data);
                                    // The adapter is refreshed with a new copy of everything
                                    // loaded so far, not only the new page.
                                    list=new ArrayList<>(posesArraylist);
                                    if (list.size() >0) {
                                        posesAdapter.doRefresh(list);
                                        // A reply under 10 items is followed at once by the next
                                        // page in the same order, because paging otherwise waits
                                        // for a downward scroll. In newest order with count 3, a
                                        // reply of 4 items requests page 2 straight away.
                                        if (TextUtils.equals(no, "1")) {
                                            if (posesModel.data.size() < 10) {
                                                if (count > 1) {
                                                    count = count - 1;
                                                    getPoses(count, category_name);
                                                }
                                            }
                                        } else if (TextUtils.equals(no, "2")) {
                                            if (posesModel.data.size() < 10) {
                                                if (data > 1) {
                                                    if (randomArray != null) {
                                                        // The return value is not needed here: if no page is
                                                        // left nothing is requested, and loading is reset
                                                        // below either way.
                                                        getUnrequestedPage(category_name);
                                                    }
                                                }
                                            }
                                        } else if (TextUtils.equals(no, "3")) {
                                            if (posesModel.data.size() < 10) {
                                                if (data > 1) {
                                                    if (count < data) {
                                                        count = count + 1;
                                                        getPoses(count, category_name);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any reply lacking a status-1 body with data counts as a failed page, so
                // pageFailed can undo the step made for it.
                if (!response.isSuccessful() || response.body() == null || response.body().status != 1 || response.body().data == null) {
                    pageFailed(position);
                }
                // loading is reset here, once per reply, an error too, including replies that
                // start another request above, and in onFailure.
                if (cpProgress.getVisibility() == View.VISIBLE) {
                    loading = false;
                    cpProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                Log.e(TAG, t.toString());
                if (target != posesArraylist) return;
                pageFailed(position);
                loading = false;
                cpProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Random order: requests a page drawn among those not yet requested. Returns false, having
     * requested nothing, when none is left.
     */
    private boolean getUnrequestedPage(String category_name) {
        // Copies randomArray and removes the pages already drawn: with pages [1, 2, 3, 4, 5] and
        // randomNo [3, 5], the draw is among [1, 2, 4]. The pick is recorded only after its
        // request is started.
        ArrayList<Integer> left = new ArrayList<>(randomArray);
        left.removeAll(randomNo);
        if (left.isEmpty()) {
            return false;
        }
        int num = getRandom(left);
        getPoses(num, category_name);
        randomNo.add(num);
        return true;
    }

    /**
     * A page that brought nothing back is not counted as loaded, so the next scroll asks for it
     * again: random order forgets the pick, the other orders step count back past it.
     */
    private void pageFailed(int position) {
        // In random order the pick is forgotten so it can be drawn again. In newest order with
        // count 4, a failed page 4 sets count back to 5 and the next scroll requests 4 again; in
        // oldest order a failed page 3 sets count to 2. When position differs from count, another
        // page has been requested since, and count is left alone.
        if (TextUtils.equals(no, "2")) {
            randomNo.remove(Integer.valueOf(position));
        } else if (position == count) {
            count = TextUtils.equals(no, "1") ? count + 1 : count - 1;
        }
    }

    /**
     * GET HEADER NAME FOR REFERENCE VIA CATEGORY NO
     */
    public String getHeaderName(int catId) {
        // Maps ids 0 to 6 to header string resources; any other id returns null.
        String header = null;

        if (catId == 0) {
            header = getResources().getString(R.string.mask_pose);
        } else if (catId == 1) {
            header = getResources().getString(R.string.casual_pose);
        } else if (catId == 2) {
            header = getResources().getString(R.string.hot_pose);
        } else if (catId == 3) {
            header = getResources().getString(R.string.faceless_pose);
        } else if (catId == 4) {
            header = getResources().getString(R.string.creative_pose);
        } else if (catId == 5) {
            header = getResources().getString(R.string.funny_pose);
        } else if (catId == 6) {
            header = getResources().getString(R.string.travel_pose);
        }
        return header;
    }

    /**
     * ON ITEM CLICK LISTENER FOR POSES
     */
    @Override
    public void onPosesClickListener(TimelineModel.Data data, int position) {
        // interstitial.showAdOnClick is called before opening DetailPhotoActivity with the tapped
        // item as the "model" extra.
        interstitial.showAdOnClick();
        Intent detailPhotoIntent = new Intent(FunnyPosesActivity.this, DetailPhotoActivity.class);
        detailPhotoIntent.putExtra("model", data);
        startActivity(detailPhotoIntent);
    }

    /**
     * ON ITEM CLICK FOR TAGNAMES
     */
    @Override
    public void onTagClick(TimelineModel.Data data, String tagName) {
        // Opens TagViewActivity with the tapped tag under the "keyword" extra; the data argument
        // is not used.
        interstitial.showAdOnClick();
        Intent tagViewIntent = new Intent(FunnyPosesActivity.this, TagViewActivity.class);
        tagViewIntent.putExtra("keyword", tagName);
        startActivity(tagViewIntent);
    }

    @OnClick({R.id.ll_normal, R.id.ll_random, R.id.ll_oldest, R.id.tv_retry, R.id.ll_sort, R.id.ll_back,R.id.app_install})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // From a notification, back leads to DashboardActivity before this screen
                // finishes; otherwise it only finishes.
                if (isFromNotification){
                    Intent intent = new Intent(FunnyPosesActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.tv_retry:
                // Retry repeats the whole start-up path through callApi, or shows a toast while
                // still offline.
                if (getCurrentNetwork(this)) {
                    callApi();
                } else {
                    Toast.makeText(FunnyPosesActivity.this, getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_sort:
                // The sort panel opens only with a network; the slide animation runs only when it
                // opens.
                if (getCurrentNetwork(this)) {
                    if (isOpen) {
                        isOpen = false;
                        llCategory.setVisibility(View.GONE);
                    } else {
                        isOpen = true;
                        llCategory.setVisibility(View.VISIBLE);
                        setAnimation(llCategory);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_normal:
                // clearArrayList runs first so getPoses drops any reply still pending from the
                // previous order by its identity check.
                clearArrayList();
                interstitial.showAdOnClick();
                cvNormal.setBackgroundResource(R.drawable.round_corners_purple);
                cvRandom.setBackgroundResource(R.drawable.round_corners_white);
                cvOldest.setBackgroundResource(R.drawable.round_corners_white);
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    Toast.makeText(FunnyPosesActivity.this, "Sorted by Newest First", Toast.LENGTH_LONG).show();
                }
                no = "1";
                // Newest order restarts from the last page, data.
                count = data;
                getPoses(count, catName);
                break;
            case R.id.ll_oldest:
                clearArrayList();
                interstitial.showAdOnClick();
                cvNormal.setBackgroundResource(R.drawable.round_corners_white);
                cvRandom.setBackgroundResource(R.drawable.round_corners_white);
                cvOldest.setBackgroundResource(R.drawable.round_corners_purple);
                Toast.makeText(FunnyPosesActivity.this, "Sorted by Oldest First", Toast.LENGTH_LONG).show();
                no = "3";
                // Oldest order restarts from page 1.
                count = 1;
                getPoses(count, catName);
                break;
            case R.id.ll_random:
                clearArrayList();
                interstitial.showAdOnClick();
                cvNormal.setBackgroundResource(R.drawable.round_corners_white);
                cvRandom.setBackgroundResource(R.drawable.round_corners_purple);
                cvOldest.setBackgroundResource(R.drawable.round_corners_white);
                if (isFirstTime) {
                    isFirstTime = false;
                } else {
                    Toast.makeText(FunnyPosesActivity.this, "Sorted by Random", Toast.LENGTH_LONG).show();
                }
                no = "2";
                // Fills randomArray with pages 1 to data and draws a first page as getLatest does;
                // with a single page, page count is requested directly.
                if (data > 1) {
                    for (int i = 1; i <= data; i++) {
                        randomArray.add(i);
                    }
                } else if (data == 1) {
                    getPoses(count, catName);
                }
                if (randomArray != null) {
                    if (randomArray.size() > 0) {
                        randomNo.clear();
                        randomNo = new ArrayList<>();
                        int num = getRandom(randomArray);
                        getPoses(num, catName);
                        randomNo.add(num);
                    }
                }
                break;
            case R.id.app_install:
                interstitial.showAdOnClick();
                // Opens the store page of the first advertised app that is not installed, then
                // stops: the inner break leaves the loop, the outer one leaves the switch. A
                // device with no app for market links raises ActivityNotFoundException, shown as a
                // toast.
                for (int j = 0; j < arrayList.size(); j++) {
                    if (!appInstalledOrNot(arrayList.get(j).packagename)){
                        Uri uri = Uri.parse("market://details?id=" + arrayList.get(j).packagename);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, "unable to find this app on playstore", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }
                }
                break;
        }
    }

    private boolean appInstalledOrNot(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package it cannot find, which is how a
        // missing app is detected.
        PackageManager packageManager = getPackageManager();
        boolean app_installed = false;
        try {
            packageManager.getPackageInfo(packageName, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public void setAnimation(View viewToAnimate) {
        // Loads the slide_up animation, forces its duration to 500 ms and starts it on the given
        // view.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animation.setDuration(500);
        viewToAnimate.setAnimation(animation);
        viewToAnimate.animate();
        animation.start();
    }

    public static int getRandom(ArrayList<Integer> array) {
        // Returns a uniformly drawn element of array, not an index; each caller here passes a list
        // it has checked is non-empty.
        int rnd;
        if (!array.isEmpty()) {
            Random rand = new Random();
            int index = rand.nextInt(array.size());
            rnd = array.get(index);
        } else {
            rnd = array.get(0);
        }
        return rnd;
    }

    public void clearArrayList(){

        // Both lists are replaced with new objects as well as cleared; the new posesArraylist
        // identity makes any pending getPoses reply stale. The adapter is then refreshed with the
        // empty list.
        list.clear();
        list = new ArrayList<>();
        posesArraylist.clear();
        posesArraylist = new ArrayList<>();
        posesAdapter.doRefresh(list);
    }

    @Override
    public void onBackPressed() {
        // Same behaviour as ll_back: from a notification it opens DashboardActivity before
        // finishing.
        if (isFromNotification){
            Intent intent = new Intent(FunnyPosesActivity.this, DashboardActivity.class);
            startActivity(intent);
            finish();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests on the application context when this screen is destroyed.
        Glide.with(getApplicationContext()).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner follows what is installed now. Installed apps hide
        // the banner as the loop passes them and the first app not installed shows it and stops
        // the loop, so when every app is installed the banner stays hidden.
        if (arrayList!=null){
            for (int i = 0; i < arrayList.size(); i++) {
                if (appInstalledOrNot(arrayList.get(i).packagename)) {
                    llCoupleAd.setVisibility(View.GONE);
                } else {
                    llCoupleAd.setVisibility(View.VISIBLE);
                    Glide.with(this).load(arrayList.get(i).url)
                            .into(appImage);

                    appName.setText(arrayList.get(i).name);
                    appDesc.setText(arrayList.get(i).description);
                    break;
                }
            }
        }

    }

    public String getCatName(int catId){
        // Maps ids 0 to 6 to the category strings sent to the server calls; any other id returns
        // null.
        String categoryName=null;
        if (catId==0){
            categoryName= "mask";
        }else if (catId==1){
            categoryName= "causal";
        }else if (catId==2){
            categoryName= "hot";
        }else if (catId==3){
            categoryName= "faceless";
        }else if (catId==4){
            categoryName= "creative";
        }else if (catId==5){
            categoryName= "funny";
        }else if (catId==6){
            categoryName= "travel";
        }
        return categoryName;
    }
    /**
     * Advertised apps from Utils.getAdData; init sets this only when the data's status is 1.
     */
    private ArrayList<AdvertiseModel.Data> arrayList;
    private AdvertiseModel adModel;

    @BindView(R.id.app_desc)
    Brandon_medTextview appDesc;
    @BindView(R.id.app_install)
    LinearLayout appInstall;
    @BindView(R.id.app_image)
    ImageView appImage;
    @BindView(R.id.app_name)
    Brandon_medTextview appName;
    @BindView(R.id.ll_couple_ad)
    RelativeLayout llCoupleAd;
}
