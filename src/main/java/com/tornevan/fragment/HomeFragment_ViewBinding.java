/*
 * Connects HomeFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view in the source hierarchy and stores it in the fragment's fields. It attaches
 * debounced click listeners to the search row and the retry text, and both forward to
 * onViewClicked. unbind reverses this once, nulling the fragment's fields and detaching both
 * listeners, so the fragment stops holding the views after its view is gone.
 */
package com.tornevan.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornevan.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; unbind sets this to null, which marks the bindings as
     * cleared.
     */
    private HomeFragment target;

    /**
     * Views that got click listeners are kept here so unbind can remove the listeners after the
     * fragment's fields are nulled.
     */
    private View llSearchView;
    private View tvRetryView;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with this description if ll_search is
        // absent from the layout; castView then checks that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        llSearchView = view;
        // The debouncing listener drops clicks that arrive before it re-enables itself on the next
        // main-thread pass, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.cpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'cpProgress'", CircularProgressIndicator.class);
        target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_retry, "field 'tvRetry' and method 'onViewClicked'");
        target.tvRetry = Utils.castView(view, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        tvRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.flData = Utils.findRequiredViewAsType(source, R.id.fl_data, "field 'flData'", FrameLayout.class);
        target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind call fails here instead of dereferencing the listener views it already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSearch = null;
        target.recyclerview = null;
        target.cpProgress = null;
        target.llRetry = null;
        target.tvRetry = null;
        target.flData = null;
        target.rvTag = null;
        target.mAdView = null;

        // Removing the listeners drops the references to the fragment that the anonymous listeners
        // held through the views.
        llSearchView.setOnClickListener(null);
        llSearchView = null;
        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
    }
}
