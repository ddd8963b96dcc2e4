package id.dana.abadi.point.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import id.dana.abadi.point.R;

/**
 * Five stars in a row; setScore fills as many as the whole score.
 */
public class Score5View extends LinearLayout {

    public Score5View(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++)
            addView(new ImageView(context));
        setScore(0);
    }

    public void setScore(float score) {
        for (int i = 0; i < 5; i++) {
            ImageView star = (ImageView) getChildAt(i);
            star.setSelected(i < (int) score);
            star.setImageResource(star.isSelected() ? R.mipmap.ic_star_on : R.mipmap.ic_star_off);
        }
    }
}
