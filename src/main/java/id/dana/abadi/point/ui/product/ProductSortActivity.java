/*
 * Lists products for one sort key taken from the launching intent and opens the detail screen for
 * a tapped item. init sets the title, banner and analytics event for the key, wires the adapter
 * and pull-to-refresh, then requests the list. Each reply replaces both the adapter's data and the
 * list read by item clicks. A pull to refresh reruns the same request, and both onSuccess and
 * onFailed end the refresh animation.
 */
package id.dana.abadi.point.ui.product;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.ApiPresenter;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.ui.adapter.ProductSortAdapter;
import id.dana.abadi.point.ui.base.BaseActivity;
import id.dana.abadi.point.ui.view.CommonRefreshLayout;
import id.dana.abadi.point.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSortActivity extends BaseActivity<ApiPresenter> implements CommonRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.layout_toolbar)
    RelativeLayout layout_toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title_toolbar)
    TextView tv_title_toolbar;
    @BindView(R.id.refreshLayout)
    CommonRefreshLayout refreshLayout;
    @BindView(R.id.iv_banner_sort)
    ImageView iv_banner;

    private ProductSortAdapter adapter;
    /**
     * Replaced whole by each reply and handed to the adapter, so item positions index the same
     * list the click handler reads.
     */
    private List<ProductBean> productBeans = new ArrayList<>();
    /**
     * Sort key sent with every list request; read from the intent in init.
     */
    private String sort = "";

    @Override
    public int getLayoutView() {
        return R.layout.activity_product_list;
    }

    @Override
    public ApiPresenter buildPresenter() {
        return new ApiPresenter(this);
    }

    @Override
    public void init() {
        sort = getIntent().getStringExtra("sort");
        initView();
        setLisenter();
        loadData();
    }

    private void initView() {
        // Only fast_sort and new_sort set a title, banner and event; any other key keeps the
        // layout defaults and logs nothing.
        if (sort.equals("fast_sort")) {
            tv_title_toolbar.setText(R.string.str_fast_sort);
            iv_banner.setBackgroundResource(R.mipmap.ic_banner_fast);
            onEvent(AppConfig.EventType.EVENT_FASTLIST);
        } else if (sort.equals("new_sort")) {
            tv_title_toolbar.setText(R.string.str_new_sort);
            iv_banner.setBackgroundResource(R.mipmap.ic_banner_new);
            onEvent(AppConfig.EventType.EVENT_NEWLIST);
        }
        adapter = new ProductSortAdapter();
        refreshLayout.setSuperRefreshLayoutListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_ff7e0b);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

    private void setLisenter() {
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Passes the tapped product's id as the pid the detail screen loads.
            startActivity(ProductInfoActivity.bindIntent(ProductSortActivity.this, productBeans.get(position).getId()));
        });
    }

    private void loadData() {
        showProgressDialog(false);
        Map<String, Object> map = new HashMap<>();
        map.put("sort", sort);
        // The reply comes back with this tag, which onSuccess matches.
        presenter.getSortProductList(map, "action_sort_offer_list");
    }

    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
        // Ends the refresh animation for any tag, before the tag check.
        refreshLayout.onComplete();
        if ("action_sort_offer_list".equals(tag)) {
            dismissProgressDialog();
            productBeans = (List<ProductBean>) data;
            refreshView(productBeans);
        }
    }

    private void refreshView(List<ProductBean> productList) {
        adapter.setNewData(productList);
    }

    @Override
    public void onFailed(int code, String message) {
        refreshLayout.onComplete();
        dismissProgressDialog();
        // The toast shows only the numeric code, not the message.
        ToastUtil.showShortToast("" + code);
    }

    @OnClick({R.id.iv_back_toolbar})
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back_toolbar:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshing() {
        // Reloads the whole list with the same sort key and shows the progress dialog again.
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Callers should build the intent here so init finds the sort extra.
     */
    public static Intent bindIntent(Context context, String sort) {
        Intent intent = new Intent(context, ProductSortActivity.class);
        intent.putExtra("sort", sort);
        return intent;
    }


}
