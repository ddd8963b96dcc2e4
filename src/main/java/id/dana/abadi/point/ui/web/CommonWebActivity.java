package id.dana.abadi.point.ui.web;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.ui.base.BaseActivity;

/**
 * Shows a web page. When the page starts a download, the screen returns result 1001 with the
 * file's url in "url" instead.
 */
public class CommonWebActivity extends BaseActivity<BasePresenter> {
    public static final int RESULT_DOWNLOAD = 1001;

    @Override
    public int getLayoutView() {
        return R.layout.activity_web;
    }

    @Override
    public BasePresenter buildPresenter() {
        return null;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title_toolbar)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back_toolbar).setOnClickListener(view -> finish());
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            setResult(RESULT_DOWNLOAD, new Intent().putExtra("url", url));
            finish();
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
    }

    @Override
    public void onFailed(int code, String message) {
    }

    public static Intent bindIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        return intent;
    }
}
