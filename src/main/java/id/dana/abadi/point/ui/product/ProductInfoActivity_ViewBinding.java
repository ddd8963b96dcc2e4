/*
 * Connects the product detail screen's fields to views found by id and sends clicks on the back
 * and download buttons to its setListener. The constructor looks up each required view under a
 * source view through Utils and wraps both click handlers in DebouncingOnClickListener. unbind
 * then clears every field and listener, so the activity no longer holds the views. It may run only
 * once, since it clears target and throws on a second call.
 */
package id.dana.abadi.point.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;

import id.dana.abadi.point.R;
import id.dana.abadi.point.ui.view.Score5View;

public class ProductInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private ProductInfoActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the download button has no field on the
   * activity.
   */
  private View iv_back_toolbar_view;
  private View iv_download_info_view;

  @UiThread
  public ProductInfoActivity_ViewBinding(ProductInfoActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductInfoActivity_ViewBinding(final ProductInfoActivity target, View source) {
    this.target = target;

    View view;
    target.layout_toolbar = Utils.findRequiredViewAsType(source, R.id.layout_toolbar, "field 'layout_toolbar'", RelativeLayout.class);
    // The back button is both a field and a click source, so it is found once, then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "field 'iv_back_toolbar' and method 'setListener'");
    target.iv_back_toolbar = Utils.castView(view, R.id.iv_back_toolbar, "field 'iv_back_toolbar'", ImageButton.class);
    iv_back_toolbar_view = view;
    // The debouncing wrapper filters rapid repeat clicks before setListener runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setListener(p0);
      }
    });
    target.tv_title_toolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'tv_title_toolbar'", TextView.class);
    target.tv_payments_info = Utils.findRequiredViewAsType(source, R.id.tv_payments_info, "field 'tv_payments_info'", TextView.class);
    target.tv_loan_info = Utils.findRequiredViewAsType(source, R.id.tv_loan_info, "field 'tv_loan_info'", TextView.class);
    target.tv_interest_admin_info = Utils.findRequiredViewAsType(source, R.id.tv_interest_admin_info, "field 'tv_interest_admin_info'", TextView.class);
    target.tv_real_loan_info = Utils.findRequiredViewAsType(source, R.id.tv_real_loan_info, "field 'tv_real_loan_info'", TextView.class);
    target.tv_real_time_info = Utils.findRequiredViewAsType(source, R.id.tv_real_time_info, "field 'tv_real_time_info'", TextView.class);
    target.iv_icon_info = Utils.findRequiredViewAsType(source, R.id.iv_icon_info, "field 'iv_icon_info'", ImageView.class);
    target.tv_name_info = Utils.findRequiredViewAsType(source, R.id.tv_name_info, "field 'tv_name_info'", TextView.class);
    target.tv_pass_score_info = Utils.findRequiredViewAsType(source, R.id.tv_pass_score_info, "field 'tv_pass_score_info'", TextView.class);
    target.tv_speed_score_info = Utils.findRequiredViewAsType(source, R.id.tv_speed_score_info, "field 'tv_speed_score_info'", TextView.class);
    target.tv_during_score_info = Utils.findRequiredViewAsType(source, R.id.tv_during_score_info, "field 'tv_during_score_info'", TextView.class);
    target.bar_score_info = Utils.findRequiredViewAsType(source, R.id.bar_score_info, "field 'bar_score_info'", Score5View.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", DachshundTabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_download_info, "method 'setListener'");
    iv_download_info_view = view;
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
    ProductInfoActivity target = this.target;
    // A second unbind throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_toolbar = null;
    target.iv_back_toolbar = null;
    target.tv_title_toolbar = null;
    target.tv_payments_info = null;
    target.tv_loan_info = null;
    target.tv_interest_admin_info = null;
    target.tv_real_loan_info = null;
    target.tv_real_time_info = null;
    target.iv_icon_info = null;
    target.tv_name_info = null;
    target.tv_pass_score_info = null;
    target.tv_speed_score_info = null;
    target.tv_during_score_info = null;
    target.bar_score_info = null;
    target.tab_layout = null;
    target.view_pager = null;

    // Listeners are removed before the view references are dropped.
    iv_back_toolbar_view.setOnClickListener(null);
    iv_back_toolbar_view = null;
    iv_download_info_view.setOnClickListener(null);
    iv_download_info_view = null;
  }
}
