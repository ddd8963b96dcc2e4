package id.dana.abadi.point.services;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import id.dana.abadi.point.api.presenter.ApiPresenter;
import id.dana.abadi.point.services.base.BaseIntentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports installed package names to the server: the one in the intent, or all of them when the
 * intent names none. A failed report is left to the next start.
 */
public class AppPackageService extends BaseIntentService<ApiPresenter> {
    private static final String TAG = "AppPackageService";
    private static final String EXTRA_PACKAGE = "package_name";

    @Override
    public ApiPresenter createPresenter() {
        return new ApiPresenter(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String packageName = intent == null ? null : intent.getStringExtra(EXTRA_PACKAGE);
        List<String> packages = new ArrayList<>();
        if (packageName != null) {
            packages.add(packageName);
        } else {
            for (PackageInfo info : getPackageManager().getInstalledPackages(0))
                packages.add(info.packageName);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("packages", packages);
        presenter.reportInstalledApps(map, "action_installed_apps");
    }

    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
        Log.i(TAG, "installed apps reported: " + data);
    }

    @Override
    public void onFailed(int code, String message) {
        Log.w(TAG, "installed apps not reported: " + code + " " + message);
    }

    public static Intent bindIntent(Context context, String packageName) {
        return new Intent(context, AppPackageService.class).putExtra(EXTRA_PACKAGE, packageName);
    }
}
