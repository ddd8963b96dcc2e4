package id.dana.abadi.point.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

import id.dana.abadi.point.utils.ImageLoader;

/**
 * One banner page: the image at its URL.
 */
public class BannerImageAdapter implements Holder<String> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        ImageLoader.displayImage(context, url, imageView);
    }
}
