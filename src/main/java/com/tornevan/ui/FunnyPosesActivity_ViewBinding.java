/*
 * Binds the views of FunnyPosesActivity's layout into its fields and sends clicks from seven views
 * (back, sort, the normal, random and oldest options, install and retry) to the single
 * onViewClicked method, which has to tell them apart by the view it is given. The constructor
 * finds each view by id and sets both fields and listeners. It also keeps its own references to
 * the clickable views so that unbind can detach their listeners after the activity's fields have
 * been cleared. unbind may run only once per binding.
 */
package com.tornevan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornevan.R;
import com.tornevan.font.Brandon_medTextview;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public class FunnyPosesActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only while bound; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private FunnyPosesActivity target;

  /**
   * Each of these view references stays set until unbind, because the activity's own field is
   * nulled first and the listener still has to be removed from the view.
   */
  private View llBackView;

  private View llSortView;

  private View cvNormalView;

  private View cvRandomView;

  private View cvOldestView;

  private View appInstallView;

  private View tvRetryView;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have been
   * called or the required lookups will fail.
   */
  @UiThread
  public FunnyPosesActivity_ViewBinding(FunnyPosesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FunnyPosesActivity_ViewBinding(final FunnyPosesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // goes into that error message to name the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    // castView checks that the view found is a LinearLayout and fails with the field description
    // if it is not.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Every listener forwards the clicked view itself, so onViewClicked has to branch on the
    // view's id to decide what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.cpProgress = Utils.findRequiredViewAsType(source, R.id.cp_progress, "field 'cpProgress'", CircularProgressIndicator.class);
    view = Utils.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onViewClicked'");
    target.llSort = Utils.castView(view, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    llSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field cvNormal is bound to the ll_normal id and is typed as a LinearLayout; the same
    // pattern holds for cvRandom and cvOldest below.
    view = Utils.findRequiredView(source, R.id.ll_normal, "field 'cvNormal' and method 'onViewClicked'");
    target.cvNormal = Utils.castView(view, R.id.ll_normal, "field 'cvNormal'", LinearLayout.class);
    cvNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_random, "field 'cvRandom' and method 'onViewClicked'");
    target.cvRandom = Utils.castView(view, R.id.ll_random, "field 'cvRandom'", LinearLayout.class);
    cvRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_oldest, "field 'cvOldest' and method 'onViewClicked'");
    target.cvOldest = Utils.castView(view, R.id.ll_oldest, "field 'cvOldest'", LinearLayout.class);
    cvOldestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCategory = Utils.findRequiredViewAsType(source, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    target.appImage = Utils.findRequiredViewAsType(source, R.id.app_image, "field 'appImage'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", Brandon_medTextview.class);
    target.appDesc = Utils.findRequiredViewAsType(source, R.id.app_desc, "field 'appDesc'", Brandon_medTextview.class);
    view = Utils.findRequiredView(source, R.id.app_install, "field 'appInstall' and method 'onViewClicked'");
    target.appInstall = Utils.castView(view, R.id.app_install, "field 'appInstall'", LinearLayout.class);
    appInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCoupleAd = Utils.findRequiredViewAsType(source, R.id.ll_couple_ad, "field 'llCoupleAd'", RelativeLayout.class);
    target.llRecyclerview = Utils.findRequiredViewAsType(source, R.id.ll_recyclerview, "field 'llRecyclerview'", LinearLayout.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
    // tv_retry has a click binding but no field, so this holder is the only reference to it and
    // the only way unbind can reach its listener.
    view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onViewClicked'");
    tvRetryView = view;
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
    FunnyPosesActivity target = this.target;
    // A second unbind on the same binding fails here instead of dereferencing views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.recyclerview = null;
    target.cpProgress = null;
    target.llSort = null;
    target.cvNormal = null;
    target.cvRandom = null;
    target.cvOldest = null;
    target.llCategory = null;
    target.appImage = null;
    target.appName = null;
    target.appDesc = null;
    target.appInstall = null;
    target.llCoupleAd = null;
    target.llRecyclerview = null;
    target.llRetry = null;

    // Clearing the listeners drops the anonymous listeners, each of which captured the activity
    // through the final target parameter.
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSortView.setOnClickListener(null);
    llSortView = null;
    cvNormalView.setOnClickListener(null);
    cvNormalView = null;
    cvRandomView.setOnClickListener(null);
    cvRandomView = null;
    cvOldestView.setOnClickListener(null);
    cvOldestView = null;
    appInstallView.setOnClickListener(null);
    appInstallView = null;
    tvRetryView.setOnClickListener(null);
    tvRetryView = null;
  }
}
