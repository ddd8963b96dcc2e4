package id.dana.abadi.point.ui;

import static id.dana.abadi.point.TestSupport.keepDownloadStorage;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import id.dana.abadi.point.config.AppConfig;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void buttonDownloadsTheFileOnceStorageIsAllowed() throws Exception {
        keepDownloadStorage();
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // filePath names a host that is not on this machine: point it at the stand-in server.
        Field filePath = TestActivity.class.getDeclaredField("filePath");
        filePath.setAccessible(true);
        filePath.set(activity, AppConfig.BASE_URL + "files/p6.apk");
        View button = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        button.performClick();
        assertEquals(STORAGE.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        activity.onRequestPermissionsResult(100, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        File[] files = new File(AppConfig.DOWNLOAD_PATH).listFiles((dir, name) -> name.matches("\\d+\\.apk"));
        assertTrue(files.length > 0);
    }
}
