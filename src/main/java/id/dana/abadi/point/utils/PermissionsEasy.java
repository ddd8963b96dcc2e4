package id.dana.abadi.point.utils;

import android.app.Activity;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

public class PermissionsEasy {
    public static final int REQUEST_PERMISSIONS = 100;

    public static boolean hasPermissions(Context context, String[] perms) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static void requestPermisiion(Activity activity, String[] perms) {
        EasyPermissions.requestPermissions(activity, "", REQUEST_PERMISSIONS, perms);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object receiver) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receiver);
    }
}
