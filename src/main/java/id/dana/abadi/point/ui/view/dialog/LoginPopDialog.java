/*
 * Wraps a plain Dialog that asks the user to log in. The constructor keeps the activity and its
 * default display, and builder() inflates layout_login_dialog, creates the dialog and returns
 * this, so calls chain as new LoginPopDialog(a).builder().show(). builder() must run before show,
 * dismiss or isShowing, which use dialog without a null check; before builder(), setCancelAble
 * does nothing. The login button records a tracking event, opens RegisterActivity with argument 1
 * and closes the dialog.
 */
package id.dana.abadi.point.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.config.AppConfig;
import id.dana.abadi.point.ui.user.RegisterActivity;
import id.dana.abadi.point.utils.EventTrackUtil;

public class LoginPopDialog implements View.OnClickListener {

    private Activity activity;
    private Display display;
    private Dialog dialog;

    private ImageButton iv_close_login_pop;
    private TextView tv_login_pop;

    public LoginPopDialog(Activity activity) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    public LoginPopDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_login_dialog, null);
        // A minimum width equal to the display width makes the content span the screen.
        view.setMinimumWidth(display.getWidth());
        initView(view);
        dialog = new Dialog(activity,R.style.ActionDialogStyle);
        dialog.setContentView(view);
        // The dialog starts non-cancelable, so back presses and outside taps do nothing until
        // setCancelAble(true) is called.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Zero offsets keep the window exactly at its gravity position, the center.
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        return this;
    }

    private void initView(View view) {
        iv_close_login_pop = view.findViewById(R.id.iv_close_login_pop);
        tv_login_pop = view.findViewById(R.id.tv_login_pop);
        iv_close_login_pop.setOnClickListener(this);
        tv_login_pop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_login_pop:
                dismiss();
                break;
            case R.id.tv_login_pop:
                EventTrackUtil.trackEventApp(AppConfig.EventType.EVENT_POPLOGIN_CLICK);
                activity.startActivity(RegisterActivity.bindIntent(activity, 1));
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

    public void dismiss() {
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
}
