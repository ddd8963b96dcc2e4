package id.dana.abadi.point.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import id.dana.abadi.point.R;
import id.dana.abadi.point.ui.view.CommonRefreshLayout;

/**
 * Binds ProductSortActivity's view fields and routes the back button to setListener.
 */
public class ProductSortActivity_ViewBinding implements Unbinder {
  private ProductSortActivity target;

  private View iv_back_toolbar_view;

  @UiThread
  public ProductSortActivity_ViewBinding(ProductSortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductSortActivity_ViewBinding(final ProductSortActivity target, View source) {
    this.target = target;

    View view;
    target.layout_toolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layout_toolbar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tv_title_toolbar'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", CommonRefreshLayout.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner_sort, "field 'iv_banner'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'setListener'");
    iv_back_toolbar_view = view;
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
    ProductSortActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_toolbar = null;
    target.recyclerView = null;
    target.tv_title_toolbar = null;
    target.refreshLayout = null;
    target.iv_banner = null;

    iv_back_toolbar_view.setOnClickListener(null);
    iv_back_toolbar_view = null;
  }
}
