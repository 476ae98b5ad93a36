/*
 * Connects FavouriteFragment's three @BindView fields to views in its inflated layout. The
 * constructor finds each view by id and assigns it, failing if a view is missing or has the wrong
 * type. unbind sets the fields back to null.
 */
package com.tornevan.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tornevan.R;

public class FavouriteFragment_ViewBinding implements Unbinder {
  private FavouriteFragment target;

  public FavouriteFragment_ViewBinding(FavouriteFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is absent or of
    // another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.llNoFavImages = Utils.findRequiredViewAsType(source, R.id.ll_no_fav_images, "field 'llNoFavImages'", LinearLayout.class);
    target.tvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.tv_privacy_policy, "field 'tvPrivacyPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    FavouriteFragment target = this.target;
    // Unbinding works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.llNoFavImages = null;
    target.tvPrivacyPolicy = null;
  }
}
