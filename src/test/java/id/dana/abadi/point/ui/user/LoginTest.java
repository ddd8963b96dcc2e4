package id.dana.abadi.point.ui.user;

import static id.dana.abadi.point.TestSupport.click;
import static id.dana.abadi.point.TestSupport.waitUntil;
import static id.dana.abadi.point.ui.product.ProductInfoActivityTest.openLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import id.dana.abadi.point.R;
import id.dana.abadi.point.config.PreferencesHelper;
import id.dana.abadi.point.ui.MainActivity;
import id.dana.abadi.point.ui.product.ProductInfoActivity;
import id.dana.abadi.point.ui.web.CommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Registers the number on the screen that the intent opens; returns the screen. */
    private static RegisterActivity register(Intent intent, String phone) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone_register)).setText(phone);
        screen.findViewById(R.id.tv_register).performClick();
        return screen;
    }

    private static Dialog loginPop() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_login_pop) != null ? dialog : null;
    }

    @Test
    public void loginPopRegistersTheUserWhoStaysStored() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> loginPop() != null);
        Dialog pop = loginPop();
        pop.findViewById(R.id.tv_login_pop).performClick();
        assertFalse(pop.isShowing());
        Intent intent = shadowOf(home).getNextStartedActivity();

        RegisterActivity screen = register(intent, "081234567890");
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("081234567890", PreferencesHelper.getInstance().getUserInfoBean().getPhone());

        ShadowDialog.reset();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((android.support.v7.widget.RecyclerView) again.findViewById(R.id.recyclerView)).getChildCount() > 0);
        assertNull(loginPop());
    }

    @Test
    public void emptyOrRefusedNumbersAreNotStored() {
        RegisterActivity empty = register(RegisterActivity.bindIntent(RuntimeEnvironment.getApplication(), 1), " ");
        assertEquals(empty.getString(R.string.str_phone_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        RegisterActivity refused = register(RegisterActivity.bindIntent(RuntimeEnvironment.getApplication(), 1), "12ab");
        waitUntil(() -> "422".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertNull(PreferencesHelper.getInstance().getUserInfoBean());
    }

    @Test
    public void productThatNeedsLoginContinuesOnceRegistered() {
        ProductInfoActivity product = openLoaded("2");
        click(product.findViewById(R.id.iv_download_info));
        IntentForResult gate = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(1102, gate.requestCode);

        waitUntil(register(gate.intent, "+6281234567")::isFinishing);
        shadowOf(product).receiveResult(gate.intent, Activity.RESULT_OK, null);
        IntentForResult web = shadowOf(product).getNextStartedActivityForResult();
        assertEquals(CommonWebActivity.class.getName(), web.intent.getComponent().getClassName());
    }

    @Test
    public void userCentreOffersLoginOrShowsTheStoredUser() {
        UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        View login = centre.findViewById(R.id.tv_login_user);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();

        waitUntil(register(intent, "0811111111")::isFinishing);
        centre = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("0811111111", ((TextView) centre.findViewById(R.id.tv_phone_user)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.tv_login_user).getVisibility());
    }
}
