package id.dana.abadi.point.config;

import android.os.Environment;

public class AppConfig {
    public static final String APP_CHANNEL = "dana_point";
    /**
     * The API server; the system property app.api.url points it elsewhere (the build sets it to
     * the local stand-in server).
     */
    public static final String BASE_URL = System.getProperty("app.api.url", "http://localhost:8787/");
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DanaPoint/";

    public static class EventType {
        public static final String EVENT_HOMEVIEW = "home_view";
        public static final String EVENT_BANNER_CLICK = "banner_click";
        public static final String EVENT_DETAILVIEW = "detail_view";
        public static final String EVENT_CLICKDOWN = "click_download";
        public static final String EVENT_RECOMMEND = "recommend_click";
        public static final String EVENT_FASTLIST = "fast_list";
        public static final String EVENT_NEWLIST = "new_list";
        public static final String EVENT_POPLOGIN_CLICK = "pop_login_click";
    }
}
