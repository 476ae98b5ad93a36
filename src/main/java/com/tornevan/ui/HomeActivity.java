/*
 * Runs the app's home screen. It shows a fixed horizontal row of seven categories and a two-column
 * staggered timeline that loads more photos as the user scrolls, and it also fetches advert data.
 * A cursor is kept in photoId and lastpage: callApi resets both to fetch the first page, each
 * successful response moves photoId to the last photo's id, and the scroll listener asks for the
 * next page until lastpage is 1. The loading flag, which the callbacks clear, keeps a second page
 * request from starting while one is in flight. Clicks on categories, tags and photos each show an
 * interstitial and then open the matching screen.
 */
package com.tornevan.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornevan.R;
import com.tornevan.adapter.CategoryAdapter;
import com.tornevan.adapter.TimelineAdapter;
import com.tornevan.interfaces.OnCategoryClickListener;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.AdvertiseModel;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.tornevan.utils.Constant;
import com.tornevan.utils.Utils;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements OnCategoryClickListener,
        OnTimeLineClickListener {

    @BindView(R.id.cat_recyclerview)
    RecyclerView catRecyclerview;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    private Timer timer;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();

    private TimelineAdapter adapter;
    private String photoId;
    private int currentPage = 0;
    private final long DELAY_MS = 500;
    private final long PERIOD_MS = 3000;
    private Integer[] images = {R.drawable.mask, R.drawable.casual, R.drawable.hot,
            R.drawable.faceless, R.drawable.creative, R.drawable.funny,
            R.drawable.travel};

    private String TAG = "HomeActivity";
    private AdvertiseModel model;
    private boolean loading;
    private int pastVisibleItems, visibleItemCount, lastVisibleItem, totalItemCount;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private int lastpage;
    private ArrayList<AdvertiseModel.Data> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 30 and above, the status bar is hidden through the insets controller. Older
        // versions use the fullscreen window flag, and that flag has to be set before
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getDecorView()
                    .getWindowInsetsController();
            controller.hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_home);
        // Binding must come after setContentView because the views are looked up in the decor
        // view, and init must come after binding because it uses every bound field.
        ButterKnife.bind(this);

        init();
    }

    public void init() {

        catRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(this, this);
        catRecyclerview.setAdapter(categoryAdapter);
        // Each category id matches its index in images, so ids 0 to 6 pair each string resource
        // with the drawable at the same position.
        categoryModels.add(new CategoryModel(0, getResources().getString(R.string.cat_mask), images[0]));
        categoryModels.add(new CategoryModel(1, getResources().getString(R.string.cat_casual), images[1]));
        categoryModels.add(new CategoryModel(2, getResources().getString(R.string.cat_hot), images[2]));
        categoryModels.add(new CategoryModel(3, getResources().getString(R.string.cat_faceless), images[3]));
        categoryModels.add(new CategoryModel(4, getResources().getString(R.string.cat_creative), images[4]));
        categoryModels.add(new CategoryModel(5, getResources().getString(R.string.cat_funny), images[5]));
        categoryModels.add(new CategoryModel(6, getResources().getString(R.string.cat_travel), images[6]));

        categoryAdapter.doRefresh(categoryModels);


        llLike.setOnClickListener(v -> {
            // The market scheme opens the store app directly; if no installed app handles it,
            // startActivity throws and the toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "unable to find this app on playstore", Toast.LENGTH_SHORT).show();

            }
        });


        /*<------------Timeline recyclerview Start-------------->*/
        RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.setItemAnimator(null);

        // Uses two vertical spans, so findFirstVisibleItemPositions below returns one position per
        // span.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);

        adapter = new TimelineAdapter(this, this);
        recyclerview.setAdapter(adapter);

        // Starts the first page load and the advert fetch as soon as the views are set up; without
        // a network connection this shows the retry panel instead.
        callApi();

        tvRetry.setOnClickListener(view -> {
            if (getCurrentNetwork(this)) {
                callApi();
            } else {
                Toast.makeText(this, getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_LONG).show();
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) are checked, so scrolling back up never triggers
                // a page request.
                if (dy > 0) {
                    RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
                    if (animator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                    }

                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    int[] firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        // Only the first span's first visible position is used as the count of
                        // items already scrolled past.
                        pastVisibleItems = firstVisibleItems[0];
                    }

                    // Loads the next page when the visible items reach the end. For example, 6
                    // visible items plus a first visible position of 14 gives 20, which is at
                    // least a total of 20, so it fires, provided no request is running and the
                    // last response did not set lastpage to 1.
                    if (!loading)
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if (lastpage != 1) {
                                loading = true;
                                lastpage = 0;
                                // Passes the photo_id of the last item received. If the previous
                                // batch ended with photo_id "87", this request uses "87" as its
                                // cursor.
                                getTimelineList(photoId);
                            }
                        }
                }
            }
        });


        llShare.setOnClickListener(view -> {
            // Uses the installed package name, so the link points at whichever build is running.
            String textToShare = "Hey! Please Download Photo Poses app from this link: \n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        llSearch.setOnClickListener(view ->
                startActivity(new Intent(this, SearchActivity.class)));
    }

    /**
     * Resets the cursor to "0" and lastpage to 0 so the timeline starts again from its first page.
     * It is called from onCreate, from the retry button and from onResume while the retry panel is
     * showing.
     */
    private void callApi() {
        if (getCurrentNetwork(this)) {
            llRetry.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            photoId = "0";
            lastpage = 0;
            getTimelineList("0");
            getAdvertise();
        } else {
            llRetry.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCategoryClickListener(CategoryModel model) {
        // The interstitial is asked to show before the category screen starts; the chosen model is
        // passed in the "category" extra.
        interstitial.showAdOnClick();
        Intent categoryIntent = new Intent(this, FunnyPosesActivity.class);
        categoryIntent.putExtra("category", model);
        startActivity(categoryIntent);

    }


    /**
     * Runs asynchronously through Retrofit. Advert data is stored and handed to Utils.setAdData
     * only when the status is 1 and the data list is not empty; on any other response nothing
     * changes.
     */
    private void getAdvertise() {
        ApiService apiService = ApiClient.generateService(ApiService.class);
        Call<AdvertiseModel> call = apiService.getAdvertise(Constant.Advertise);
        call.enqueue(new Callback<AdvertiseModel>() {
            @Override
            public void onResponse(Call<AdvertiseModel> call, Response<AdvertiseModel> response) {
                try {
                    if (response.isSuccessful()) {
                        Log.e(TAG, "Ad SUCCESS");
                        model = response.body();
                        // Checking model for null first keeps the status and size checks from
                        // failing on an empty body; any other exception is caught below.
                        if (null != model && model.status == 1 && model.data.size() > 0) {
                            arrayList = new ArrayList<>(model.data);
                            Utils.setAdData(HomeActivity.this, model);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AdvertiseModel> call, Throwable t) {
                Log.e(TAG, t.toString());
            }
        });
    }


    /**
     * Starts the spinner before the request, and both callbacks stop it. The spinner's running
     * state is what lets onResponse decide whether to clear loading.
     */
    private void getTimelineList(String photoId) {
        rotateloading.start();
        ApiService apiService = ApiClient.generateService(ApiService.class);
        Log.d(TAG, "Url==" + apiService.getTimelinePics(photoId).request().url());
        Call<TimelineModel> call = apiService.getTimelinePics(photoId);
        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // A successful HTTP response whose status is not 1 leaves photoId,
                        // lastpage and the list unchanged.
                        if (response.body().status == 1) {
                            Log.d(TAG, "model sucessfully");
                            TimelineModel model = response.body();
                            ArrayList<TimelineModel.Data> array = new ArrayList<>(model.data);
                            // An empty batch leaves the cursor where it was, so a later scroll
                            // sends the same photoId again.
                            if (array.size() > 0) {
                                // The last element's photo_id becomes the cursor for the next
                                // request, and last_page records whether the server has more
                                // pages.
                                HomeActivity.this.photoId = model.data.get(model.data.size() - 1).photo_id;
                                lastpage = model.last_page;
                                adapter.doRefresh(array, true, false);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any response, an error too, clears loading while the spinner is running, so a
                // later scroll asks for the same page again.
                if (rotateloading.isStart()) {
                    loading = false;
                    rotateloading.stop();

                }
            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                // A network failure always clears loading, so a later downward scroll retries the
                // same cursor.
                Log.e(TAG, t.toString());
                loading = false;
                rotateloading.stop();
            }
        });
    }

    @Override
    public void onTagClick(TimelineModel.Data model, String value) {
        // The tapped tag text goes to TagViewActivity as "keyword"; the item model itself is not
        // passed.
        interstitial.showAdOnClick();
        Intent intent = new Intent(this, TagViewActivity.class);
        intent.putExtra("keyword", value);
        startActivity(intent);
    }

    @Override
    public void onItemClick(TimelineModel.Data model, int position) {
        interstitial.showAdOnClick();
        Intent detailIntent = new Intent(this, DetailPhotoActivity.class);
        detailIntent.putExtra("model", model);
        startActivity(detailIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The retry panel is visible only after callApi found no network, so returning to the
        // screen tries the load again automatically. This also runs right after onCreate if the
        // first attempt failed.
        if (llRetry.getVisibility() == View.VISIBLE) {
            callApi();
        }
    }
}
