// Stand-in for the DachshundTabLayout library: a plain TabLayout; the animated indicator (drawing only) is kept but not rebuilt, so the standard TabLayout indicator shows.
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.kekstudio.dachshundtablayout.indicators.DachshundIndicator;

public class DachshundTabLayout extends TabLayout {

    private DachshundIndicator animatedIndicator;

    public DachshundTabLayout(Context context) {
        super(context);
    }

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimatedIndicator(DachshundIndicator indicator) {
        animatedIndicator = indicator;
    }
}
