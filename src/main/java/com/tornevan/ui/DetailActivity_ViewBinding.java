/*
 * Assigns three of the activity's fields from the given root view and routes taps on the play view
 * through a debouncing listener. unbind reverses both and clears the target.
 */
package com.tornevan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornevan.R;

/**
 * Binds the views of DetailActivity by id and sends play / pause taps to onViewClicked.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  private View ivAutoPlayView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // The activity's decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
    // another type.
    target.llAutoScroll = Utils.findRequiredViewAsType(source, R.id.ll_auto_scroll, "field 'llAutoScroll'", LinearLayout.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_auto_play, "field 'ivAutoPlay' and method 'onViewClicked'");
    target.ivAutoPlay = Utils.castView(view, R.id.iv_auto_play, "field 'ivAutoPlay'", ImageView.class);
    ivAutoPlayView = view;
    // DebouncingOnClickListener drops taps that come right after an accepted one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAutoScroll = null;
    target.rlToolbar = null;
    target.ivAutoPlay = null;

    ivAutoPlayView.setOnClickListener(null);
    ivAutoPlayView = null;
  }
}
