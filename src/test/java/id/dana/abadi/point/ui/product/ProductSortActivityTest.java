package id.dana.abadi.point.ui.product;

import static id.dana.abadi.point.TestSupport.rowNames;
import static id.dana.abadi.point.TestSupport.click;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.ui.MainActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ProductSortActivityTest {

    private ProductSortActivity openFromHome(int tile) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(tile));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ProductSortActivity.class, intent).setup().get();
    }

    private static List<String> loadedRows(ProductSortActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getChildCount() > 0);
        return rowNames(list);
    }

    private static String title(ProductSortActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_toolbar)).getText().toString();
    }

    @Test
    public void tilesOpenTheServersSortedListsWhichOpenProducts() {
        ProductSortActivity fast = openFromHome(R.id.layout_fast_sort);
        assertEquals(Arrays.asList("Cash Wallet", "Peso Plus", "Easy Loan", "Quick Cash", "Lend Go", "Money Tree"), loadedRows(fast));
        assertEquals(fast.getString(R.string.str_fast_sort), title(fast));

        ProductSortActivity latest = openFromHome(R.id.layout_new_sort);
        assertEquals(Arrays.asList("Money Tree", "Easy Loan", "Lend Go", "Quick Cash", "Peso Plus", "Cash Wallet"), loadedRows(latest));
        assertEquals(latest.getString(R.string.str_new_sort), title(latest));

        RecyclerView list = latest.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        assertEquals("4", shadowOf(latest).getNextStartedActivity().getStringExtra("pid"));

        click(latest.findViewById(R.id.iv_back_toolbar));
        assertTrue(latest.isFinishing());
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() {
        ProductSortActivity fast = openFromHome(R.id.layout_fast_sort);
        RecyclerView list = fast.findViewById(R.id.recyclerView);
        loadedRows(fast);
        ((id.dana.abadi.point.ui.adapter.ProductAdapter) list.getAdapter()).setNewData(null);
        fast.onRefreshing();
        assertEquals(6, loadedRows(fast).size());
    }

    @Test
    public void downloadPageListsTheProductsWithAnApkUnderTheDefaultTitle() {
        ProductSortActivity page = Robolectric.buildActivity(ProductDownloadActivity.class,
                ProductDownloadActivity.bindIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        assertEquals(Arrays.asList("Quick Cash", "Easy Loan", "Cash Wallet", "Money Tree", "Lend Go"), loadedRows(page));
        assertEquals(page.getString(R.string.app_name), title(page));
    }
}
