package id.dana.abadi.point.api.view;

/**
 * What a screen or service hears back from its presenter, always on the main thread.
 */
public interface IView {
    void onSuccess(int code, String message, Object data, String tag);

    void onFailed(int code, String message);
}
