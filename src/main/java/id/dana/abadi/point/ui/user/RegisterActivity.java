package id.dana.abadi.point.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.api.presenter.ApiPresenter;
import id.dana.abadi.point.beans.UserInfoBean;
import id.dana.abadi.point.config.PreferencesHelper;
import id.dana.abadi.point.ui.base.BaseActivity;
import id.dana.abadi.point.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers a phone number with the server, stores the user it answers and returns RESULT_OK.
 */
public class RegisterActivity extends BaseActivity<ApiPresenter> {
    private EditText et_phone_register;

    @Override
    public int getLayoutView() {
        return R.layout.activity_register;
    }

    @Override
    public ApiPresenter buildPresenter() {
        return new ApiPresenter(this);
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title_toolbar)).setText(R.string.str_register);
        findViewById(R.id.iv_back_toolbar).setOnClickListener(view -> finish());
        et_phone_register = findViewById(R.id.et_phone_register);
        findViewById(R.id.tv_register).setOnClickListener(view -> register());
    }

    private void register() {
        String phone = et_phone_register.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(getString(R.string.str_phone_empty));
            return;
        }
        showProgressDialog(false);
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        presenter.register(map, "action_register");
    }

    @Override
    public void onSuccess(int code, String message, Object data, String tag) {
        dismissProgressDialog();
        if ("action_register".equals(tag)) {
            PreferencesHelper.getInstance().setUserInfoBean((UserInfoBean) data);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailed(int code, String message) {
        dismissProgressDialog();
        ToastUtil.showShortToast("" + code);
    }

    public static Intent bindIntent(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", type);
        return intent;
    }
}
