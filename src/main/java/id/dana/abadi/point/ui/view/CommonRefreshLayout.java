package id.dana.abadi.point.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh that reports to one listener; onComplete ends the spinner.
 */
public class CommonRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRefreshLayoutListener listener;

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRefresh() {
        if (listener != null)
            listener.onRefreshing();
    }

    public void onComplete() {
        setRefreshing(false);
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
