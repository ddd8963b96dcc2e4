package id.dana.abadi.point.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.ui.base.BaseActivity;
import id.dana.abadi.point.ui.view.dialog.AppDownloadDialog;
import id.dana.abadi.point.utils.PermissionsEasy;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class TestActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private String filePath = "https://apk-host.example/apk/sample.apk";

    @Override
    public int getLayoutView() {
        return R.layout.activity_test;
    }

    /**
     * There is no presenter. The class extends the raw BaseActivity type.
     */
    @Override
    public BasePresenter buildPresenter() {
        return null;
    }

    @Override
    public void init() {
    }

    @Override
    public void onSuccess(int code, String message, Object data, String TAG) {

    }

    @Override
    public void onFailed(int code, String message) {

    }

    /**
     * 检查权限
     */
    private boolean checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Returns false after asking for permissions. The download then starts from
        // onPermissionsGranted instead.
        if (!PermissionsEasy.hasPermissions(this, perms)) {
            PermissionsEasy.requestPermisiion(this, perms);
            return false;
        }
        return true;
    }

    public void download(View view) {
        if (checkPermission())
            download();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        download();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial opens this app's settings page so the user can grant storage access. It falls
        // back to the general settings screen when nothing handles that intent.
        try {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the permission callbacks above are invoked.
        PermissionsEasy.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void download() {
        AppDownloadDialog dialog = new AppDownloadDialog(this);
        dialog.show();
        dialog.startDownload(filePath, String.valueOf(System.currentTimeMillis()));
    }

}
