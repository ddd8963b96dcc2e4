package id.dana.abadi.point.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import id.dana.abadi.point.App;
import id.dana.abadi.point.beans.UserInfoBean;

/**
 * The stored user, kept as JSON in SharedPreferences.
 */
public class PreferencesHelper {
    private static final String KEY_USER_INFO = "user_info";
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("dana_point", Context.MODE_PRIVATE);
    }

    public static PreferencesHelper getInstance() {
        return new PreferencesHelper(App.getInstance());
    }

    /**
     * Null when no user is stored.
     */
    public UserInfoBean getUserInfoBean() {
        String json = preferences.getString(KEY_USER_INFO, null);
        return json == null ? null : gson.fromJson(json, UserInfoBean.class);
    }

    public void setUserInfoBean(UserInfoBean user) {
        preferences.edit().putString(KEY_USER_INFO, gson.toJson(user)).apply();
    }
}
