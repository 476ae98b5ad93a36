/*
 * Runs a search screen with a two-column grid of images from a random-images request, a horizontal
 * row of fixed categories, and a list of tag suggestions tied to the search field. onCreate binds
 * the views and calls init, which sets up the three lists and the field's listeners; callApi then
 * checks the network and starts the image and random-tag requests. Typing, touching the field or
 * picking an arrow refills the suggestions through getSuggestionTagList, while search actions and
 * item taps open other activities with the chosen keyword or model. All three request callbacks
 * share one progress indicator and the loading flag, and both tag requests write arrayList and the
 * suggestion adapter.
 */
package com.tornevan.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornevan.R;
import com.tornevan.adapter.CategoryAdapter;
import com.tornevan.adapter.SuggestionAdapter;
import com.tornevan.adapter.TimelineAdapter;
import com.tornevan.interfaces.OnCategoryClickListener;
import com.tornevan.interfaces.OnSearchTagClickListener;
import com.tornevan.interfaces.OnTimeLineClickListener;
import com.tornevan.model.CategoryModel;
import com.tornevan.model.SuggestionTagModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.utils.ApiClient;
import com.tornevan.utils.ApiService;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives click callbacks from the timeline, suggestion and category adapters, which init creates
 * with this activity as their listener.
 */
public class SearchActivity extends BaseActivity implements OnTimeLineClickListener, OnSearchTagClickListener, OnCategoryClickListener {

    /**
     * Hides the soft keyboard for the window of the activity's focused view; flag 0 asks for no
     * extra hide options.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    String searchstring;

    private TimelineAdapter adapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Set by the scroll listener once the grid nears its end. It is cleared only in an onResponse
     * callback that still finds cpProgress visible, and while it is true the scroll check does
     * nothing.
     */
    private boolean loading;
    private int visibleItemCount;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Copied from the image response's last_page and reset to 0 by callApi; a value of 1 stops the
     * scroll listener from setting loading.
     */
    private int lastpage;
    /**
     * Photo id of the last item, in the server's order, from the latest image response, or "0"
     * after callApi.
     */
    private String photoId;
    /**
     * Keyword sent to the suggestion lookup when the field is touched and to TagViewActivity. It
     * is set by callApi, the search action and the two suggestion callbacks.
     */
    private String searchKeyword;
    private int pastVisibleItems;
    private SuggestionAdapter suggestionsAdapter;
    /**
     * Most recent suggestion request, kept so the next one can cancel it; the random-tag request
     * is never stored here.
     */
    private Call<SuggestionTagModel> suggestionCall;
    private String TAG = SearchActivity.class.getName();
    /**
     * Last non-empty tag list from either tag request. Each new list replaces the old one rather
     * than merging with it, so the newest reply wins.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private boolean isSuggestionTagClick = false;
    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryModel> categoryModels = new ArrayList<>();
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_remove)
    LinearLayout llRemove;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.cp_progress)
    CircularProgressIndicator cpProgress;
    @BindView(R.id.ll_retry)
    LinearLayout llRetry;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.fl_data)
    FrameLayout flData;
    /**
     * Drawable for each category index. init pairs entry i with catNameArray[i], so the string
     * array must not be longer than these seven entries.
     */
    private Integer[] images = {
            R.drawable.mask, R.drawable.casual, R.drawable.hot, R.drawable.faceless, R.drawable.creative, R.drawable.funny, R.drawable.travel
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 30 and later hide the status bar through the insets controller; older versions fall
        // back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // bind needs the layout inflated first, and init needs the bound fields, so these three
        // calls must stay in this order.
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        init();

    }

