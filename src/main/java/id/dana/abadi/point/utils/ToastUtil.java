package id.dana.abadi.point.utils;

import android.widget.Toast;

import id.dana.abadi.point.App;

public class ToastUtil {
    public static void showShortToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
