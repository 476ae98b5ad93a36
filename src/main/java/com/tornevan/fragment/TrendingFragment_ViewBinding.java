/*
 * Connects TrendingFragment to its layout with ButterKnife. The constructor looks up the two
 * lists, retry panel, progress indicator and banner ad as required views and stores each in the
 * fragment. It routes clicks on the retry text and the search row to onViewClicked through
 * debounced listeners. unbind may run once; it nulls the fragment's fields and detaches both
 * listeners.
 */
package com.tornevan.fragment;

import android.view.View;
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

public class TrendingFragment_ViewBinding implements Unbinder {
    private TrendingFragment target;

    private View tvRetryView;
    /**
     * ll_search is bound only for its click, since the fragment has no field for it; the view is
     * kept here so unbind can detach the listener.
     */
    private View llSearchView;

    @UiThread
    public TrendingFragment_ViewBinding(TrendingFragment target, View source) {
        this.target = target;

        View view;
        target.catRecyclerview = Utils.findRequiredViewAsType(source, R.id.cat_recyclerview, "field 'catRecyclerview'", RecyclerView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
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
        target.cpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'cpProgress'", CircularProgressIndicator.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        // The description names only the method, so a missing ll_search makes findRequiredView
        // throw with that text.
        view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
        llSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendingFragment target = this.target;
        // Guards against a second unbind, by which time the listener views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.catRecyclerview = null;
        target.recyclerView = null;
        target.llRetry = null;
        target.tvRetry = null;
        target.cpProgress = null;
        target.mAdView = null;

        tvRetryView.setOnClickListener(null);
        tvRetryView = null;
        llSearchView.setOnClickListener(null);
        llSearchView = null;
    }
}
