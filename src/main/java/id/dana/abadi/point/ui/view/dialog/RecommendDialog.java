/*
 * Shows a centered dialog listing recommended products in a three-column grid and reports the
 * user's choice. The constructor stores the products and two callbacks. builder() inflates the
 * layout, fills the RecommendAdapter and creates the dialog; show, dismiss and isShowing need
 * builder() to have run first. Picking an item passes its ProductBean to ItemClickCallback and
 * closes the dialog. Every close through dismiss(), whether from the close button or an item pick,
 * first notifies DismissCallback.
 */
package id.dana.abadi.point.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import id.dana.abadi.point.R;
import id.dana.abadi.point.beans.ProductBean;
import id.dana.abadi.point.ui.adapter.RecommendAdapter;

import java.util.List;

public class RecommendDialog implements View.OnClickListener {

    private Activity activity;
    private Display display;
    private Dialog dialog;

    private ImageButton iv_close_recommend;
    private RecyclerView recyclerView;
    private RecommendAdapter adapter;
    /**
     * Serves both as the adapter's data and for looking up the picked item by position, so both
     * uses must describe the same list.
     */
    private List<ProductBean> productBeans;

    private ItemClickCallback itemClickCallback;
    private DismissCallback dismissCallback;

    public RecommendDialog(Activity activity, List<ProductBean> products, ItemClickCallback callback, DismissCallback dismissCallback) {
        this.activity = activity;
        this.productBeans = products;
        this.itemClickCallback = callback;
        this.dismissCallback = dismissCallback;
        WindowManager manager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = manager.getDefaultDisplay();
    }

    public RecommendDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_recommend_dialog, null);
        view.setMinimumWidth(display.getWidth());
        initView(view);
        dialog = new Dialog(activity, R.style.ActionDialogStyle);
        dialog.setContentView(view);
        // The dialog starts non-cancelable; setCancelAble can allow back presses and outside taps
        // afterwards.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    private void initView(View view) {
        iv_close_recommend = view.findViewById(R.id.iv_close_recommend);
        recyclerView = view.findViewById(R.id.recyclerview_recommend);

        iv_close_recommend.setOnClickListener(this);
        adapter = new RecommendAdapter();
        // Three columns per row, so seven products fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(productBeans);

        // The lambda's adapter parameter shadows the field. With no itemClickCallback, a pick does
        // nothing and the dialog stays open.
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            ProductBean productBean = productBeans.get(position);
            if (itemClickCallback != null) {
                itemClickCallback.onItemClick(productBean);
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_recommend:
                dismiss();
                break;
        }
    }

    public void setCancelAble(boolean isCancelAble) {
        if (dialog != null) {
            dialog.setCancelable(isCancelAble);
            dialog.setCanceledOnTouchOutside(isCancelAble);
        }
    }

    /**
     * The callback runs before the dialog closes. A cancel by back press or outside tap, once
     * allowed, closes the inner Dialog directly and does not pass through here, so DismissCallback
     * is not called in that case.
     */
    public void dismiss() {
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
        dialog.dismiss();
    }

    public void show() {
        // Skips showing for a finishing activity and avoids showing the same dialog twice.
        if (activity != null && !activity.isFinishing() && !isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface ItemClickCallback {
        void onItemClick(ProductBean productBean);
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
