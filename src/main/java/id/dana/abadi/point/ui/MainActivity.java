package id.dana.abadi.point.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.ApiPresenter;
import id.dana.abadi.point.beans.BannerBean;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.config.PreferencesHelper;
import id.dana.abadi.point.receiver.AppPackageReceiver;
import id.dana.abadi.point.services.AppPackageService;
import id.dana.abadi.point.ui.adapter.BannerImageAdapter;
import id.dana.abadi.point.ui.adapter.ProductAdapter;
import id.dana.abadi.point.ui.base.BaseActivity;
import id.dana.abadi.point.ui.product.ProductDownloadActivity;
import id.dana.abadi.point.ui.product.ProductInfoActivity;
import id.dana.abadi.point.ui.product.ProductSortActivity;
import id.dana.abadi.point.ui.user.UserActivity;
import id.dana.abadi.point.ui.view.CommonRefreshLayout;
import id.dana.abadi.point.ui.view.dialog.LoginPopDialog;
import id.dana.abadi.point.ui.web.CommonWebActivity;
import id.dana.abadi.point.utils.CommonUtil;
import id.dana.abadi.point.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity<ApiPresenter> implements CommonRefreshLayout.SuperRefreshLayoutListener, OnItemClickListener {
    @BindView(R.id.banner_main)
    ConvenientBanner bannerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    CommonRefreshLayout refreshLayout;
    @BindView(R.id.iv_user_center_main)
    ImageView iv_user_center_main;
    @BindView(R.id.layout_toolbar)
    RelativeLayout layout_toolbar;
    private ProductAdapter adapter;
    private long exitTime;
    private AppPackageReceiver appInstallReceiver;
    private List<BannerBean> bannerBeans = new ArrayList<>();
    private List<ProductBean> productBeans = new ArrayList<>();
    private LoginPopDialog popDialog = null;

    @Override
    public int getLayoutView() {
        return R.layout.activity_main;
    }

    @Override
    public ApiPresenter buildPresenter() {
        return new ApiPresenter(this);
    }

    /**
     * Order matters: initView creates the adapter that setLisenter dereferences.
     */
    @Override
    public void init() {
        initView();
        setLisenter();
        loadData();
        registerReceiver();
        checkAppStatus();
        onEvent(AppConfig.EventType.EVENT_HOMEVIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPop();
    }

    private void setLisenter() {
        // position indexes productBeans, which onSuccess replaces with the same list handed to the
        // adapter, so the two stay in step.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            startActivity(ProductInfoActivity.bindIntent(MainActivity.this, productBeans.get(position).getId()));
        });
    }

    private void initView() {
        adapter = new ProductAdapter();
        refreshLayout.setSuperRefreshLayoutListener(this);
        refreshLayout.setColorSchemeResources(R.color.color_ff7e0b);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Starts the chain product list, then refreshView, then loadBanner, so every pull-to-refresh
     * also reloads the banner.
     */
    private void loadData() {
        showProgressDialog(false);
        presenter.getSortProductList(null, "action_offer_list");
    }

    /**
     * 加载banner
     */
    private void loadBanner() {
        presenter.getProductBanner(null, "action_product_banner");
    }


    @OnClick({R.id.iv_user_center_main, R.id.layout_new_sort, R.id.layout_fast_sort})
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.iv_user_center_main:
                loginUser();
                break;
            case R.id.layout_new_sort:
                sortPage("new_sort");
                break;
            case R.id.layout_fast_sort:
                sortPage("fast_sort");
                break;
        }
    }

    private void loginUser() {
        startActivity(UserActivity.bindIntent(this));
    }

    private void sortPage(String type) {
        startActivity(ProductSortActivity.bindIntent(this, type));
    }

    @Override
    public void onSuccess(int code, String message, Object data, String TAG) {
        refreshLayout.onComplete();
        // The progress dialog shown in loadData is dismissed only here or in onFailed.
        if ("action_offer_list".equals(TAG)) {
            dismissProgressDialog();
            productBeans = (List<ProductBean>) data;
            refreshView(productBeans);
        }
        if ("action_product_banner".equals(TAG))
            setBanner((List<BannerBean>) data);
        // For this tag data is unboxed to boolean, so it must be a Boolean.
        if ("action_get_pop".equals(TAG) && (boolean) data)
            showLoginPop();
    }

    /**
     * 设置banner
     */
    private void setBanner(List<BannerBean> data) {
        bannerBeans = data;
        List<String> imgList = getImgList();
        // A null or empty banner list hides the banner entirely; getImgList returns null when
        // there are no beans.
        if (imgList != null && imgList.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setPages(BannerImageAdapter::new, imgList).setPageIndicator(new int[]{R.mipmap.ic_indicator_normal, R.mipmap.ic_indicator_pressed});
            // With two or more images the pager loops and turns every 5000 ms with indicators. A
            // single image stays still with no indicator.
            if (imgList != null && imgList.size() > 1) {
                bannerView.setPointViewVisible(true);
                bannerView.setCanLoop(true);
                bannerView.startTurning(5000);
            } else {
                bannerView.setPointViewVisible(false);
                bannerView.setCanLoop(false);

            }
            bannerView.setOnItemClickListener(this);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one URL per bean in the same order, so pager positions index bannerBeans directly.
     */
    private List<String> getImgList() {
        if (bannerBeans != null && bannerBeans.size() > 0) {
            List<String> imgList = new ArrayList<>();
            for (BannerBean bean : bannerBeans) {
                imgList.add(bean.getResource_url());
            }
            return imgList;
        }
        return null;
    }

    private void showLoginPop() {
        // The dialog is built once and reused on later resumes.
        if (popDialog == null) {
            popDialog = new LoginPopDialog(this);
        }
        popDialog.builder().show();
    }

    /**
     * 更新列表
     */
    private void refreshView(List<ProductBean> list) {
        adapter.setNewData(list);
        loadBanner();
    }

    @Override
    public void onFailed(int code, String message) {
        refreshLayout.onComplete();
        dismissProgressDialog();
        ToastUtil.showShortToast(code + "");
    }

    private void registerReceiver() {
        appInstallReceiver = new AppPackageReceiver();
        appInstallReceiver.register(this);
    }

    private void unRegisterReciver() {
        if (appInstallReceiver != null)
            appInstallReceiver.unregister(this);
    }

    private void checkAppStatus() {
        Intent appService = new Intent(this, AppPackageService.class);
        // API 26+ limits starting background services, so the service is started in the foreground
        // there and must call startForeground itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(appService);
        } else {
            startService(appService);
        }

    }

    /**
     * Runs from onResume, so the check is repeated after returning from login. It is skipped once
     * user info is stored.
     */
    private void getPop() {
        if (PreferencesHelper.getInstance().getUserInfoBean() == null)
            presenter.getPop(new HashMap<>(), "action_get_pop");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two back presses within 2000 ms exit the app. exitTime starts at 0, so the first
            // press always shows the hint. With a press at 10000, a second press at 11500 exits,
            // but one at 12500 shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showShortToast(getResources().getString(R.string.str_exit_hint));
                exitTime = System.currentTimeMillis();
            } else {
                // Sends the user to the home screen before the process is ended.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // The receiver is released before the superclass tears down.
        unRegisterReciver();
        super.onDestroy();
    }

    public static Intent bindIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void onRefreshing() {
        loadData();
    }

    /**
     * The list has no paging, so load-more does nothing.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(int position) {
        clickBanner(bannerBeans.get(position));
    }

    private void clickBanner(BannerBean bean) {
        if (bean == null)
            return;
        onEvent(AppConfig.EventType.EVENT_BANNER_CLICK);
        // Redirect types: "0" does nothing, "1" opens a product by id, "2" opens an external link,
        // "3" opens the in-app web page, "4" opens the download page. Other values are ignored.
        // Types 1 to 3 also do nothing when the URL is empty.
        switch (bean.getRedirect_type()) {
            case "0":
                break;
            case "1":
                String product_id = bean.getRedirect_url();
                if (product_id != null && !TextUtils.isEmpty(product_id))
                    startActivity(ProductInfoActivity.bindIntent(this, product_id));
                break;
            case "2":
                String link = bean.getRedirect_url();
                if (link != null && !TextUtils.isEmpty(link)) {
                    CommonUtil.startIntentView(this, link);
                }
                break;
            case "3":
                String url = bean.getRedirect_url();
                if (url != null && !TextUtils.isEmpty(url))
                    startActivity(CommonWebActivity.bindIntent(this, "", url));
                break;
            case "4":
                startActivity(ProductDownloadActivity.bindIntent(this));
                break;

        }
    }
}
