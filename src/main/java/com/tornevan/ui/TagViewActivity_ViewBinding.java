/*
 * Connects TagViewActivity's annotated fields and its back-button click to views in the layout,
 * and releases them again. The one-argument constructor binds against the activity window's decor
 * view. The two-argument one looks up each required view by id and writes it into the activity's
 * fields. unbind clears those fields, detaches the click listener, and may run only once.
 */
package com.tornevan.ui;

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
import com.tornevan.font.Brandon_boldTextview;
import com.victor.loading.rotate.RotateLoading;

public class TagViewActivity_ViewBinding implements Unbinder {
  private TagViewActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back view.
   */
  private View view7f0a0125;

  @UiThread
  public TagViewActivity_ViewBinding(TagViewActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagViewActivity_ViewBinding(final TagViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: if the id is missing, this throws an exception whose message uses the
    // field-and-method text given here.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view7f0a0125 = view;
    // The debouncing listener ignores clicks repeated in quick succession, so a fast double tap
    // ends in one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", Brandon_boldTextview.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rotateloading = Utils.findRequiredViewAsType(source, R.id.rotateloading, "field 'rotateloading'", RotateLoading.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagViewActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives them.
    target.llBack = null;
    target.tvHeader = null;
    target.recyclerview = null;
    target.rotateloading = null;
    target.llRetry = null;
    target.tvRetry = null;

    view7f0a0125.setOnClickListener(null);
    view7f0a0125 = null;
  }
}
