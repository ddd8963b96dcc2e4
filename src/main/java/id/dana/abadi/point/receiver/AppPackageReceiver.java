package id.dana.abadi.point.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import id.dana.abadi.point.services.AppPackageService;

/**
 * Hears package installs and has AppPackageService report each installed package.
 */
public class AppPackageReceiver extends BroadcastReceiver {

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() == null)
            return;
        Intent service = AppPackageService.bindIntent(context, intent.getData().getSchemeSpecificPart());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
