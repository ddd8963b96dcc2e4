package id.dana.abadi.point.ui.product;

import static id.dana.abadi.point.TestSupport.click;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import id.dana.abadi.point.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {

    static ProductInfoActivity open(String pid) {
        return Robolectric.buildActivity(ProductInfoActivity.class,
                ProductInfoActivity.bindIntent(RuntimeEnvironment.getApplication(), pid)).setup().get();
    }

    public static ProductInfoActivity openLoaded(String pid) {
        ProductInfoActivity activity = open(pid);
        waitUntil(() -> text(activity, R.id.tv_name_info).length() > 0);
        return activity;
    }

    static String text(ProductInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pageShowsTheProductsDetail() {
        ProductInfoActivity activity = openLoaded("3");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Cash Wallet", text(activity, R.id.tv_title_toolbar));
        assertEquals("Cash Wallet", text(activity, R.id.tv_name_info));
        assertEquals(String.format(activity.getString(R.string.str_format_speed_score), 4.8f), text(activity, R.id.tv_speed_score_info));
        assertEquals("Rp 2250", text(activity, R.id.tv_payments_info));
        assertEquals("Rp 250", text(activity, R.id.tv_interest_admin_info));
        assertEquals("91 days", text(activity, R.id.tv_real_time_info));
        waitUntil(() -> ((ImageView) activity.findViewById(R.id.iv_icon_info)).getDrawable() != null);

        ViewGroup stars = activity.findViewById(R.id.bar_score_info);
        int filled = 0;
        for (int i = 0; i < 5; i++)
            filled += stars.getChildAt(i).isSelected() ? 1 : 0;
        assertEquals(4, filled);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.str_product_advantage), tabs.getTabAt(1).getText().toString());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        tabs.getTabAt(1).select();
        waitUntil(() -> pager.getCurrentItem() == 1);

        click(activity.findViewById(R.id.iv_back_toolbar));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pagesKeepTheirTextWhenTheScreenIsRecreated() {
        ActivityController<ProductInfoActivity> controller = Robolectric.buildActivity(ProductInfoActivity.class,
                ProductInfoActivity.bindIntent(RuntimeEnvironment.getApplication(), "3")).setup();
        waitUntil(() -> text(controller.get(), R.id.tv_name_info).length() > 0);
        ProductInfoActivity activity = controller.recreate().get();
        assertEquals(activity.getString(R.string.str_term_hint), text(activity, R.id.tv_desc_content));
    }

    @Test
    public void unknownProductEndsTheDialogAndShowsTheCode() {
        open("999");
        waitUntil(() -> "404".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
