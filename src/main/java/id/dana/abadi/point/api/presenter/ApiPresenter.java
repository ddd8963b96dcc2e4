package id.dana.abadi.point.api.presenter;

import com.google.gson.reflect.TypeToken;

import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.api.view.IView;
import id.dana.abadi.point.beans.BannerBean;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.beans.ProductInfoBean;
import id.dana.abadi.point.beans.UserInfoBean;

import java.util.List;
import java.util.Map;

public class ApiPresenter extends BasePresenter {

    public ApiPresenter(IView view) {
        super(view);
    }

    /**
     * Key "sort" picks the list; none gives the home list.
     */
    public void getSortProductList(Map<String, Object> map, String tag) {
        post("api/product/list", map, new TypeToken<List<ProductBean>>() {}.getType(), tag);
    }

    public void getProductBanner(Map<String, Object> map, String tag) {
        post("api/product/banner", map, new TypeToken<List<BannerBean>>() {}.getType(), tag);
    }

    public void getPop(Map<String, Object> map, String tag) {
        post("api/product/pop", map, Boolean.class, tag);
    }

    /**
     * Key "pid".
     */
    public void getProductInfo(Map<String, Object> map, String tag) {
        post("api/product/info", map, ProductInfoBean.class, tag);
    }

    /**
     * Keys "pid" and "click_type".
     */
    public void statusClick(Map<String, Object> map, String tag) {
        post("api/product/click", map, Object.class, tag);
    }

    /**
     * Key "phone".
     */
    public void register(Map<String, Object> map, String tag) {
        post("api/user/register", map, UserInfoBean.class, tag);
    }

    /**
     * Key "packages": the installed package names.
     */
    public void reportInstalledApps(Map<String, Object> map, String tag) {
        post("api/app/installed", map, Integer.class, tag);
    }
}
