/*
 * Shows a dialog that downloads an APK through Aria, reports progress in a bar and three labels,
 * and hands the finished file to CommonUtil.apkInstallIntent. onCreate binds the views and
 * registers the dialog with Aria, after which Aria calls the annotated onTask methods.
 * startDownload and the tv_status click both load the target for the stored url, then stop it,
 * start it or install it depending on its state. Each callback acts only for a task whose key
 * equals url. dismiss cancels a running download and unregisters the dialog.
 */
package id.dana.abadi.point.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTarget;
import com.arialyy.aria.core.download.DownloadTask;

import id.dana.abadi.point.R;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.utils.CommonUtil;

import java.net.Proxy;

public class AppDownloadDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private ProgressBar progressBar;
    private TextView tv_progress;
    private TextView tv_status_progress;
    private TextView tv_status;
    /**
     * Set by startDownload, then used to filter callbacks and to reload the same target in onClick
     * and dismiss. Until it is set, every callback's equals check fails and nothing updates.
     */
    private String url;

    public AppDownloadDialog(@NonNull Context context) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
    }

    protected AppDownloadDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public AppDownloadDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.ActionDialogStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_download_dialog);
        progressBar = findViewById(R.id.progressBar);
        tv_progress = findViewById(R.id.tv_progress);
        tv_status_progress = findViewById(R.id.tv_status_progress);
        tv_status = findViewById(R.id.tv_status);
        // Registration makes Aria deliver the annotated callbacks to this dialog; dismiss undoes
        // it.
        Aria.download(this).register();
        tv_status.setOnClickListener(this);
    }

    /**
     * Needs onCreate to have run first, because every branch writes to the views it binds. A call
     * while the download is running stops the download rather than restarting it.
     */
    public void startDownload(String url,String fileName) {
        this.url = url;
        DownloadTarget downloadTarget = Aria.download(this).load(url);
        if(downloadTarget.isRunning()) {
            downloadTarget.stop();
            tv_status.setText(R.string.str_re_download);
            tv_status_progress.setText(R.string.str_re_download);
        }else {
            // A target already at 100 percent is installed from its stored path without
            // downloading again.
            if(downloadTarget.getPercent() == 100) {
                tv_progress.setText("100%");
                tv_status_progress.setText(R.string.str_complete_download);
                tv_status.setText(R.string.str_complete_download);
                CommonUtil.apkInstallIntent(url,downloadTarget.getDownloadEntity().getDownloadPath(),context);
            }else {
                tv_status_progress.setText(R.string.str_on_download);
                tv_status.setText(R.string.str_on_download);
                // The file goes to AppConfig.DOWNLOAD_PATH plus the name plus ".apk", so fileName
                // "app" gives DOWNLOAD_PATH + "app.apk".
                downloadTarget.setFilePath(AppConfig.DOWNLOAD_PATH+fileName+".apk", true)
                        .useServerFileName(true)
                        .setUrlProxy(Proxy.NO_PROXY)
                        .addHeader("Accept-Encoding", "gzip, deflate")
                        .start();
            }
        }
    }

    @Download.onTaskStart
    public void onTaskStart(DownloadTask task) {
        if(task.getKey().equals(url)) {
            Log.e("onTaskStart", "onTaskStart");
        }
    }

    @Download.onTaskStop
    public void onTaskStop(DownloadTask task) {
        if(task.getKey().equals(url)) {
            Log.e("onTaskStop", "onTaskStop");
        }
    }

    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        if(task.getKey().equals(url)) {
            long len = task.getFileSize();
            long p = task.getCurrentProgress();
            // The product is computed as a long before dividing, and a zero size yields 0 instead
            // of dividing by zero. For example, 500000 of 2000000 bytes gives 50000000 / 2000000 =
            // 50.
            int progress = len == 0 ? 0 : (int) (p * 100 / len);
            Log.e("onTaskRunning", "onTaskRunning" + progress);
            progressBar.setProgress(progress);
            tv_progress.setText(progress+"%");
            tv_status_progress.setText(R.string.str_on_download);
            tv_status.setText(R.string.str_on_download);
        }
    }

    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        if(task.getKey().equals(url)) {
            Log.e("onTaskComplete", "onTaskComplete");
            progressBar.setProgress(100);
            tv_progress.setText("100%");
            tv_status_progress.setText(R.string.str_complete_download);
            tv_status.setText(R.string.str_complete_download);
            // dismiss also unregisters the dialog from Aria, so no further callbacks arrive after
            // the install is started.
            CommonUtil.apkInstallIntent(url,task.getDownloadPath(),context);
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        // Any download still running is cancelled when the dialog closes, so closing the dialog
        // abandons the transfer rather than leaving it in the background.
        super.dismiss();
        DownloadTarget downloadTarget = Aria.download(this).load(url);
        if(downloadTarget!=null && downloadTarget.isRunning()) {
            downloadTarget.cancel();
        }
        Aria.download(this).unRegister();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_status:
                DownloadTarget downloadTarget = Aria.download(this).load(url);
                Log.e("tag", "progress: "+downloadTarget.getPercent());
                // Tapping tv_status toggles the download: a running download is stopped, an
                // unfinished one is started again, and a finished one at 100 percent is sent to
                // install.
                if(downloadTarget.isRunning()) {
                    downloadTarget.stop();
                    tv_status.setText(R.string.str_re_download);
                    tv_status_progress.setText(R.string.str_re_download);
                } else if(!downloadTarget.isRunning() && downloadTarget.getPercent() < 100) {
                    downloadTarget.start();
                    tv_status_progress.setText(R.string.str_on_download);
                } else if(downloadTarget.getPercent() == 100) {
                    CommonUtil.apkInstallIntent(url,downloadTarget.getDownloadEntity().getDownloadPath(),context);
                } else {
                    downloadTarget.cancel();
                }
                break;
        }
    }
}
