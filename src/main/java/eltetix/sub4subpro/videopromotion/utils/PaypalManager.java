/*
 * The constructor starts PayPalService with the same production configuration later passed to
 * PaymentActivity; sendPayment opens that activity for a USD sale, and each result routed back
 * becomes exactly one listener call. A result passed in with another request code is reported as
 * null too, so only REQUEST_CODE results are to be routed here.
 */
package eltetix.sub4subpro.videopromotion.utils;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import eltetix.sub4subpro.videopromotion.WebClient;

import java.math.BigDecimal;

import org.json.JSONException;

/**
 * Runs a PayPal payment for the calling activity. The activity passes its onActivityResult for
 * REQUEST_CODE (1001) on to onActivityResult here, which answers the payment's "response" JSON
 * (with id and state) or null when the payment was cancelled or invalid.
 */
public class PaypalManager {
    public static final int REQUEST_CODE = 1001;
    private final Activity mActivity;
    private final PaypalResponse mListener;
    /**
     * MERCHANT_ID is read when this manager is built, so a later change needs a new instance.
     */
    private final PayPalConfiguration mConfig = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId(WebClient.MERCHANT_ID);

    public interface PaypalResponse {
        void onPaypalResponse(org.json.JSONObject response);
    }

    public PaypalManager(Activity activity, PaypalResponse listener) {
        mActivity = activity;
        mListener = listener;
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mConfig);
        activity.startService(intent);
    }

    public void sendPayment(String price, String description) {
        // new BigDecimal throws NumberFormatException for a price that isn't a plain number, e.g.
        // "4.99" works and "$4.99" does not.
        PayPalPayment payment = new PayPalPayment(new BigDecimal(price), "USD", description, PayPalPayment.PAYMENT_INTENT_SALE);
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, mConfig);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel, missing data or another request code all end in the null call at the bottom.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            if (confirm != null) {
                try {
                    // The return skips that null call; a JSONException falls through to it.
                    mListener.onPaypalResponse(confirm.toJSONObject().getJSONObject("response"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        mListener.onPaypalResponse(null);
    }
}
