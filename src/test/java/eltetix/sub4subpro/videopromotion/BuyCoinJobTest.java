/*
 * Drives a coin purchase through the app's real screens. The coin tab's card opens
 * BuyCoinActivity, which loads pack prices from the server into shared preferences. Each pack tap
 * opens a payment-choice dialog that pay() answers. The Google Play option must start nothing. The
 * PayPal option must start request 1001 carrying that pack's server price. The approval fed back
 * for the last request must credit 12000 coins exactly once, both on screen and in preferences.
 * The help button's dialog text closes the flow.
 */
package eltetix.sub4subpro.videopromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eltetix.sub4subpro.videopromotion.activity.BuyCoinActivity;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Buying coins (from CoinFragment's card): server prices, the payment choice, PayPal's approval -> coin purchase -> balance. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinJobTest {

    @Test
    public void payPalApprovalBuysThePackOnce() throws Exception {
        Host.start();
        Host.signIn("g-buyer", "Bea");
        SharedPreferencesApp pref = new SharedPreferencesApp(RuntimeEnvironment.getApplication());
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_coin);
        // One idle pass lets the coin tab's fragment lay out, so its buy card exists before it is
        // clicked.
        Host.await(() -> true);
        main.findViewById(R.id.cv_buyCoin).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyCoinActivity.class.getName(), open.getComponent().getClassName());
        BuyCoinActivity activity = Robolectric.buildActivity(BuyCoinActivity.class, open).setup().get();
        // Prices arrive from the server on another thread, so the wait ends once the 12000 pack's
        // key is filled; 14.99 then confirms it holds the server's price.
        Host.await(() -> !pref.getPreferences("twelveCoinsKey", "").isEmpty());
        assertEquals("14.99", pref.getPreferences("twelveCoinsKey", ""));
        TextView balance = activity.findViewById(R.id.tv_total_coin);
        // Drops the BuyCoinActivity start and anything else already queued, so the checks below
        // see only what the payment taps start.
        shadowOf(activity).clearNextStartedActivities();

        // Google Play billing answers unpaid: nothing changes
        pay(activity, R.id.card_coin_1500, R.id.radio_subscriber);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        int[] packs = {R.id.card_coin_1500, R.id.card_coin_3000, R.id.card_coin_6000, R.id.card_coin_12000};
        String[] prices = {"2.99", "4.99", "8.99", "14.99"};
        ShadowActivity.IntentForResult request = null;
        for (int i = 0; i < 4; i++) { // each pack sends PayPal its server price
            pay(activity, packs[i], R.id.radio_view);
            request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(1001, request.requestCode);
            PayPalPayment payment = request.intent.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
            assertEquals(prices[i], payment.toJSONObject().getString("amount"));
        }
        // After the loop, request still holds the 12000 pack's PayPal intent from its last pass,
        // so the approval is delivered as that purchase.
        Intent answer = Host.payPalApproved("PAY-bea-12000");
        for (int i = 0; i < 2; i++) { // the same transaction twice is credited once
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
            Host.await(() -> !AppGlobal.dialog.isShowing());
            // 12100 is the 100 coins a new user holds plus the 12000 bought; the second pass still
            // reading 12100 shows the repeated payment id added nothing.
            assertEquals("12100", balance.getText().toString());
            assertEquals("12100", pref.getPreferences("UserCoin", ""));
        }

        activity.findViewById(R.id.btn_FaceIssue).performClick();
        TextView help = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.didn_t_receive_the_coins), help.getText().toString());
    }

    /**
     * Taps a pack card, then the payment option and OK inside the choice dialog; the dialog is
     * taken as the latest one shown, so the pack tap must have just opened it.
     */
    private static void pay(Activity activity, int pack, int option) {
        activity.findViewById(pack).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(option).performClick();
        choice.findViewById(R.id.tv_ok).performClick();
    }
}
