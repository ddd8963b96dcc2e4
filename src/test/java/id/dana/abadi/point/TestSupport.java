package id.dana.abadi.point;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import id.dana.abadi.point.config.AppConfig;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the paused main looper until the app's answers from the stand-in server have arrived.
 */
public class TestSupport {

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }

    /**
     * Clicks a view and lets ButterKnife's debouncing, which lets the next click through only
     * after the main looper has run, enable clicks again.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The product names that a product list shows, row by row. */
    public static List<String> rowNames(RecyclerView recyclerView) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++)
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_name_item)).getText().toString());
        return names;
    }

    /** What the stand-in server has recorded: clicks, installed-app reports and users. */
    public static String serverReports() throws Exception {
        try (InputStream in = new URL(AppConfig.BASE_URL + "api/reports").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
