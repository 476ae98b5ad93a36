/*
 * Fills the activity's view fields from the root view and puts one debouncing listener on each of
 * four tap targets. Each listener calls onViewClicked with the tapped view, so the activity can
 * tell them apart by id. unbind must be called at most once; it nulls the fields and detaches the
 * listeners.
 */
package com.tornevan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.nex3z.flowlayout.FlowLayout;
import com.tornevan.R;

/**
 * Binds the views of DetailPhotoActivity by id and sends set as, share, download and favourite
 * taps to onViewClicked.
 */
public class DetailPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private DetailPhotoActivity target;

  /**
   * The four tap views are kept here so unbind can detach their listeners after the target's
   * fields are nulled.
   */
  private View llHomeView;

  private View llShareView;

  private View llDownloadView;

  private View llFavouriteView;

  @UiThread
  public DetailPhotoActivity_ViewBinding(DetailPhotoActivity target) {
    // Searches the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailPhotoActivity_ViewBinding(final DetailPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException when the id is absent or the view is not of the
    // stated class.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", PhotoView.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.fl_tags, "field 'flowLayout'", FlowLayout.class);
    target.ivFav = Utils.findRequiredViewAsType(source, R.id.iv_fav, "field 'ivFav'", ImageView.class);
    // llBack is only bound as a field; it gets no listener here.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.rvRelatedPoses = Utils.findRequiredViewAsType(source, R.id.rv_related_images, "field 'rvRelatedPoses'", RecyclerView.class);
    target.llFavMsg = Utils.findRequiredViewAsType(source, R.id.ll_fav_msg, "field 'llFavMsg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked must switch on its id to tell the four
        // actions apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "field 'llShare' and method 'onViewClicked'");
    target.llShare = Utils.castView(view, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    llShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_download, "field 'llDownload' and method 'onViewClicked'");
    target.llDownload = Utils.castView(view, R.id.ll_download, "field 'llDownload'", LinearLayout.class);
    llDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_favourite only gets a listener. No activity field is set from it, so unbind has nothing
    // to null for it.
    view = Utils.findRequiredView(source, R.id.ll_favourite, "method 'onViewClicked'");
    llFavouriteView = view;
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
    DetailPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.flowLayout = null;
    target.ivFav = null;
    target.llBack = null;
    target.rvRelatedPoses = null;
    target.llFavMsg = null;
    target.llHome = null;
    target.llShare = null;
    target.llDownload = null;

    // The listeners capture target, so removing them drops the views' references to the activity.
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
    llDownloadView.setOnClickListener(null);
    llDownloadView = null;
    llFavouriteView.setOnClickListener(null);
    llFavouriteView = null;
  }
}
