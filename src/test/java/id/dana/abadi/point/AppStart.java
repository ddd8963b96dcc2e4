package id.dana.abadi.point;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;

import id.dana.abadi.point.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs MainActivity under Robolectric against the server and prints what the
 * home screen shows once the list has loaded. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ConvenientBanner banner = activity.findViewById(R.id.banner_main);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner is hidden when the server has none.
        TestSupport.waitUntil(() -> list.getChildCount() > 0 && (banner.getVisibility() == View.GONE || pages.getAdapter() != null));
        System.out.println("Home screen products: " + TestSupport.rowNames(list));
        System.out.println("Banner pages: " + (banner.getVisibility() == View.GONE ? 0 : pages.getAdapter().getCount()));
    }
}
