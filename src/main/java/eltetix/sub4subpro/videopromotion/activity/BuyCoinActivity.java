/*
 * Sells four coin packs through either Play in-app billing or PayPal, then records each completed
 * payment with the app's server. Tapping a pack card stores its index in click and opens a
 * payment-choice dialog, and clickPaymentOption starts the chosen flow. PayPal results come back
 * through onActivityResult into PaypalManager and then onPaypalResponse; billing results arrive
 * through the BillingProcessor handler. Both paths map click to a coin count and amount and call
 * loadPurchase, which stores the server's new coin total in preferences and shows it. At start,
 * loadGoodList fetches pack prices into preferences, where the PayPal flow reads them.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.remote.APIClient;
import eltetix.sub4subpro.videopromotion.network.service.APIInterface;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.PaypalManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the four pack cards and as the PaypalManager callback target, so
 * both payment paths read the same click field set in onClick.
 */
public class BuyCoinActivity extends BaseActivity implements View.OnClickListener, PaypalManager.PaypalResponse {

    private Toolbar toolbar;
    private LinearLayout lvCoin;
    private static final String TAG = "";
    private RadioGroup group;
    private RadioButton mGooglePlay, mPayPal;
    private LinearLayout mCard1500, mCard3000, mCard6000, mCard12000;
    private TextView tvFaceIssue, mUserCoin;

    private SharedPreferencesApp mPref;

    private static final String LICENSE_KEY = null;
    private BillingProcessor bp;

    private boolean readyToPurchase = false;

    PaypalManager paypalManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paypalManager = new PaypalManager(this, this);

        setContentView(R.layout.activity_buy_coin);

        // mPref must exist before setUpView, which reads the stored coin total from it and then
        // sets up billing.
        mPref = new SharedPreferencesApp(this);

        setUpView();

        initToolbar();

