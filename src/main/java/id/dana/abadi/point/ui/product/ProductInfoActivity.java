/*
 * Shows one product's loan figures, scores and two description tabs, and sends the download button
 * to the product's app or web page. init reads the pid extra and asks the presenter for the
 * product. onSuccess tells replies apart by tag, and the product reply fills the views and builds
 * the tab pager. A download click may first send the user to registration, then either opens the
 * installed app or opens a web page for result. That page can hand back an APK link, downloaded
 * once storage permissions are held; any other return shows a recommendation dialog, fetching its
 * list on first need.
 */
package id.dana.abadi.point.ui.product;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.kekstudio.dachshundtablayout.indicators.DachshundIndicator;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.ApiPresenter;
import id.dana.abadi.point.beans.InterestBean;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.beans.ProductDescBean;
import id.dana.abadi.point.beans.ProductInfoBean;
import id.dana.abadi.point.beans.UserInfoBean;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.config.PreferencesHelper;
import id.dana.abadi.point.ui.base.BaseActivity;
import id.dana.abadi.point.ui.user.RegisterActivity;
import id.dana.abadi.point.ui.view.Score5View;
import id.dana.abadi.point.ui.view.dialog.AppDownloadDialog;
import id.dana.abadi.point.ui.view.dialog.RecommendDialog;
import id.dana.abadi.point.ui.web.CommonWebActivity;
import id.dana.abadi.point.utils.CommonUtil;
import id.dana.abadi.point.utils.ImageLoader;
import id.dana.abadi.point.utils.PermissionsEasy;
import id.dana.abadi.point.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Presenter replies come back through onSuccess and onFailed; the EasyPermissions callbacks let a
 * storage permission result resume the pending APK download.
 */
