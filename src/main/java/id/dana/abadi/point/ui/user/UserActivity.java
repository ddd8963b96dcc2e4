package id.dana.abadi.point.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.beans.UserInfoBean;
import id.dana.abadi.point.config.PreferencesHelper;
import id.dana.abadi.point.ui.base.BaseActivity;

/**
 * The user centre: the stored user's phone number, or a login button when none is stored.
 */
public class UserActivity extends BaseActivity<BasePresenter> {
    private TextView tv_phone_user;
    private View tv_login_user;

    @Override
    public int getLayoutView() {
        return R.layout.activity_user;
    }

    @Override
    public BasePresenter buildPresenter() {
        return null;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title_toolbar)).setText(R.string.str_user_center);
        findViewById(R.id.iv_back_toolbar).setOnClickListener(view -> finish());
        tv_phone_user = findViewById(R.id.tv_phone_user);
        tv_login_user = findViewById(R.id.tv_login_user);
        tv_login_user.setOnClickListener(view -> startActivity(RegisterActivity.bindIntent(this, 1)));
    }

    /**
     * Read again on each resume, so a user who has just registered shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserInfoBean user = PreferencesHelper.getInstance().getUserInfoBean();
        tv_phone_user.setText(user == null ? getString(R.string.str_not_login) : user.getPhone());
        tv_login_user.setVisibility(user == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
    }

    @Override
    public void onFailed(int code, String message) {
    }

    public static Intent bindIntent(Context context) {
        return new Intent(context, UserActivity.class);
    }
}
