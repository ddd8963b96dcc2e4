// Stand-in for the ConvenientBanner library: a ViewPager of pages with indicator dots and timed turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * In the real library the pager loops without end, so a swipe past the last page wraps to the
 * first. This plain ViewPager stops at either end, and only timed turning jumps from the last page
 * back to page 0.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private final LinearLayout pointView;
    private final List<View> pages = new ArrayList<>();
    private final List<ImageView> dots = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) return;
            int count = pages.size();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= count) {
                    if (!canLoop) {
                        turning = false;
                        return;
                    }
                    next = 0;
                }
                viewPager.setCurrentItem(next);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointView = new LinearLayout(context);
        pointView.setOrientation(LinearLayout.HORIZONTAL);
        pointView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(10);
        addView(pointView, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < data.size(); i++) {
            Holder<T> holder = creator.createHolder();
            View page = holder.createView(context);
            holder.updateUI(context, i, data.get(i));
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new PagesAdapter(new ArrayList<>(pages)));
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        buildDots();
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        pointView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Here canLoop only decides whether timed turning wraps to page 0 or stops at the last page.
     * The adapter and swiping are left unchanged by it.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /**
     * The real banner pauses turning while a finger is down and resumes when it lifts. This stub
     * has no touch handling, so pages keep turning during a drag.
     */
    public ConvenientBanner<T> startTurning(long turningTime) {
        removeCallbacks(turnTask);
        this.turningTime = turningTime;
        turning = true;
        postDelayed(turnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    private void buildDots() {
        pointView.removeAllViews();
        dots.clear();
        if (indicatorIds == null || indicatorIds.length < 2) return;
        for (int i = 0; i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = dp(4);
            pointView.addView(dot, lp);
            dots.add(dot);
        }
        updateDots(viewPager.getCurrentItem());
    }

    private void updateDots(int current) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(indicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static final class PagesAdapter extends PagerAdapter {
        private final List<View> views;

        PagesAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