public class ProductInfoActivity extends BaseActivity<ApiPresenter> implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.layout_toolbar)
    RelativeLayout layout_toolbar;
    @BindView(R.id.iv_back_toolbar)
    ImageButton iv_back_toolbar;
    @BindView(R.id.tv_title_toolbar)
    TextView tv_title_toolbar;
    @BindView(R.id.tv_payments_info)
    TextView tv_payments_info;
    @BindView(R.id.tv_loan_info)
    TextView tv_loan_info;
    @BindView(R.id.tv_interest_admin_info)
    TextView tv_interest_admin_info;
    @BindView(R.id.tv_real_loan_info)
    TextView tv_real_loan_info;
    @BindView(R.id.tv_real_time_info)
    TextView tv_real_time_info;
    @BindView(R.id.iv_icon_info)
    ImageView iv_icon_info;
    @BindView(R.id.tv_name_info)
    TextView tv_name_info;
    @BindView(R.id.tv_pass_score_info)
    TextView tv_pass_score_info;
    @BindView(R.id.tv_speed_score_info)
    TextView tv_speed_score_info;
    @BindView(R.id.tv_during_score_info)
    TextView tv_during_score_info;
    @BindView(R.id.bar_score_info)
    Score5View bar_score_info;
    @BindView(R.id.tab_layout)
    DachshundTabLayout tab_layout;
    @BindView(R.id.view_pager)
    ViewPager view_pager;

    /**
     * Product id from the launching intent, sent with the detail request and with every click
     * report.
     */
    private String pid = "";
    /**
     * Null until the detail reply arrives; downloadProduct and downloadApk do nothing while it is
     * null, so early button presses are ignored.
     */
    private ProductInfoBean productDetails;
    /**
     * Two tab titles, loan term then product advantage; its length sets the pager's page count,
     * and its order must match descBeans.
     */
    private String[] tabTitles = null;
    private List<ProductBean> recommendProducts;//推荐产品列表
    /**
     * Built on first show and kept, so later shows reuse the list it was created with.
     */
    private RecommendDialog recommendDialog;

    /**
     * APK link handed back by the web page; downloadApk reads it, including when it reruns after a
     * permission grant.
     */
    private String app_download_url = "";

    private static final String TAG = "ProductInfoActivity";

    /**
     * Tab bodies added by refreshView in the same order as tabTitles; PagerAdapter reads it by
     * page position.
     */
    private List<ProductDescBean> descBeans = new ArrayList<>();
    private static final int REQUEST_REGISTER = 1102;  //跳转注册页面


    @Override
    public int getLayoutView() {
        return R.layout.activity_product_info;
    }

    @Override
    public ApiPresenter buildPresenter() {
        return new ApiPresenter(this);
    }

    @Override
    public void init() {
        // A missing extra leaves pid null, and the detail request is still sent with that null.
        pid = getIntent().getStringExtra("pid");
        tabTitles = new String[]{getString(R.string.str_loan_term), getString(R.string.str_product_advantage)};
        loadProductInfo();
        onEvent(AppConfig.EventType.EVENT_DETAILVIEW);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initTabView() {
        // Must run only after descBeans holds its two entries, because the adapter reads them by
        // position as pages are created.
        view_pager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setAnimatedIndicator(new DachshundIndicator(tab_layout));
    }

    private void loadProductInfo() {
        // The progress dialog is closed in onSuccess for this tag or in onFailed.
        showProgressDialog(false);
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        // The tag comes back in onSuccess and is what routes the reply to refreshView.
        presenter.getProductInfo(map, "action_offer_info");
    }

    private void refreshView() {
        // A null reply leaves the screen unfilled and the pager without an adapter.
        if (productDetails != null) {
            tv_title_toolbar.setText(productDetails.getProduct_name());
            InterestBean interestBean = productDetails.getInterest_template();
            tv_payments_info.setText(String.format(getString(R.string.str_format_price), interestBean.getRepay_amount()));
            tv_loan_info.setText(String.format(getString(R.string.str_format_price), interestBean.getLoan_amount()));
            tv_interest_admin_info.setText(String.format(getString(R.string.str_format_price), interestBean.getInterest_admin()));
            // The real loan line shows the same loan amount as the loan line.
            tv_real_loan_info.setText(String.format(getString(R.string.str_format_price), interestBean.getLoan_amount()));
            tv_real_time_info.setText(String.format(getString(R.string.str_format_process), interestBean.getCycle()));

            ImageLoader.displayImage(this, productDetails.getIcon(), iv_icon_info);
            tv_name_info.setText(productDetails.getProduct_name());
            bar_score_info.setScore(productDetails.getTotal_score());
            tv_pass_score_info.setText(String.format(getString(R.string.str_format_pass_score), productDetails.getPass_rate_score()));
            tv_speed_score_info.setText(String.format(getString(R.string.str_format_speed_score), productDetails.getSpeed_score()));
            tv_during_score_info.setText(String.format(getString(R.string.str_format_dunning_score), productDetails.getDunning_score()));
            String desc = productDetails.getLoan_description();
            // The loan term tab shows a fixed hint string, while the advantage tab shows the
            // product's loan description.
            descBeans.add(new ProductDescBean(getString(R.string.str_loan_term), getString(R.string.str_term_hint)));
            descBeans.add(new ProductDescBean(getString(R.string.str_product_advantage), desc));
            initTabView();
        }
    }

    /**
     * Asks for the recommendation-sorted list; the reply arrives tagged action_sort_offer_list and
     * opens the dialog.
     */
    private void getRecomeProduct() {
        Map<String, Object> map = new HashMap<>();
        map.put("sort", "recommend_sort");
        presenter.getSortProductList(map, "action_sort_offer_list");
    }


    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
        // Replies are routed by tag; a tag matching neither branch, such as the empty one
        // clickStatus uses, does nothing here.
        if ("action_offer_info".equals(tag)) {
            dismissProgressDialog();
            productDetails = (ProductInfoBean) data;
            refreshView();
        }

        if ("action_sort_offer_list".equals(tag)) {
            // Unchecked cast: the presenter must deliver a list of ProductBean for this tag.
            recommendProducts = (List<ProductBean>) data;
            showRecommendDialog();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // Shared by every request, so a failed click report or recommendation fetch also shows the
        // code toast.
        dismissProgressDialog();
        ToastUtil.showShortToast("" + code);
    }

    @OnClick({R.id.iv_download_info, R.id.iv_back_toolbar})
    public void setListener(View view) {
        switch (view.getId()) {
            case R.id.iv_back_toolbar:
                onBackPressed();
                break;
            case R.id.iv_download_info:
                downloadProduct();
                break;

            default:
                break;
        }
    }

    //有存储权限时开始下载，否则先申请权限
    private void downloadApk() {
        // An empty or null product name is replaced by the current time in milliseconds as text,
        // used as the download name.
        if (productDetails != null) {
            String product_name = productDetails.getProduct_name();
            if (product_name == null || TextUtils.isEmpty(product_name))
                product_name = String.valueOf(System.currentTimeMillis());
            // Without both storage permissions this only starts the request; onPermissionsGranted
            // reruns this method, which rebuilds the name.
            if (checkPermission()) {
                AppDownloadDialog dialog = new AppDownloadDialog(this);
                dialog.show();
                dialog.startDownload(app_download_url, product_name);
            }
        }
    }

    /**
     * Handles the download button, and is rerun from onActivityResult after a registration that
     * leaves a stored user.
     */
    private void downloadProduct() {
        if (productDetails != null) {
            onEvent(AppConfig.EventType.EVENT_CLICKDOWN);
            // When login is needed and missing, isLogin has already launched registration, so
            // nothing else happens here.
            if (isLogin(productDetails.getIs_login())) {
                String package_name = productDetails.getPackage_name();
                // An installed package is opened directly and reported as click type 2; otherwise
                // the jump URL opens in the web page under request code 1000, reported as click
                // type 1.
                if (!TextUtils.isEmpty(package_name) && CommonUtil.isInstallApp(this, package_name)) {
                    CommonUtil.openApp(this, package_name);
                    clickStatus(2);
                } else {
                    startActivityForResult(CommonWebActivity.bindIntent(this, productDetails.getProduct_name(), productDetails.getJump_url()), 1000);
                    clickStatus(1);
                }
            }
        }
    }

    /**
     * Returns false only when is_login_need is 1 and no user is stored, and then launches
     * RegisterActivity for REQUEST_REGISTER; any other value, or a stored user, returns true.
     */
    private boolean isLogin(int is_login_need) {
        UserInfoBean user = PreferencesHelper.getInstance().getUserInfoBean();
        if (1 == is_login_need && user == null) {
            startActivityForResult(RegisterActivity.bindIntent(this, 1), REQUEST_REGISTER);
            return false;
        }
        return true;
    }

    /**
     * Path for a product chosen in the recommendation dialog: no login check, it logs the
     * recommend event, and the click report carries this screen's pid, not the chosen product's
     * id.
     */
    private void downloadProduct(ProductBean productBean) {
        if (productBean != null) {
            onEvent(AppConfig.EventType.EVENT_RECOMMEND);
            String package_name = productBean.getPackage_name();
            if (!TextUtils.isEmpty(package_name) && CommonUtil.isInstallApp(this, package_name)) {
                CommonUtil.openApp(this, package_name);
                clickStatus(2);
            } else {
                startActivityForResult(CommonWebActivity.bindIntent(this, productBean.getProduct_name(), productBean.getJump_url()), 1000);
                clickStatus(1);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e(TAG, "requestCode: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 covers the web pages opened by both download paths.
        if (requestCode == 1000) {
            // Only a download result that carries data starts the APK flow; any other return, such
            // as backing out, shows recommendations, using the stored list or fetching it first.
            if (resultCode == CommonWebActivity.RESULT_DOWNLOAD && data != null) {
                app_download_url = data.getStringExtra("url");
                downloadApk();
            } else {
                if (recommendProducts != null && recommendProducts.size() > 0)
                    showRecommendDialog();
                else
                    getRecomeProduct();
            }
        } else if (requestCode == REQUEST_REGISTER) {
            // Retries the download only when registration left a stored user; a cancelled
            // registration does nothing.
            if (PreferencesHelper.getInstance().getUserInfoBean() != null) {
                downloadProduct();
            }
        }
    }

    //显示推荐列表dialog
    private void showRecommendDialog() {
        // A null or empty list shows nothing.
        if (recommendProducts != null && recommendProducts.size() > 0) {
            if (recommendDialog == null) {
                // Picking an item goes to the recommendation download path; the second callback
                // does nothing.
                recommendDialog = new RecommendDialog(this, recommendProducts, productBean -> downloadProduct(productBean), () -> {});
                recommendDialog.builder();
            }
            if (!recommendDialog.isShowing())
                recommendDialog.show();
        }
    }

    /**
     * Sent with an empty tag, so a successful reply matches no branch in onSuccess.
     */
    private void clickStatus(int click_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", pid);
        map.put("click_type", click_type);
        presenter.statusClick(map, "");
    }

    /**
     * Callers should build the intent here so the pid extra read by init is set.
     */
    public static Intent bindIntent(Context context, String pid) {
        Intent intent = new Intent(context, ProductInfoActivity.class);
        intent.putExtra("pid", pid);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * setData must run before the fragment is added. It also keeps descBean in the arguments, so
     * a fragment restored through the default constructor reads it back in onCreateView.
     */
    public static class PageFragment extends Fragment {

        private ProductDescBean descBean;
        private View view;

        public void setData(ProductDescBean descBean) {
            this.descBean = descBean;
            Bundle args = new Bundle();
            args.putSerializable("descBean", descBean);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            descBean = (ProductDescBean) getArguments().getSerializable("descBean");
            view = inflater.inflate(R.layout.fragment_page, container, false);
            initView();
            return view;
        }

        private void initView() {
            TextView tv_desc_content = view.findViewById(R.id.tv_desc_content);
            // A null or empty description shows as blank text.
            tv_desc_content.setText(TextUtils.isEmpty(descBean.getDesc()) ? "" : descBean.getDesc());
        }
    }

    /**
     * Creates a new PageFragment for each requested position from descBeans, while titles and
     * count come from tabTitles, so the two must have the same length and order.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            PageFragment fragment = new PageFragment();
            fragment.setData(descBeans.get(position));
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * 检测权限
     */
    private boolean checkPermission() {
        // Both the write and read storage permissions must be held; if either is missing, the
        // request asks for both and the method returns false.
        String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!PermissionsEasy.hasPermissions(this, mPermissions)) {
            PermissionsEasy.requestPermisiion(this, mPermissions);
            return false;
        }
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Reruns the download with the stored app_download_url.
        downloadApk();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Opens this app's settings page so the user can grant the permission, falling back to the
        // general settings screen when no activity handles the details action.
        try {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", getPackageName(), null)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionsEasy with this activity as the callback object.
        PermissionsEasy.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
