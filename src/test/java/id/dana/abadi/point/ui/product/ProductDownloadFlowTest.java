package id.dana.abadi.point.ui.product;

import static id.dana.abadi.point.TestSupport.click;
import static id.dana.abadi.point.TestSupport.keepDownloadStorage;
import static id.dana.abadi.point.TestSupport.serverRecords;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static id.dana.abadi.point.ui.product.ProductInfoActivityTest.openLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.ui.web.CommonWebActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductDownloadFlowTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void storage() {
        keepDownloadStorage();
    }

    /** Closing its dialogs, as leaving the screen does, ends a test's download. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            dialog.dismiss();
    }

    /** Taps download on the product page (no login needed) and returns the web page it opens. */
    private static IntentForResult tapDownload(ProductInfoActivity activity) {
        click(activity.findViewById(R.id.iv_download_info));
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The web page as the program runs it: its page starts the download of the product's APK. */
    private static Intent webPageDownload(IntentForResult web) {
        Activity page = Robolectric.buildActivity(CommonWebActivity.class, web.intent).setup().get();
        String apk = web.intent.getStringExtra("url").replaceAll("page/(\\d+)", "files/p$1.apk");
        shadowOf((WebView) page.findViewById(R.id.web_view)).getDownloadListener().onDownloadStart(apk, "", "", "", 0);
        assertTrue(page.isFinishing());
        assertEquals(1001, shadowOf(page).getResultCode());
        return shadowOf(page).getResultIntent();
    }

    @Test
    public void downloadOpensTheWebPageOrTheInstalledAppAndReportsIt() {
        ProductInfoActivity activity = openLoaded("1");
        int webClicks = serverRecords("\"pid\":\"1\",\"click_type\":1");
        IntentForResult web = tapDownload(activity);
        assertEquals(1000, web.requestCode);
        assertEquals(CommonWebActivity.class.getName(), web.intent.getComponent().getClassName());
        waitUntil(() -> serverRecords("\"pid\":\"1\",\"click_type\":1") > webClicks);

        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.quickcash";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        ComponentName launcher = new ComponentName(app.packageName, app.packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher,
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        int appClicks = serverRecords("\"pid\":\"1\",\"click_type\":2");
        click(activity.findViewById(R.id.iv_download_info));
        assertEquals(app.packageName, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        waitUntil(() -> serverRecords("\"pid\":\"1\",\"click_type\":2") > appClicks);
    }

    @Test
    public void theWebPagesDownloadIsSavedAndInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ProductInfoActivity activity = openLoaded("1");
        IntentForResult web = tapDownload(activity);
        shadowOf(activity).receiveResult(web.intent, 1001, webPageDownload(web));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Intent[] install = new Intent[1];
        waitUntil(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(AppConfig.DOWNLOAD_PATH + "Quick Cash.apk");
        assertEquals(new File("stubs/server/files/p1.apk").length(), apk.length());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutStoragePermissionItIsAskedForFirst() {
        ProductInfoActivity activity = openLoaded("3");
        IntentForResult web = tapDownload(activity);
        shadowOf(activity).receiveResult(web.intent, 1001, webPageDownload(web));
        assertEquals(STORAGE.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backFromTheWebPageWithoutDownloadOffersRecommendations() {
        ProductInfoActivity activity = openLoaded("1");
        IntentForResult web = tapDownload(activity);
        shadowOf(activity).receiveResult(web.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_recommend) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.recyclerview_recommend);
        waitUntil(() -> grid.getChildCount() == 3);

        grid.getChildAt(1).performClick();
        IntentForResult picked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("Cash Wallet", picked.intent.getStringExtra("title"));
        assertFalse(dialog.isShowing());

        shadowOf(activity).receiveResult(picked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close_recommend).performClick();
        assertFalse(dialog.isShowing());
    }
}
