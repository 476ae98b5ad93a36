/*
 * Home screen with a paged photo timeline in a two-column staggered grid, a horizontal row of
 * random tags, a banner ad, and search and retry controls. On creation it checks connectivity.
 * When online, it requests the first timeline page with photo id "0" and fetches the random tags;
 * when offline, it shows the retry layout. Paging uses a cursor: each non-empty page stores its
 * last photo_id and the server's last_page value, and the scroll listener asks for the next page
 * when the end comes into view. The loading flag stops scrolling from starting a second request
 * while one is pending.
 */
package com.tornevan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import butterknife.OnClick;

import com.tornevan.R;
import com.tornevan.adapter.RandomTagCategoryAdapter;
import com.tornevan.adapter.TimelineAdapter;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.SuggestionTagModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.SearchActivity;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.tornevan.utils.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends BaseFragment implements OnTimeLineClickListener {
    /**
     * Uses SearchActivity's class name, so log lines from this fragment appear under that tag.
     */
    private String TAG = SearchActivity.class.getName();
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    @BindView(R.id.rv_tag)
    RecyclerView rvTag;

    private RandomTagCategoryAdapter randomTagCategoryAdapter;
    /**
     * Holds the latest random tags that were handed to the tag adapter.
     */
    private ArrayList<String> arrayList = new ArrayList<>();

    /**
     * True from the moment a scroll starts a page request until that request's reply or failure
     * clears it.
     */
    private boolean loading;
    /**
     * pastVisibleItems is the first visible position in the first column. lastpage is set from the
     * server, and a value of 1 stops further scroll-triggered requests; callApi resets it to 0.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount, lastpage;
    private int lastVisibleItem;

    View view;
    private TimelineAdapter adapter;
    /**
     * Paging cursor: "0" for the first page, then the photo_id of the last item in the most recent
     * non-empty page.
     */
    private String photoId;

    // ------------- Advertisement -------------------------------------------

    public Interstitial interstitial;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.fl_data)
    FrameLayout flData;
    @BindView(R.id.cp_progress)
    CircularProgressIndicator cpProgress;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before init, which uses the bound views.
        ButterKnife.bind(this, view);
        interstitial = new Interstitial(getLifecycleActivity());
        init();
        return view;
    }

    public void init() {
        loadAdView();
        RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
        if (animator != null && animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.setItemAnimator(null);
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        // The fragment is passed as the listener, so item and tag taps come back to onItemClick
        // and onTagClick.
        adapter = new TimelineAdapter(requireContext(), this);
        recyclerview.setAdapter(adapter);

        rvTag.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        randomTagCategoryAdapter = new RandomTagCategoryAdapter(requireContext());
        rvTag.setAdapter(randomTagCategoryAdapter);

        callApi();

        // pagination
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger loading the next page.
                if (dy > 0) {
                    RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
                    if (animator != null && animator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
                    }
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();

                    // One position per span; element 0 is the first visible item in the left
                    // column.
                    int[] firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }

                    if (!loading) {
                        // Example: with 20 items loaded, 6 attached children and the first visible
                        // item at position 14, 6 + 14 = 20 ≥ 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if (lastpage != 1) {
                                loading = true;
                                // Reset before the request; a successful non-empty reply
                                // overwrites it with the server's last_page.
                                lastpage = 0;
                                // Passes the field photoId, which is the cursor left by the
                                // previous page.
                                getTimelineList(photoId);
                            }
                        }
                    }
                }
            }
        });
    }

    private void callApi() {
        if (HomeFragment.getCurrentNetwork(requireContext())) {
            llRetry.setVisibility(View.GONE);
            flData.setVisibility(View.VISIBLE);
            // Restarts paging from the first page by resetting both the cursor and the end marker.
            photoId = "0";
            lastpage = 0;
            getTimelineList("0");
            // Random tags are fetched only here, not on later page loads.
            getRandomTagList();
        } else {
            llRetry.setVisibility(View.VISIBLE);
            flData.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ll_search, R.id.tv_retry})
    public void onViewClicked(View view1) {
        // Switching on resource ids triggers the NonConstantResourceId lint warning, which is
        // suppressed above.
        switch (view1.getId()) {
            case R.id.ll_search:
                interstitial.showAdOnClick();
                startActivity(new Intent(requireActivity(), SearchActivity.class));
                break;

            case R.id.tv_retry:
                interstitial.showAdOnClick();
                // Retrying is skipped with a toast while offline; callApi checks connectivity
                // again itself.
                if (HomeFragment.getCurrentNetwork(requireContext())) {
                    callApi();
                } else {
                    Toast.makeText(requireContext(), getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    // Random tags
    private void getRandomTagList() {
        // Returns silently when offline, leaving the tag row as it was.
        if (!HomeFragment.getCurrentNetwork(requireContext())) {
            return;
        }
        ApiService apiService = ApiClient.generateService(ApiService.class);
        // request() only builds the request so its URL can be logged; the call actually sent is a
        // separate one created on the next line.
        Log.d(TAG, "Url==" + apiService.getRandomTag().request().url());
        Call<SuggestionTagModel> call = apiService.getRandomTag();
        call.enqueue(new Callback<SuggestionTagModel>() {
            @Override
            public void onResponse(@NonNull Call<SuggestionTagModel> call, @NonNull Response<SuggestionTagModel> response) {
                try {
                    // A successful response with no body throws here, and the catch below logs it,
                    // leaving the tags unchanged.
                    if (response.isSuccessful() && response.body().status == 1) {
                        Log.d(TAG, "Random Tag successfully");
                        SuggestionTagModel suggestionTagModel = response.body();
                        if (suggestionTagModel != null && suggestionTagModel.status == 1) {
                            if (suggestionTagModel.data.size() > 0) {
                                arrayList.clear();
                                // The field is replaced by a fresh copy of the response data
                                // before it is handed to the adapter.
                                arrayList = new ArrayList<>(suggestionTagModel.data);
                                if (arrayList.size() != 0) {
                                    randomTagCategoryAdapter.doRefresh(arrayList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SuggestionTagModel> call, @NonNull Throwable t) {
                // Failures are only logged; the previously shown tags stay.
                Log.e(TAG, t.toString());
            }
        });
    }

    // ---------------- Timeline List ---------------------------
    private void getTimelineList(String photoId) {
        // The spinner is shown for every page request, and hidden again by its reply or failure.
        cpProgress.setVisibility(View.VISIBLE);
        // As with the tag request, the call made only for logging is never sent.
        ApiService apiService = ApiClient.generateService(ApiService.class);
        Log.d(TAG, "Url==" + apiService.getTimelinePics(photoId).request().url());
        Call<TimelineModel> call = apiService.getTimelinePics(photoId);
        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(@NonNull Call<TimelineModel> call, @NonNull Response<TimelineModel> response) {
                try {
                    // Only a status of 1 is treated as data. A missing body or a null data list
                    // throws inside this try and is only logged.
                    if (response.isSuccessful() && response.body().status == 1) {
                        TimelineModel timelineModel = response.body();
                        ArrayList<TimelineModel.Data> arrayList = new ArrayList<>(timelineModel.data);
                        if (arrayList.size() > 0) {
                            // HomeFragment.this is needed because the method parameter photoId
                            // hides the field; the last item's photo_id becomes the cursor for the
                            // next request. An empty page leaves both the cursor and lastpage
                            // unchanged.
                            HomeFragment.this.photoId = timelineModel.data.get(timelineModel.data.size() - 1).photo_id;
                            lastpage = timelineModel.last_page;
                            adapter.doRefresh(arrayList, true, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any reply, an error or an unreadable one too, clears loading while the spinner
                // is visible, so both states change together and a later scroll can ask again.
                if (cpProgress.getVisibility() == View.VISIBLE) {
                    loading = false;
                    cpProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TimelineModel> call, @NonNull Throwable t) {
                Log.e(TAG, t.toString());
                // Unlike a reply, a failure always clears loading. Because the cursor is
                // unchanged, the next qualifying scroll requests the same page again.
                loading = false;
                cpProgress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTagClick(TimelineModel.Data data, String keyWord) {
        interstitial.showAdOnClick();
        Intent intent = new Intent(requireContext(), TagViewActivity.class);
        // Unlike the favourites screen, this passes the tapped item together with the keyword.
        intent.putExtra("TAG_DATA", data);
        intent.putExtra("keyword", keyWord);
        startActivity(intent);
    }

    @Override
    public void onItemClick(TimelineModel.Data model, int pos) {
        interstitial.showAdOnClick();
        Intent intent = new Intent(getLifecycleActivity(), DetailPhotoActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    private boolean isSuggestionTagClick = false;

    /**
     * Loads a banner with a default AdRequest; this is called at the start of init, before the
     * lists are set up.
     */
    private void loadAdView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
