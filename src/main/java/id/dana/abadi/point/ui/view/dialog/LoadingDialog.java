/*
 * Shows a loading dialog from layout_loading_dialog and, when cancelable, dismisses it on a touch
 * that lifts outside the root view. setCancelable is overridden to keep a copy of the flag for
 * onTouchEvent to read. The static show overloads all end in show(Activity, boolean).
 */
package id.dana.abadi.point.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;

import id.dana.abadi.point.R;

public class LoadingDialog extends Dialog {
    private View mRootView;
    /**
     * Copy of the cancelable flag, kept in step by setCancelable, including the call from the
     * three-argument constructor.
     */
    private boolean mCancelable;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.base_dialog_style);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.base_dialog_style);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.base_dialog_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading_dialog);

        mRootView = findViewById(R.id.root);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        boolean touchOutside = false;
        if (action == MotionEvent.ACTION_UP) {
            int y = (int) ev.getY();
            int x = (int) ev.getX();

            // Touch coordinates are compared with the root view's edges; with a root spanning 40
            // to 680 horizontally, a lift at x 20 counts as outside.
            touchOutside = x < mRootView.getLeft()
                    || x > mRootView.getRight()
                    || y < mRootView.getTop()
                    || y > mRootView.getBottom();
        }

        if (touchOutside && mCancelable) {
            this.dismiss();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        mCancelable = cancelable;
    }

    public static LoadingDialog show(Activity activity) {
        return show(activity, null);
    }

    /**
     * The message is not read, so both shorter overloads end up showing a cancelable dialog.
     */
    public static LoadingDialog show(Activity activity,  String message) {
        return show(activity, true);
    }

    public static LoadingDialog show(Activity activity, boolean cancelable) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);

        // For a finishing activity, the dialog is returned without being shown.
        if (activity.isFinishing()) {
            return loadingDialog;
        }

        loadingDialog.setCancelable(cancelable);

        loadingDialog.show();
        return loadingDialog;
    }
}
