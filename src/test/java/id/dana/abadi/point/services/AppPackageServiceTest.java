package id.dana.abadi.point.services;

import static id.dana.abadi.point.TestSupport.serverRecords;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import id.dana.abadi.point.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppPackageServiceTest {

    @Test
    public void installsAreReportedToTheServer() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        int reports = serverRecords("\"id.dana.abadi.point\"");
        Robolectric.buildIntentService(AppPackageService.class, all).create().handleIntent();
        waitUntil(() -> serverRecords("\"id.dana.abadi.point\"") > reports);

        Intent installed = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.lendgo"));
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent one = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.example.lendgo", one.getStringExtra("package_name"));
        int lendGo = serverRecords("[\"com.example.lendgo\"]");
        Robolectric.buildIntentService(AppPackageService.class, one).create().handleIntent();
        waitUntil(() -> serverRecords("[\"com.example.lendgo\"]") > lendGo);

        home.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(installed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
