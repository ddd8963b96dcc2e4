package id.dana.abadi.point.services.base;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import id.dana.abadi.point.App;
import id.dana.abadi.point.api.presenter.base.BasePresenter;
import id.dana.abadi.point.api.view.IView;
import id.dana.abadi.point.config.AppConfig;

/**
 * Base for intent services that own a presenter and must run in the foreground on API 26 and
 * later.
 */
public abstract class BaseIntentService<T extends BasePresenter> extends IntentService implements IView {
    public T presenter;
    protected Context context;

    public BaseIntentService() {
        super("BaseIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter is created before context is assigned, so createPresenter must not rely on
        // that field.
        presenter = createPresenter();
        context = App.getInstance().getApplicationContext();
        // A service started through startForegroundService on API 26+ must call startForeground
        // soon after starting, so the channel and notification are set up here, before any intent
        // is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "0";
            String CHANNEL_ONE_NAME = AppConfig.APP_CHANNEL;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            // startForeground does not accept an id of 0.
            startForeground(1, notification);
        }

    }

    public abstract T createPresenter();
}
