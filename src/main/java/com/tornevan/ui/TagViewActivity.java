/*
 * Shows a two-column grid of photos for one tag keyword passed in the launching intent. It fetches
 * pages from the tag endpoint and appends them as the user scrolls. callApi starts from cursor
 * "0". Each successful non-empty page stores the photo_id of its last item in photoId and the
 * server's last_page value in lastpage, and the scroll listener sends the next request with that
 * cursor. The loading flag and the spinner state together keep scroll-triggered requests to one at
 * a time.
 */
package com.tornevan.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornevan.R;
import com.tornevan.adapter.TimelineAdapter;
import com.tornevan.font.Brandon_boldTextview;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.tornevan.utils.Constant;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives item taps from TimelineAdapter through OnTimeLineClickListener, because the adapter is
 * built with this activity as its listener.
 */
public class TagViewActivity extends BaseActivity implements OnTimeLineClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_header)
    Brandon_boldTextview tvHeader;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rotateloading)
    RotateLoading rotateloading;

    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    /**
     * Tag text from the Constant.KEYWORD extra; it stays null when the extra is missing, and the
     * header then keeps its layout text.
     */
    private String keyword;
    /**
     * lastpage holds the last_page value from the newest non-empty page; 1 stops scroll paging,
     * and a scroll-triggered request resets it to 0 first. pastVisibleItems is the first visible
     * position in the first column.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems, lastpage;
    private TimelineAdapter adapter;
    /**
     * Paging cursor: "0" for the first page, then the photo_id of the last item received.
     */
    private String photoId;
    private String TAG = TagViewActivity.class.getName();
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Set when a scroll triggers a request and cleared when it ends, so a fast fling sends one
     * request instead of many.
     */
    private boolean loading = false;
    private TimelineModel.Data model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 30 and up the status bar is hidden through the insets controller; older versions
        // use the fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_tag_view);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout, and init relies on those fields.
        ButterKnife.bind(this);
        init();
    }

    public void init() {

        if (getIntent().hasExtra(Constant.KEYWORD)) {
            keyword = getIntent().getStringExtra(Constant.KEYWORD);
            tvHeader.setText("#" + keyword);

        }

        // Change animations are turned off and then the animator is removed altogether, so item
        // updates redraw without animating.
        RecyclerView.ItemAnimator itemAnimator = recyclerview.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // This must run before setItemAnimator(null); afterwards getItemAnimator returns null and
        // requireNonNull would throw.
        Objects.requireNonNull(recyclerview.getItemAnimator()).setChangeDuration(0);
        recyclerview.setItemAnimator(null);
        // Two columns laid out vertically; each column keeps its own first visible position.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);

        recyclerview.setLayoutManager(this.staggeredGridLayoutManager);
        adapter = new TimelineAdapter(TagViewActivity.this, this);
        recyclerview.setAdapter(adapter);
        // Runs only for downward scrolls (dy > 0), so scrolling up never loads more.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
                    if (animator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                    }
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // Returns one position per column; only the first column's value is used.
                    int[] firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }
                    if (!loading) {
                        // Example: 20 items, 6 attached child views and first visible position 14
                        // give 6 + 14 = 20 ≥ 20, so the next page is requested with the current
                        // photoId.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Paging stops once the server has reported last_page 1. lastpage is
                            // set to 0 here and refreshed only by a non-empty response, so a
                            // failed or empty response leaves paging open.
                            if (lastpage != 1) {
                                loading = true;
                                lastpage = 0;
                                getImagesFromTag(photoId, keyword);
                            }
                        }
                    }
                }
            }
        });
        // Retry re-checks connectivity and starts over from the first page, or shows a toast while
        // still offline.
        tvRetry.setOnClickListener(view -> {
            if (getCurrentNetwork(TagViewActivity.this)) {
                callApi();
            } else {
                Toast.makeText(TagViewActivity.this, getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_LONG).show();

            }
        });
        callApi();
    }

    /**
     * Resets the cursor and lastpage to fetch the first page. While offline it swaps the grid for
     * the retry panel and sends nothing. Unlike a scroll-triggered request, it does not set
     * loading.
     */
    private void callApi() {
        if (getCurrentNetwork(TagViewActivity.this)) {
            llRetry.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            photoId = "0";
            lastpage = 0;
            getImagesFromTag(photoId, keyword);
        } else {
            llRetry.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }

    }


    /**
     * The back arrow closes the screen; the binding class wires the click to this method.
     */
    @OnClick(R.id.ll_back)
    public void onViewClicked() {

        finish();
    }

    /**
     * loading is cleared by any response while the spinner runs, and by onFailure, so a later
     * scroll asks for the same page again.
     */
    private void getImagesFromTag(String photoid, String keyword) {
        // The spinner also marks a request in flight: onResponse clears loading only while the
        // spinner is still running.
        rotateloading.start();
        ApiService apiService = ApiClient.generateService(ApiService.class);
        // The logged URL comes from its own Call object, which is never enqueued; the request
        // actually sent is built next with the same arguments.
        Log.d(TAG, "Url==" + apiService.getTagImages(photoid, keyword).request().url());

        Call<TimelineModel> call = apiService.getTagImages(photoid, keyword);
        // Retrofit runs the request off the main thread and, on Android, delivers these callbacks
        // on the main thread, so they can touch views directly.
        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(@NonNull Call<TimelineModel> call, @NonNull Response<TimelineModel> response) {
                try {
                    if (response.isSuccessful()) {
                        // Only status 1 counts as data. Other statuses, and a null body (whose
                        // NullPointerException lands in the catch), add nothing and keep the
                        // cursor as it was.
                        if (response.body().status == 1) {
                            Log.d(TAG, "model sucessfully");
                            TimelineModel timelineModel = response.body();
                            ArrayList<TimelineModel.Data> list = new ArrayList<>();
                            list.addAll(timelineModel.data);
                            // An empty page leaves photoId and lastpage unchanged, so the next
                            // scroll to the bottom repeats the same cursor.
                            if (list.size() > 0) {
                                // The last item's photo_id becomes the cursor for the following
                                // request.
                                photoId = timelineModel.data.get(timelineModel.data.size() - 1).photo_id;
                                lastpage = timelineModel.last_page;

                                adapter.doRefresh(list, false, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (rotateloading.isStart()) {
                    loading = false;
                    rotateloading.stop();
                }
            }

            @Override
            public void onFailure(@NonNull Call<TimelineModel> call, @NonNull Throwable t) {
                Log.e(TAG, t.toString());
                loading = false;
                rotateloading.stop();
            }
        });
    }


    @Override
    public void onItemClick(TimelineModel.Data model, int pos) {
        // Each tap advances the shared interstitial click counter, which may show an ad before the
        // detail screen opens.
        interstitial.showAdOnClick();
        Intent intent = new Intent(TagViewActivity.this, DetailPhotoActivity.class);
        // The tapped item is handed over under the extra key "model".
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onTagClick(TimelineModel.Data model, String tagname) {

    }
}
