package id.dana.abadi.point.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL off the main thread and shows it in the view, unless the view has been given
 * another URL meanwhile.
 */
public class ImageLoader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void displayImage(Context context, String url, ImageView imageView) {
        imageView.setTag(url);
        if (url == null || url.isEmpty())
            return;
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                handler.post(() -> {
                    if (url.equals(imageView.getTag()))
                        imageView.setImageBitmap(bitmap);
                });
            } catch (Exception e) {
                Log.w("ImageLoader", url, e);
            }
        });
    }
}
