package id.dana.abadi.point.utils;

import android.util.Log;

/**
 * The analytics service is not part of the project: events are logged under one tag.
 */
public class EventTrackUtil {
    public static final String TAG = "EventTrack";

    public static void trackEventApp(String event) {
        Log.i(TAG, event);
    }
}