    public void init() {
        RecyclerView.ItemAnimator itemAnimator = recyclerview.getItemAnimator();
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // This dereference relies on the default animator still being set; after the next line
        // getItemAnimator returns null, so the two lines cannot swap.
        recyclerview.getItemAnimator().setChangeDuration(0);
        recyclerview.setItemAnimator(null);
        // Two columns laid out vertically.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        adapter = new TimelineAdapter(this, this);
        recyclerview.setAdapter(adapter);
        rvSearch.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        suggestionsAdapter = new SuggestionAdapter(this, this);
        rvSearch.setAdapter(suggestionsAdapter);
        rvTag.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new CategoryAdapter(this, this);
        rvTag.setAdapter(categoryAdapter);
        String[] catNameArray = getResources().getStringArray(R.array.catNameArray);
        /* Get Category Array List */
        for (int i = 0; i < catNameArray.length; i++) {
            // Each CategoryModel gets its position as id, so id i pairs name i with images[i].
            categoryModels.add(new CategoryModel(i, catNameArray[i], images[i]));
        }
        categoryAdapter.doRefresh(categoryModels);
        // Requests start only after all three adapters exist, because their callbacks refresh
        // those adapters.
        callApi();
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) are checked.
                if (dy > 0) {
                    RecyclerView.ItemAnimator itemAnimator = recyclerview.getItemAnimator();
                    if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
                        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    }
                    visibleItemCount = staggeredGridLayoutManager.getChildCount();
                    totalItemCount = staggeredGridLayoutManager.getItemCount();
                    // With two spans this returns one first-visible position per column; only the
                    // first column's value is used.
                    int[] firstVisibleItems = staggeredGridLayoutManager.findFirstVisibleItemPositions(null);
                    if (firstVisibleItems != null && firstVisibleItems.length > 0) {
                        pastVisibleItems = firstVisibleItems[0];
                    }
                    if (!loading) {
                        // Near-end test, for example: with 8 children attached, first visible
                        // position 32 and 40 items, 8 + 32 = 40 reaches the total. The block then
                        // runs unless a load is already marked or lastpage is 1.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if (lastpage != 1) {
                                // Marks a load in progress and resets lastpage; loading stays true
                                // until a request callback clears it.
                                loading = true;
                                lastpage = 0;
                            }
                        }
                    }
                }
            }
        });
        // Returning true consumes the touch, so the EditText's own touch handling does not run and
        // focus comes only from requestFocus in showSoftKeyboard. Each touch also starts a
        // suggestion request for searchKeyword.
        etSearch.setOnTouchListener((view, motionEvent) -> {
            showSoftKeyboard(etSearch);
            getSuggestionTagList(searchKeyword);
            return true;

        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every text change enqueues its own request and cancels the one before, so the
                // list shows the suggestions for the current text.
                getSuggestionTagList(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button shows only while the field holds text.
                if (!editable.toString().equals("")) {
                    llRemove.setVisibility(View.VISIBLE);
                } else {
                    llRemove.setVisibility(View.GONE);
                }
            }
        });

        // searchKeyword is updated for any editor action. Only the search action hides the
        // keyboard and opens TagViewActivity, and only for non-empty text; that action is consumed
        // even when the text is empty.
        etSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
            searchKeyword = textView.getText().toString();
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                if (!TextUtils.isEmpty(searchKeyword)) {
                    Intent intent = new Intent(SearchActivity.this, TagViewActivity.class);
                    intent.putExtra("keyword", searchKeyword);
                    startActivity(intent);
                }
                return true;
            }
            return false;
        });

        // Gaining focus swaps the search header for the suggestion list, and losing focus swaps
        // them back.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                llSearch.setVisibility(View.GONE);
                rvSearch.setVisibility(View.VISIBLE);
            } else {
                llSearch.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Display Software Keyboard
     * Automatically shown when the user touches the EditText
     */
    public void showSoftKeyboard(View view) {
        // requestFocus can fail, for example on a view that is not focusable, and then no keyboard
        // is requested.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Without a network, the retry panel replaces the content and no request is made. With one,
     * paging state and the keyword are reset before both requests start, so a retry begins from
     * the same state as the first load.
     */
    private void callApi() {
        if (getCurrentNetwork(SearchActivity.this)) {
            llRetry.setVisibility(View.GONE);
            flData.setVisibility(View.VISIBLE);
            photoId = "0";
            lastpage = 0;
            searchKeyword = "";
            // The two requests are enqueued back to back without waiting on each other.
            getRandomImages();
            getRandomTagList();
        } else {
            llRetry.setVisibility(View.VISIBLE);
            flData.setVisibility(View.GONE);
        }

    }


    @OnClick({R.id.ll_back, R.id.ll_remove, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // Mirrors onBackPressed: it first closes the suggestion list and only finishes the
                // activity when that list is already hidden.
                if (rvSearch.getVisibility() == View.VISIBLE) {
                    rvSearch.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.ll_remove:
                // setText fires the TextWatcher, which hides the clear button and enqueues a
                // suggestion request for the empty string. A successful reply to that request sets
                // rvSearch visible again after it is hidden here.
                etSearch.setText("");
                llRemove.setVisibility(View.GONE);
                rvSearch.setVisibility(View.GONE);
                break;
            case R.id.tv_retry:
                // The interstitial call runs on every retry tap, before the network check.
                interstitial.showAdOnClick();
                if (getCurrentNetwork(SearchActivity.this)) {
                    callApi();
                } else {
                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.plz_chk_internet), Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /**
     * Shows the progress indicator, builds a suggestion request for keyword, cancels the previous
     * one and enqueues the new one.
     */
    private void getSuggestionTagList(String keyword) {
        cpProgress.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.generateService(ApiService.class);
        // This log builds a second call only to read its URL; that call is never enqueued.
        Log.d(TAG, "Url==" + apiService.getSearchTag(keyword).request().url());
        Call<SuggestionTagModel> call = apiService.getSearchTag(keyword);
        // Retrofit reports a cancelled call through onFailure instead of onResponse, so an older
        // reply cannot overwrite newer suggestions.
        if (suggestionCall != null) suggestionCall.cancel();
        suggestionCall = call;
        call.enqueue(new Callback<SuggestionTagModel>() {
            @Override
            public void onResponse(Call<SuggestionTagModel> call, Response<SuggestionTagModel> response) {
                // Any exception here, such as one from a null body or data list, is caught, so the
                // indicator step below still runs.
                try {
                    if (response.isSuccessful()) {
                        // The list is made visible for every successful HTTP reply, even when its
                        // status or data leave the suggestions unchanged.
                        rvSearch.setVisibility(View.VISIBLE);
                        if (response.body().status == 1) {
                            Log.d(TAG, "Suggestion sucessfully");
                            SuggestionTagModel tagModel = response.body();
                            if (tagModel != null) {
                                // Only status 1 with at least one tag replaces the list; an empty
                                // result keeps the previous suggestions on screen.
                                if (tagModel.status == 1 && tagModel.data.size() > 0) {
                                    arrayList.clear();
                                    arrayList = new ArrayList<>(tagModel.data);
                                    if (arrayList.size() != 0) {
                                        suggestionsAdapter.doRefresh(arrayList);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All three requests share loading and cpProgress. Whichever response arrives
                // first, an error too, hides the indicator and clears loading.
                if (cpProgress.getVisibility() == View.VISIBLE) {
                    loading = false;
                    cpProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SuggestionTagModel> call, Throwable t) {
                // Failures, including a cancelled call, hide the indicator but leave loading as it
                // was.
                Log.e(TAG, t.toString());
                cpProgress.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Fetches tags without a keyword into the same suggestion list. This call is not stored in
     * suggestionCall, so a later suggestion request does not cancel it, and whichever non-empty
     * reply arrives last is shown.
     */
    private void getRandomTagList() {
        cpProgress.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.generateService(ApiService.class);
        Log.d(TAG, "Url==" + apiService.getRandomTag().request().url());
        Call<SuggestionTagModel> call = apiService.getRandomTag();
        call.enqueue(new Callback<SuggestionTagModel>() {
            @Override
            public void onResponse(Call<SuggestionTagModel> call, Response<SuggestionTagModel> response) {
                try {
                    if (response.isSuccessful()) {
                        rvSearch.setVisibility(View.VISIBLE);
                        if (response.body().status == 1) {
                            Log.d(TAG, "Random Tag successfully");
                            SuggestionTagModel tagModel = response.body();
                            if (tagModel != null) {
                                if (tagModel.status == 1 && tagModel.data.size() > 0) {
                                    arrayList.clear();
                                    arrayList = new ArrayList<>(tagModel.data);
                                    if (arrayList.size() != 0) {
                                        suggestionsAdapter.doRefresh(arrayList);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cpProgress.getVisibility() == View.VISIBLE) {
                    loading = false;
                    cpProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SuggestionTagModel> call, Throwable t) {
                Log.e(TAG, t.toString());
                cpProgress.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Fetches the image grid. On status 1 with at least one item, it records the paging values and
     * shows the items in reverse order.
     */
    private void getRandomImages() {
        cpProgress.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.generateService(ApiService.class);
        Log.d(TAG, "Url==" + apiService.getRandomImages().request().url());
        Call<TimelineModel> call = apiService.getRandomImages();
        call.enqueue(new Callback<TimelineModel>() {
            @Override
            public void onResponse(Call<TimelineModel> call, Response<TimelineModel> response) {
                try {
                    if (response.isSuccessful()) {
                        if (response.body().status == 1) {
                            Log.d(TAG, "model sucessfully");
                            TimelineModel timelineModel = response.body();
                            // Only this copy is reversed, so timelineModel.data keeps the server's
                            // order for the photoId read below.
                            ArrayList<TimelineModel.Data> list = new ArrayList<>(timelineModel.data);
                            if (list.size() > 0) {
                                // Example: data ids a, b, c give photoId c, and the grid shows c,
                                // b, a, so photoId names the first item on screen.
                                photoId = timelineModel.data.get(timelineModel.data.size() - 1).photo_id;
                                lastpage = timelineModel.last_page;
                                Collections.reverse(list);
                                adapter.doRefresh(list, true, true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cpProgress.getVisibility() == View.VISIBLE) {
                    loading = false;
                    cpProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TimelineModel> call, Throwable t) {
                Log.e(TAG, t.toString());
                cpProgress.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public void onTagClick(TimelineModel.Data model, String searchText) {
        Intent intent = new Intent(SearchActivity.this, TagViewActivity.class);
        intent.putExtra("TAG_DATA", model);
        intent.putExtra("keyword", searchText);
        startActivity(intent);
    }

    @Override
    public void onItemClick(TimelineModel.Data model, int position) {
        // Shows the interstitial before opening the photo detail for the tapped model.
        interstitial.showAdOnClick();
        Intent intent = new Intent(SearchActivity.this, DetailPhotoActivity.class);
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onSearchTagClick(String searchText) {
        interstitial.showAdOnClick();
        // Stored so that a later touch on the field requests suggestions for this tag.
        searchKeyword = searchText;
        Intent intent = new Intent(SearchActivity.this, TagViewActivity.class);
        intent.putExtra("keyword", searchText);
        startActivity(intent);
    }

    @Override
    public void onArrowClick(String searchText) {
        searchKeyword = searchText;
        // setText fires the TextWatcher, which requests suggestions for this text; the selection
        // then moves the cursor to the end before the keyboard is shown.
        etSearch.setText(searchText);
        etSearch.setSelection(etSearch.getText().length());
        showSoftKeyboard(etSearch);
    }

    @Override
    public void onBackPressed() {
        // While suggestions are visible, Back only hides them and a second press finishes the
        // activity. Focus does not change here, so the focus listener does not bring llSearch
        // back.
        if (rvSearch.getVisibility() == View.VISIBLE) {
            rvSearch.setVisibility(View.GONE);
        } else {
            finish();
        }

    }

    @Override
    public void onCategoryClickListener(CategoryModel model) {
        // Passes the whole CategoryModel to FunnyPosesActivity under "category", the same key
        // SplashActivity uses.
        interstitial.showAdOnClick();
        Intent intent = new Intent(SearchActivity.this, FunnyPosesActivity.class);
        intent.putExtra("category", model);
        startActivity(intent);
    }
}
