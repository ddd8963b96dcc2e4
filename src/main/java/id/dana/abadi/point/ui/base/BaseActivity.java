package id.dana.abadi.point.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.api.view.IView;
import id.dana.abadi.point.ui.view.dialog.LoadingDialog;
import id.dana.abadi.point.utils.EventTrackUtil;

/**
 * Sets the layout, binds its views, builds the presenter, then calls init().
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements IView {
    public T presenter;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    public abstract int getLayoutView();

    public abstract T buildPresenter();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutView());
        unbinder = ButterKnife.bind(this);
        presenter = buildPresenter();
        init();
    }

    public void showProgressDialog(boolean cancelable) {
        if (loadingDialog == null || !loadingDialog.isShowing())
            loadingDialog = LoadingDialog.show(this, cancelable);
    }

    public void dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void onEvent(String event) {
        EventTrackUtil.trackEventApp(event);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        unbinder.unbind();
        super.onDestroy();
    }
}
