package id.dana.abadi.point.ui;

import static id.dana.abadi.point.TestSupport.rowNames;
import static id.dana.abadi.point.TestSupport.click;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;

import id.dana.abadi.point.R;
import id.dana.abadi.point.beans.BannerBean;
import id.dana.abadi.point.ui.product.ProductDownloadActivity;
import id.dana.abadi.point.ui.product.ProductInfoActivity;
import id.dana.abadi.point.ui.user.UserActivity;
import id.dana.abadi.point.ui.web.CommonWebActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private RecyclerView list;
    private ConvenientBanner banner;

    @Before
    public void startHome() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
        banner = activity.findViewById(R.id.banner_main);
        waitUntil(() -> list.getChildCount() > 0 && pager().getAdapter() != null);
    }

    private ViewPager pager() {
        return (ViewPager) banner.getChildAt(0);
    }

    private ViewGroup dots() {
        return (ViewGroup) banner.getChildAt(1);
    }

    @Test
    public void homeShowsTheServersProductsAndBannersAndOpensThem() {
        assertEquals(Arrays.asList("Quick Cash", "Easy Loan", "Cash Wallet", "Money Tree", "Peso Plus", "Lend Go"), rowNames(list));
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals(5, dots().getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager().getCurrentItem());

        list.getChildAt(1).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2", product.getStringExtra("pid"));

        click(activity.findViewById(R.id.iv_user_center_main));
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.str_exit_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshLoadsTheListAndBannerAgain() {
        activity.onRefreshing();
        pager().setAdapter(null);
        waitUntil(() -> pager().getAdapter() != null);
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void bannerPagesActByTheirRedirectType() {
        // The stand-in's banners, in order: types 1 (product 3), 2, 3, 4 and 0.
        pager().getChildAt(0).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals("3", product.getStringExtra("pid"));

        activity.onItemClick(1);
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("/page/2", outside.getData().getPath());

        activity.onItemClick(2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("/page/4", android.net.Uri.parse(web.getStringExtra("url")).getPath());

        activity.onItemClick(3);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDownloadActivity.class.getName(), download.getComponent().getClassName());

        activity.onItemClick(4);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void bannerWithAnEmptyUrlDoesNothing() {
        for (String type : new String[]{"1", "2", "3"}) {
            setBanners(Collections.singletonList(banner(type, "")));
            activity.onItemClick(0);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void oneBannerStaysStillWithoutDotsAndNoneHidesTheBanner() {
        setBanners(Collections.singletonList(banner("4", "")));
        assertEquals(1, pager().getAdapter().getCount());
        assertEquals(View.GONE, dots().getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());

        setBanners(Collections.emptyList());
        assertEquals(View.GONE, banner.getVisibility());
    }

    private void setBanners(List<BannerBean> banners) {
        activity.onSuccess(200, "", banners, "action_product_banner");
    }

    private static BannerBean banner(String type, String url) {
        return new Gson().fromJson("{\"resource_url\":\"\",\"redirect_type\":\"" + type + "\",\"redirect_url\":\"" + url + "\"}", BannerBean.class);
    }
}
