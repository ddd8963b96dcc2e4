package id.dana.abadi.point.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;

import id.dana.abadi.point.R;
import id.dana.abadi.point.ui.view.CommonRefreshLayout;

/**
 * Binds MainActivity's view fields and routes clicks on three views to setListener.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View userCenterView;

  private View fastSortView;

  private View newSortView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Looks views up under the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.layout_toolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layout_toolbar'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_user_center_main, "field 'iv_user_center_main' and method 'setListener'");
    target.iv_user_center_main = Utils.castView(view, R.id.iv_user_center_main, "field 'iv_user_center_main'", ImageView.class);
    userCenterView = view;
    // Debouncing suppresses rapid repeat clicks, so one tap cannot open the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CommonRefreshLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_main, "field 'bannerView'", ConvenientBanner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The sort layouts only need a click handler, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.layout_fast_sort, "method 'setListener'");
    fastSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_new_sort, "method 'setListener'");
    newSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_toolbar = null;
    target.iv_user_center_main = null;
    target.refreshLayout = null;
    target.bannerView = null;
    target.recyclerView = null;

    // Listeners are cleared and views dropped so the bindings no longer hold the activity.
    userCenterView.setOnClickListener(null);
    userCenterView = null;
    fastSortView.setOnClickListener(null);
    fastSortView = null;
    newSortView.setOnClickListener(null);
    newSortView = null;
  }
}
