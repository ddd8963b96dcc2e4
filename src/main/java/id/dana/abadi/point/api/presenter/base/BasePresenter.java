package id.dana.abadi.point.api.presenter.base;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import id.dana.abadi.point.api.view.IView;
import id.dana.abadi.point.config.AppConfig;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one API call off the main thread and hands its answer to the view on the main thread. The
 * server answers {code, message, data}; code 200 is success.
 */
public class BasePresenter {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_NETWORK_ERROR = -1;
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    protected IView view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BasePresenter(IView view) {
        this.view = view;
    }

    protected void post(String path, Map<String, Object> params, Type dataType, String tag) {
        RequestBody body = RequestBody.create(JSON, gson.toJson(params == null ? new HashMap<>() : params));
        Request request = new Request.Builder().url(AppConfig.BASE_URL + path).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> view.onFailed(CODE_NETWORK_ERROR, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JsonObject answer = gson.fromJson(response.body().string(), JsonObject.class);
                    int code = answer.get("code").getAsInt();
                    String message = answer.has("message") ? answer.get("message").getAsString() : "";
                    if (code == CODE_SUCCESS) {
                        Object data = gson.fromJson(answer.get("data"), dataType);
                        handler.post(() -> view.onSuccess(code, message, data, tag));
                    } else {
                        handler.post(() -> view.onFailed(code, message));
                    }
                } catch (Exception e) {
                    handler.post(() -> view.onFailed(response.code(), e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
