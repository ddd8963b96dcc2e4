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
     * AppConfig.DOWNLOAD_PATH is fixed when the class loads, under the external storage of the
     * test that loaded it: that storage stays the external storage, as on a device.
     */
    public static void keepDownloadStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(AppConfig.DOWNLOAD_PATH).getParentFile().toPath());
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

    /** How often the stand-in server's records (clicks, installed-app reports, users) hold the JSON fragment. */
    public static int serverRecords(String fragment) {
        try (InputStream in = new URL(AppConfig.BASE_URL + "api/reports").openStream()) {
            String reports = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s", "");
            return reports.split(java.util.regex.Pattern.quote(fragment), -1).length - 1;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
