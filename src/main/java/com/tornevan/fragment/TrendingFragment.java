/*
 * Shows a horizontal list of categories built from a string array and matching drawables, and a
 * vertical list filled from a random-tag request to the API. onCreateView inflates the layout,
 * binds views with ButterKnife, creates the interstitial helper and calls initView. initView loads
 * the banner ad, sets up both lists and calls callApi. callApi chooses between the retry panel and
 * the list by network state and starts the request only when connected; the retry text reruns it.
 * Clicks on a category or a list item call the interstitial helper and open another screen with
 * the clicked model in the intent.
 */
package com.tornevan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornevan.R;
import com.tornevan.adapter.CategoryAdapter;
import com.tornevan.adapter.TrendingCategoryAdapter;
import com.tornevan.interfaces.OnCategoryClickListener;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.SuggestionTagModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.FunnyPosesActivity;
import com.tornevan.ui.SearchActivity;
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

/**
 * fragment for showing the categories and the trending random tag list
 */
public class TrendingFragment extends BaseFragment implements OnTimeLineClickListener, OnCategoryClickListener {

    @BindView(R.id.cat_recyclerview)
    RecyclerView catRecyclerview;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.cp_progress)
    CircularProgressIndicator cpProgress;
    @BindView(R.id.adView)
    AdView mAdView;
    /**
     * Root of the inflated layout; replaced each time onCreateView runs.
     */
    View view;
    private String TAG = TrendingFragment.class.getName();
    private TrendingCategoryAdapter adapter;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    /**
     * Holds the tag strings from the last accepted response; only its size is read, to decide
     * whether the adapter is refreshed.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    public Interstitial interstitial;
    /**
     * Drawables for the categories, matched to catNameArray by index: name i gets drawable i, so
     * the names must be in the same order as these.
     */
    private Integer[] images = {
            R.drawable.mask,
            R.drawable.casual,
            R.drawable.hot,
            R.drawable.faceless,
            R.drawable.creative,
            R.drawable.funny,
            R.drawable.travel,
    };

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_trending, container, false);
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this, view);
        interstitial = new Interstitial(getLifecycleActivity());
        initView();
        return view;
    }

    ArrayList<TimelineModel.Data> timelineList = new ArrayList<>();

    private void initView() {
        loadAdView();
        catRecyclerview.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(requireContext(), this);
        catRecyclerview.setAdapter(categoryAdapter);
        String[] catNameArray = getResources().getStringArray(R.array.catNameArray);
        // Each category id is its position in the string array, from 0 to length - 1. A new view
        // of this fragment lists them afresh.
        categoryModels.clear();
        for (int i = 0; i < catNameArray.length; i++) {
            // Worked case: index 2 gives a CategoryModel with id 2, the third name and
            // R.drawable.hot; a name array with more than seven entries would make images[i] throw
            // ArrayIndexOutOfBoundsException.
            categoryModels.add(new CategoryModel(i, catNameArray[i], images[i]));
        }
        categoryAdapter.doRefresh(categoryModels);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        adapter = new TrendingCategoryAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);
        // The request is started last, after the adapter it refreshes is attached.
        callApi();
    }

    private void callApi() {
        // Without a connection no request is made, and the retry panel stays until tv_retry is
        // clicked.
        if (getCurrentNetwork(requireContext())) {
            llRetry.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            getRandomTagList();
        } else {
            llRetry.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.ll_search, R.id.tv_retry})
    public void onViewClicked(View view) {
        // Both ids are wired by TrendingFragment_ViewBinding; ll_search has no field here, but it
        // must exist in the layout or binding throws.
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(requireActivity(), SearchActivity.class));
                break;
            case R.id.tv_retry:
                // callApi checks the network again, so this branch only adds the toast when
                // offline.
                if (getCurrentNetwork(requireContext())) {
                    callApi();
                } else {
                    Toast.makeText(requireContext(), getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * method for item click listener
     */
    @Override
    public void onItemClick(TimelineModel.Data data, int pos) {
        interstitial.showAdOnClick();
        Intent intent = new Intent(getLifecycleActivity(), DetailPhotoActivity.class);
        // The item travels under the key "model"; putExtra with an object requires it to be
        // Serializable or Parcelable.
        intent.putExtra("model", data);
        startActivity(intent);
    }

    /**
     * method for category click listener
     *
     * @param model category model
     */
    @Override
    public void onCategoryClickListener(CategoryModel model) {
        interstitial.showAdOnClick();
        Intent intent = new Intent(requireContext(), FunnyPosesActivity.class);
        // The category travels under the key "category", and its id equals its position in
        // catNameArray.
        intent.putExtra("category", model);
        startActivity(intent);
    }

    @Override
    public void onTagClick(TimelineModel.Data model, String tag) {
    }


    /**
     * method for loading the random tags and refreshing the adapter
     */
    private void getRandomTagList() {
        // The progress indicator is hidden again by any response or in onFailure.
        cpProgress.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.generateService(ApiService.class);
        // The Call built here only supplies the URL for the log and is never executed; enqueue
        // runs a second Call from getRandomTag.
        Log.d(TAG, "Url==" + service.getRandomTag().request().url());
        // enqueue runs the request off the main thread and Retrofit delivers onResponse or
        // onFailure on the main thread on Android, so the views can be touched directly in them.
        service.getRandomTag().enqueue(new Callback<SuggestionTagModel>() {
            @Override
            public void onResponse(@NonNull Call<SuggestionTagModel> call, Response<SuggestionTagModel> response) {
                try {
                    // The adapter is refreshed only for a successful HTTP status, status 1 and a
                    // non-empty data list; any other response leaves the list as it was.
                    if (response.isSuccessful()) {
                        if (response.body().status == 1) {
                            Log.d(TAG, "Random Tag successfully");
                            SuggestionTagModel model = response.body();
                            if (model != null) {
                                if (model.status == 1) {
                                    if (model.data.size() > 0) {
                                        arrayList.clear();
                                        arrayList = new ArrayList<>(model.data);
                                        // The adapter receives data_detail, not the tag strings in
                                        // data; data only decides whether to refresh.
                                        ArrayList detailList = new ArrayList<>(model.data_detail);
                                        if (arrayList.size() != 0) {
                                            adapter.doRefresh(detailList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the checks above is printed and swallowed, so the progress
                    // indicator below is still hidden.
                    e.printStackTrace();
                }
                cpProgress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(@NonNull Call<SuggestionTagModel> call, Throwable t) {
                // Network errors leave the list and the retry panel as they are; only the
                // indicator is hidden.
                Log.e(TAG, t.toString());
                cpProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * method for load adView
     */
    private void loadAdView() {
        // A default request with no extras; the banner starts loading as soon as the view is set
        // up.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
