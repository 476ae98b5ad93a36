/*
 * Shows the images saved as favourites in a two-column staggered grid, along with a banner ad,
 * interstitial ads on taps and a privacy policy link. Stored favourites are read from the app
 * database, turned into TimelineModel.Data items and passed to PosesWithAdAdapter. When none are
 * stored, an empty-state layout replaces the grid. Tapping an image opens DetailPhotoActivity with
 * that item, and tapping a tag opens TagViewActivity with the keyword. getSetFavImages is public
 * so the list can be reloaded, and it relies on onCreateView having bound the views and built the
 * adapter first.
 */
package com.tornevan.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tornevan.MyApplication;
import com.tornevan.R;
import com.tornevan.adapter.PosesWithAdAdapter;
import com.tornevan.interfaces.OnPosesClickListener;
import com.tornevan.model.FavouriteModel;
import com.tornevan.model.TimelineModel;
import com.tornevan.ui.DetailPhotoActivity;
import com.tornevan.ui.TagViewActivity;
import com.tornevan.utils.Interstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FavouriteFragment extends BaseFragment implements OnPosesClickListener {

    View view;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_no_fav_images)
    LinearLayout llNoFavImages;
    private TimelineModel.Data model;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    ArrayList<FavouriteModel> favouriteModelList = new ArrayList<>();
    private PosesWithAdAdapter adapter;
    private AdView mAdView;
    public Interstitial interstitial;
    @BindView(R.id.tv_privacy_policy)
    TextView tvPrivacyPolicy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_favourite, container, false);
        // Fills the @BindView fields through FavouriteFragment_ViewBinding; this must happen
        // before initView, which uses those fields.
        ButterKnife.bind(this, view);
        interstitial = new Interstitial(getLifecycleActivity());

        initView();
        return view;
    }

    private void initView() {
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RecyclerView.ItemAnimator animator = recyclerview.getItemAnimator();
        if (animator != null && animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerview.getItemAnimator().setChangeDuration(0);
        // Change animations are turned off first, and then the animator is removed entirely, so
        // refreshed items appear without any animation.
        recyclerview.setItemAnimator(null);
        // Two columns, scrolling vertically; items of different heights are staggered within each
        // column.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.scrollToPosition(0);
        recyclerview.setLayoutManager(staggeredGridLayoutManager);
        // The fragment is passed as the click listener, so taps come back to onPosesClickListener
        // and onTagClick.
        adapter = new PosesWithAdAdapter(getLifecycleActivity(), this);

        recyclerview.setAdapter(adapter);

        getSetFavImages();

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web URI opens the privacy page in whatever app handles links,
                // usually a browser.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/policy/"));
                startActivity(i);
            }
        });
    }

    @Override
    public void onPosesClickListener(TimelineModel.Data model, int pos) {
        // Interstitial decides whether an ad appears; the detail screen is started either way.
        interstitial.showAdOnClick();
        Intent intent = new Intent(getLifecycleActivity(), DetailPhotoActivity.class);
        // The whole item is passed as an Intent extra, so TimelineModel.Data must be Serializable
        // or Parcelable.
        intent.putExtra("model", model);
        startActivity(intent);
    }

    @Override
    public void onTagClick(TimelineModel.Data model, String keyWord) {
        interstitial.showAdOnClick();
        Intent intent = new Intent(getLifecycleActivity(), TagViewActivity.class);
        // Only the keyword is sent here; the tapped item is not passed on.
        intent.putExtra("keyword", keyWord);
        startActivity(intent);
    }

    public void getSetFavImages() {
        // Reads every stored favourite again on each call and replaces the previous list.
        favouriteModelList = MyApplication.getAppInstance().getDatabase().getAllFavImages();
        if (favouriteModelList.size() > 0) {
            llNoFavImages.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            List<TimelineModel.Data> dataArrayList = new ArrayList<>();

            // Only url, keywords, height and width are copied. For example, a favourite with image
            // URL u, keyword k and size 300×400 becomes a Data item with url u, keywords k, height
            // 400 and width 300, and all its other fields keep their defaults.
            for (int i = 0; i < favouriteModelList.size(); i++) {
                TimelineModel.Data data = new TimelineModel.Data();
                data.url = favouriteModelList.get(i).getImgUrl();
                data.keywords = favouriteModelList.get(i).getKeyword();
                data.height = favouriteModelList.get(i).getHeight();
                data.width = favouriteModelList.get(i).getWidth();
                dataArrayList.add(data);
            }
            ArrayList<TimelineModel.Data> arrayList = new ArrayList<>(dataArrayList);
            if (arrayList.size() > 0) {
                adapter.doRefresh(arrayList);
            }
        } else {
            // With no favourites, the grid is only hidden; whatever the adapter already holds
            // stays in it.
            llNoFavImages.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        }
    }
}