        // Runs after the views are bound, since it shows a progress dialog over this activity
        // while prices load.
        loadGoodList();
    }

    private void setUpView() {

        TextView tvTitle = findViewById(R.id.toolbarTitle);
        tvTitle.setText(R.string.coins);

        toolbar = findViewById(R.id.toolbar);

        mCard1500 = findViewById(R.id.card_coin_1500);
        mCard3000 = findViewById(R.id.card_coin_3000);
        mCard6000 = findViewById(R.id.card_coin_6000);
        mCard12000 = findViewById(R.id.card_coin_12000);

        mCard1500.setOnClickListener(this);
        mCard3000.setOnClickListener(this);
        mCard6000.setOnClickListener(this);
        mCard12000.setOnClickListener(this);

        tvFaceIssue = findViewById(R.id.btn_FaceIssue);
        mUserCoin = findViewById(R.id.tv_total_coin);

        // Shows the stored total as text, with an empty label when no total has been saved yet.
        String totalCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(totalCoin);

        // The help dialog only shows a message; it changes no state and triggers no request.
        tvFaceIssue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(BuyCoinActivity.this);
                builder.setMessage(getString(R.string.didn_t_receive_the_coins))
                        .setPositiveButton("Got it", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                androidx.appcompat.app.AlertDialog customAlertDialog = builder.create();
                customAlertDialog.show();


            }
        });

        // Creating the billing processor here means bp exists before the user can tap a card and
        // reach bp.purchase.
        inappPurchase();

    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden, so the visible heading is the toolbarTitle view set in
        // setUpView.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setTitle(R.string.blacklist);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPaypalResponse(JSONObject jsonObject) {

        if (jsonObject != null) {
            try {
                String orderId = jsonObject.getString("id");
                String state = jsonObject.getString("state");
                Toast.makeText(this, "Order id : " + orderId, Toast.LENGTH_SHORT).show();

                if (state.equalsIgnoreCase("approved")) {

                    // click still holds the pack chosen before the PayPal screen opened; if it is
                    // 0 or outside 1–4, no branch runs and nothing is recorded.
                    if (click == 1) {
                        loadPurchase("1500", "0", orderId, "150");

                    } else if (click == 2) {
                        loadPurchase("3000", "0", orderId, "260");


                    } else if (click == 3) {
                        loadPurchase("6000", "0", orderId, "420");


                    } else if (click == 4) {
                        loadPurchase("12000", "0", orderId, "500");


                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void inappPurchase() {
        BillingProcessor.isIabServiceAvailable(this);

        // The handler's onProductPurchased runs once Play confirms a purchase started by
        // bp.purchase in clickPaymentOption.
        bp = new BillingProcessor(this, LICENSE_KEY, WebClient.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {

                // Play's order id is sent to the server as the order reference, in the same place
                // the PayPal flow sends its "id".
                String orderId = details.purchaseInfo.purchaseData.orderId;

                if (click == 1) {
                    loadPurchase("1500", "0", orderId, "150");
                    // Consuming the product lets the same pack be bought again. loadPurchase only
                    // queues its request, so consumption does not wait for the server's answer.
                    bp.consumePurchase("coin.sub.fifteenhundred");

                } else if (click == 2) {
                    loadPurchase("3000", "0", orderId, "260");
                    bp.consumePurchase("coin.sub.threethousands");

                } else if (click == 3) {
                    loadPurchase("6000", "0", orderId, "420");
                    bp.consumePurchase("com.sub.sixthousands");

                } else if (click == 4) {
                    loadPurchase("12000", "0", orderId, "500");
                    bp.consumePurchase("com.sub.twelvethousands");


                }

            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {

            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
            }
        });

    }

    /**
     * Sends user id, order id, pack size, bonus and price as trimmed text/plain parts, with the
     * stored auth value passed separately. The progress dialog is hidden on success, on an
     * unsuccessful HTTP status and on failure, so it never stays up after the call ends.
     */
    private void loadPurchase(String coin, String bonus, String orderId, String amount) {

        AppGlobal.showProgressDialog(BuyCoinActivity.this);

        RequestBody rb_user_id = RequestBody.create(MediaType.parse("text/plain"),
                "" + mPref.getPreferences(Constants.UserInfo.ID, "").trim());

        String UserAuth = "" + mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();


        RequestBody rb_order_id = RequestBody.create(MediaType.parse("text/plain"),
                "" + orderId.trim());

        RequestBody rb_coin_pack = RequestBody.create(MediaType.parse("text/plain"),
                "" + coin.trim());

        RequestBody rb_coin_bonus = RequestBody.create(MediaType.parse("text/plain"),
                "" + bonus.trim());

        RequestBody rb_price = RequestBody.create(MediaType.parse("text/plain"),
                "" + amount.trim());


        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The endpoint path comes from Constants.Url.KHARIDO_SIKKA and is passed to the interface
        // method along with the parts.
        Call<ResponseBase> call = apiInterface.KharidoSIKKA(Constants.Url.KHARIDO_SIKKA, UserAuth, rb_user_id, rb_order_id, rb_coin_pack, rb_coin_bonus, rb_price);

        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                    ResponseBase responseBase = response.body();
                    // Only a ResponseCode of 1 replaces the stored total and the header text; any
                    // other code leaves the previous total in place.
                    if (responseBase.getResponseCode() == 1) {

                        mPref.setPreferences(Constants.UserInfo.COIN, responseBase.getTotal_coin());
                        mUserCoin.setText(responseBase.getTotal_coin());
                    }
                } else {
                    AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(BuyCoinActivity.this);
            }
        });

    }

    // selected coin pack: 1 = 1500, 2 = 3000, 3 = 6000, 4 = 12000
    private int click = 0;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.card_coin_1500:
                click = 1;
                purchaseOption();
                break;
            case R.id.card_coin_3000:
                click = 2;
                purchaseOption();
                break;
            case R.id.card_coin_6000:
                click = 3;
                purchaseOption();
                break;
            case R.id.card_coin_12000:
                click = 4;
                purchaseOption();
                break;
        }

    }

    /**
     * PayPal amounts come from prices saved by loadGoodList, with built-in fallbacks when none is
     * stored. Play purchases use a product id instead. Example: click 3 with PayPal and no stored
     * price sends "7.99" tagged "card_coin_6000".
     */
    private void clickPaymentOption(Boolean isPayPal) {
        if (click == 1) {

            if (isPayPal) {
                paypalManager.sendPayment(mPref.getPreferences(Constants.prefKey.fifteenCoinsKey, "2.99"), "card_coin_1500");
            } else {
                bp.purchase(this, "coin.sub.fifteenhundred");
            }

        } else if (click == 2) {
            if (isPayPal) {
                paypalManager.sendPayment(mPref.getPreferences(Constants.prefKey.thirtyConinsKey, "4.99"), "card_coin_3000");
            } else {
                bp.purchase(this, "coin.sub.threethousands");
            }

        } else if (click == 3) {
            if (isPayPal) {
                paypalManager.sendPayment(mPref.getPreferences(Constants.prefKey.sixtyCoinsKey, "7.99"), "card_coin_6000");
            } else {
                bp.purchase(this, "com.sub.sixthousands");
            }
        } else if (click == 4) {
            if (isPayPal) {
                paypalManager.sendPayment(mPref.getPreferences(Constants.prefKey.twelveCoinsKey, "11.99"), "card_coin_12000");
            } else {
                bp.purchase(this, "com.sub.twelvethousands");
            }

        }
    }

    /**
     * Reuses the dialog_campaign layout and relabels its title and two radio buttons as payment
     * choices.
     */
    private void purchaseOption() {

        final Dialog dialog = new Dialog(BuyCoinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the OK or cancel button closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_campaign);

        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancle = dialog.findViewById(R.id.tv_cancle);

        group = dialog.findViewById(R.id.radiogroup);

        mGooglePlay = dialog.findViewById(R.id.radio_subscriber);
        mPayPal = dialog.findViewById(R.id.radio_view);


        TextView tvTitle = dialog.findViewById(R.id.customdialoguetitle);
        tvTitle.setText("Payment Option:");
        mGooglePlay.setText("Google Pay");
        mPayPal.setText("PayPal");


        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Any state other than the Play button being checked, including no selection, goes
                // to PayPal.
                if (group.getCheckedRadioButtonId() == mGooglePlay.getId()) {

                    clickPaymentOption(false);

                } else {

                    clickPaymentOption(true);

                }

            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }


    @Override
    public void onDestroy() {
        // bp is set only once inappPurchase has run, so the null check covers a destroy before
        // setup finished.
        if (bp != null)
            bp.release();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayPal's request code is routed to PaypalManager first. Other results go to the billing
        // processor and reach super only when billing does not handle them.
        if (requestCode == PaypalManager.REQUEST_CODE) {
            paypalManager.onActivityResult(requestCode, resultCode, data);

        } else if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Refreshes the header from preferences each time the screen returns, so a total saved
        // elsewhere is shown.
        super.onResume();
        String totalCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(totalCoin);
    }

    private void loadGoodList() {

        // When the server URL or the price path is null or empty, Constants.getAll is called
        // before the request URL is built from them.
        if (WebClient.SERVER_URL == null || Constants.Url.goodList == null ||
                WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.goodList.equalsIgnoreCase("")) {
            Constants.getAll(this);
        }

        AppGlobal.showProgressDialog(this);

        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.goodList)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppGlobal.hideProgressDialog(BuyCoinActivity.this);

                        try {

                            // ResponseCode is compared as a string. The array is read by position:
                            // entries 0–3 fill the four pack prices, and entry 4 is saved under
                            // autoplayKey. With only three entries, the first three prices are
                            // saved, then getJSONObject(3) throws and is caught, so the last two
                            // keys keep their earlier values.
                            if (response.getString("ResponseCode").equalsIgnoreCase("1")) {

                                JSONArray array = response.getJSONArray("ResultData");

                                JSONObject ob1 = array.getJSONObject(0);
                                mPref.setPreferences(Constants.prefKey.fifteenCoinsKey, ob1.getString("package_price"));

                                JSONObject ob2 = array.getJSONObject(1);
                                mPref.setPreferences(Constants.prefKey.thirtyConinsKey, ob2.getString("package_price"));

                                JSONObject ob3 = array.getJSONObject(2);
                                mPref.setPreferences(Constants.prefKey.sixtyCoinsKey, ob3.getString("package_price"));

                                JSONObject ob4 = array.getJSONObject(3);
                                mPref.setPreferences(Constants.prefKey.twelveCoinsKey, ob4.getString("package_price"));

                                JSONObject ob5 = array.getJSONObject(4);
                                mPref.setPreferences(Constants.prefKey.autoplayKey, ob5.getString("package_price"));


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        AppGlobal.hideProgressDialog(BuyCoinActivity.this);
                    }
                });

    }

}
