/*
 * Plays promoted videos one after another in an embedded YouTube player, runs a 61-second
 * countdown while each plays, and reports a finished view to the server to earn coins when the
 * countdown ends. Videos come from the shared list ViewFragment.mListView, indexed by mPosition;
 * callNextButton moves that index forward, fetches the next page through loadDataView and setData,
 * re-cues the player and builds a fresh timer. Player events pause, resume or start the timer, and
 * the ServiceCall flag limits each video to one completion post. Auto play is bought through
 * Google Play billing or PayPal; loadAutoPlay reports the order, and the flag it stores lets the
 * timer and player errors move on without a tap.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import eltetix.sub4subpro.videopromotion.Bean.ViewListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.fragment.ViewFragment;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.remote.APIClient;
import eltetix.sub4subpro.videopromotion.network.service.APIInterface;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.CountDownTimer2;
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

public class ListViewDetail extends YouTubeBaseActivity implements View.OnClickListener, PaypalManager.PaypalResponse {
    private static final String TAG = "ListViewDetail";

    /**
     * Preference store holding the user id, auth token, coin balance, auto-play flag and package
     * prices; every request in this class reads from it.
     */
    private SharedPreferencesApp mPref;
    private YouTubePlayer youTubePlayerMain;
    private YouTubePlayerView youTubePlayerView;
    private ViewListBean bean;
    private Button mNextBtn;
    /**
     * Index of the current bean in ViewFragment.mListView. It starts from the intent extra
     * "position" and only moves forward, through callNextButton.
     */
    private int mPosition;
    private ColorfulRingProgressView mTimerProgress;
    /**
     * Null until the first startTimer call, and replaced by each later call. The player error path
     * sets it back to null so the next onPlaying builds a new one.
     */
    private CountDownTimer2 countDownTimer;
    private TextView mTimeTv, mUserCoin;
    private Switch mAutoPlayswitch;
    /**
     * True while the current video has not yet posted its completion. postTaskCompleted clears it
     * and callNextButton sets it again, so a timer that finishes twice on one video posts once.
     */
    private boolean ServiceCall = true;
    private RadioGroup group;
    private RadioButton mGooglePlay, mPayPal;
    /**
     * Created in onCreate before the layout is set. Its results arrive in onPaypalResponse, and
     * its activity result is routed through onActivityResult.
     */
    PaypalManager paypalManager;
    private LinearLayout lvCoin;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paypalManager = new PaypalManager(this, this);
        setContentView(R.layout.activity_viewlist_detail);

        mPref = new SharedPreferencesApp(this);
        lvCoin = findViewById(R.id.linearAppBarCoins);
        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ListViewDetail.this, BuyCoinActivity.class));
            }
        });

        // An empty stored auto-play price means package prices have not been fetched yet, so
        // loadGoodList fills them before the user can open the payment dialog.
        final String autoPlayPrice = mPref.getPreferences(Constants.prefKey.autoplayKey, "");
        if (autoPlayPrice.equalsIgnoreCase("")) {
            loadGoodList();
        }

        // Order matters: setUpView assigns toolbar, which initToolbar uses, and initIntentData
        // sets bean, which initYoutubePlayer reads to cue the video.
        setUpView();
        initToolbar();
        initIntentData();
        initYoutubePlayer();
        animationStart();
        inappPurchase();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the billing processor and cancels the countdown together with the activity.
        super.onDestroy();
        if (bp != null)
            bp.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    private void animationStart() {
        LottieAnimationView animationView = findViewById(R.id.animationView);
        animationView.setAnimation(R.raw.clocktimer);
        animationView.playAnimation();
    }

    /**
     * Expects a Serializable ViewListBean under "bean" and an int under "position". getExtras()
     * must not be null here, or this throws during onCreate.
     */
    private void initIntentData() {
        Intent i = getIntent();
        bean = (ViewListBean) i.getSerializableExtra("bean");
        mPosition = i.getExtras().getInt("position");
    }

    /**
     * Relies on toolbar already being found by setUpView; if it ran earlier, the field would still
     * be null.
     */
    private void initToolbar() {
        toolbar.setTitle(R.string.view_videos);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setUpView() {
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.view_videos);
        toolbar = findViewById(R.id.toolbar);
        youTubePlayerView = findViewById(R.id.youtube_view);
        mNextBtn = findViewById(R.id.btn_next);
        mTimerProgress = findViewById(R.id.timer_progress);
        mTimeTv = findViewById(R.id.time_tv);
        mAutoPlayswitch = findViewById(R.id.switch_autoplay);
        // The switch starts checked only when the stored auto-play flag is exactly "1"; an empty
        // or other value leaves it off.
        mAutoPlayswitch.setChecked(mPref.getPreferences(Constants.UserInfo.AUTOPLAY, "").equals("1"));
        mUserCoin = findViewById(R.id.tv_total_coin);
        String UserCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(UserCoin);

        mNextBtn.setOnClickListener(this);
        // Turning the switch on opens the payment dialog only when the stored flag is "0". Turning
        // it off stores nothing, and the auto-advance paths read both the flag and the switch.
        mAutoPlayswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String autoPlays = mPref.getPreferences(Constants.UserInfo.AUTOPLAY, "");
                    if (autoPlays.equals("0")) {
                        purchaseOption();
                    }
                }
            }
        });

    }

    /**
     * Builds the payment choice from the campaign dialog layout by relabeling its title and two
     * radio buttons. The dialog cannot be dismissed by tapping outside, so only OK or Cancel
     * closes it.
     */
    private void purchaseOption() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_campaign);
        TextView tvOk = dialog.findViewById(R.id.tv_ok);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancle);
        group = dialog.findViewById(R.id.radiogroup);
        mGooglePlay = dialog.findViewById(R.id.radio_subscriber);
        mPayPal = dialog.findViewById(R.id.radio_view);
        final TextView textView = dialog.findViewById(R.id.customdialoguetitle);
        textView.setText("Payment Option:");
        mGooglePlay.setText("Google Pay");
        mPayPal.setText("PayPal");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Any state other than the Google option being checked, including no choice at
                // all, goes to PayPal.
                int radioButtonID = group.getCheckedRadioButtonId();
                if (radioButtonID == mGooglePlay.getId()) {
                    bp.purchase(ListViewDetail.this, "com.sub.autoplay");
                } else {
                    // Charges the auto-play price stored by loadGoodList, or "11.99" when that
                    // preference is missing.
                    paypalManager.sendPayment(mPref.getPreferences(Constants.prefKey.autoplayKey, "11.99"), "Auto play");
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * A null response (no payment) and any state other than "approved" both uncheck the switch
     * again. Only an approved payment registers the order id with the server.
     */
    @Override
    public void onPaypalResponse(JSONObject response) {
        if (response == null) {
            try {
                if (mAutoPlayswitch != null) {
                    mAutoPlayswitch.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // getString throws JSONException when "id" or "state" is absent; the outer catch
                // swallows it and leaves the switch as it was.
                String order_id = response.getString("id");
                String pay_state = response.getString("state");
                Toast.makeText(this, "Order id : " + order_id, Toast.LENGTH_SHORT).show();

                if (pay_state.equalsIgnoreCase("approved")) {
                    loadAutoPlay(order_id);
                } else {
                    try {
                        if (mAutoPlayswitch != null) {
                            mAutoPlayswitch.setChecked(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Set up in inappPurchase and used by purchaseOption, onActivityResult and onDestroy; it is
     * null until onCreate reaches inappPurchase.
     */
    private BillingProcessor bp;
    private static final String LICENSE_KEY = null;

    /**
     * Creates the billing processor whose handler reports bought orders through loadAutoPlay and
     * unchecks the switch on billing errors. The result of the availability check is not used.
     */
    private void inappPurchase() {
        BillingProcessor.isIabServiceAvailable(this);
        bp = new BillingProcessor(this, LICENSE_KEY, WebClient.MERCHANT_ID, new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // The store order id serves as the order reference sent to the server, the same
                // role the PayPal payment id plays in onPaypalResponse.
                String OrderID = details.purchaseInfo.purchaseData.orderId;
                loadAutoPlay(OrderID);

                // Consuming the product right after reporting it lets the same product id be
                // bought again.
                bp.consumePurchase("com.sub.autoplay");
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                try {
                    if (mAutoPlayswitch != null) {
                        mAutoPlayswitch.setChecked(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBillingInitialized() {

            }

        });
    }

    /**
     * Sends the user id, order id, auto-play package id and amount as text/plain multipart parts
     * with the auth token. On response code 1 it stores the auto-play flag returned by the server,
     * which the timer and player error paths check against "1".
     */
    private void loadAutoPlay(String order_id) {
        AppGlobal.showProgressDialog(this);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        String USER_TOKEN = mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();
        RequestBody order_id_order = RequestBody.create(MediaType.parse("text/plain"), order_id.trim());
        RequestBody package_id = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.AUTOPLAY);
        // The amount part is the same fixed string whichever payment path produced the order.
        RequestBody payment_amount = RequestBody.create(MediaType.parse("text/plain"), "320");
        Call<ResponseBase> loadAutoPlayCall = APIClient.getClient().create(APIInterface.class).Kharido(Constants.Url.KHARIDO, USER_TOKEN, user_id, order_id_order, package_id, payment_amount);
        loadAutoPlayCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);
                    ResponseBase resBase = response.body();
                    // A successful HTTP reply with any code other than 1 only hides the progress
                    // dialog; the stored flag stays unchanged.
                    if (resBase.getResponseCode() == 1) {
                        mPref.setPreferences(Constants.UserInfo.AUTOPLAY, resBase.getAutoPlay());
                    }
                } else {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListViewDetail.this);
            }
        });

    }

    /**
     * When a player already exists, only cues the current bean's URL. Otherwise it initializes the
     * view, sets listeners once, and either creates the timer for a new video or resumes an
     * existing one.
     */
    private void initYoutubePlayer() {
        try {
            if (youTubePlayerMain != null) {
                try {
                    youTubePlayerMain.cueVideo(bean.getCampaignUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                youTubePlayerView.initialize(Constants.Url.newkuy, new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
                        youTubePlayerMain = youTubePlayer;
                        // The flag is true when the player was restored, in which case the
                        // listeners and styling from before are assumed to be in place and are not
                        // set again.
                        if (!b) {
                            youTubePlayer.setShowFullscreenButton(false);
                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            youTubePlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI);
                            youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                                @Override
                                public void onPlaying() {

                                    // startTimer only builds the timer, so the first play starts
                                    // it. A progress of exactly 100 is the state startTimer leaves
                                    // behind, meaning a built but unstarted timer, which needs
                                    // start rather than resume.
                                    if (countDownTimer == null) {
                                        startTimer();
                                        countDownTimer.start();
                                    } else if (mTimerProgress.getPercent() == 100) {
                                        countDownTimer.start();
                                    } else {
                                        countDownTimer.resume();
                                    }

                                }

                                @Override
                                public void onPaused() {
                                    // Pausing, buffering and seeking all pause the countdown, so
                                    // only time spent actually playing counts toward the 61
                                    // seconds.
                                    if (countDownTimer != null) {
                                        countDownTimer.pause();
                                    }
                                }

                                @Override
                                public void onStopped() {

                                }

                                @Override
                                public void onBuffering(boolean b) {
                                    if (countDownTimer != null) {
                                        countDownTimer.pause();
                                    }
                                }

                                @Override
                                public void onSeekTo(int i) {
                                    if (countDownTimer != null) {
                                        countDownTimer.pause();
                                    }
                                }
                            });
                            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onLoaded(String s) {

                                }

                                @Override
                                public void onAdStarted() {

                                }

                                @Override
                                public void onVideoStarted() {

                                }

                                @Override
                                public void onVideoEnded() {

                                }

                                @Override
                                public void onError(YouTubePlayer.ErrorReason errorReason) {
                                    // With auto play bought and switched on, a failing video drops
                                    // its timer, moves to the next item and loads it so it plays
                                    // immediately. Otherwise it only moves to the next item, which
                                    // stays cued until the user presses play.
                                    String autoPlay = mPref.getPreferences(Constants.UserInfo.AUTOPLAY, "");
                                    if (autoPlay.equals("1")) {
                                        if (mAutoPlayswitch.isChecked()) {
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            countDownTimer = null;
                                            callNextButton();
                                            // By this point callNextButton has replaced bean, so
                                            // this loads the next video's URL, not the one that
                                            // failed.
                                            youTubePlayer.loadVideo(bean.getCampaignUrl());
                                        } else {
                                            callNextButton();
                                        }
                                    } else {
                                        callNextButton();
                                    }
                                }
                            });
                        }
                        // A new player has no timer yet: the video is cued, not played, and the
                        // timer waits for onPlaying to start it.
                        if (countDownTimer == null) {
                            youTubePlayer.cueVideo(bean.getCampaignUrl());
                            startTimer();
                        } else {
                            countDownTimer.resume();
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Each call first checks with the server whether the campaign is already done, then resets the
     * ring to 100 and the label to 61, and builds a fresh 61-second timer ticking each second
     * without starting it.
     */
    private void startTimer() {
        checkCampaignCompleted();
        mTimerProgress.setPercent(100);
        mTimerProgress.setStartAngle(0);
        mTimeTv.setText("61");
        countDownTimer = new CountDownTimer2(61 * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("" + millisUntilFinished / 1000);
                long millis = millisUntilFinished / 1000;
                // Progress is whole seconds times 100 over 60. For example, 30500 ms left gives 30
                // seconds, so 3000 / 60 = 50 percent.
                long progress = 100 * millis;
                progress = progress / 60;
                mTimerProgress.setPercent(progress);
            }

            // Posts the completion once per video, then empties the ring. With auto play bought
            // and switched on, it advances, rebuilds the timer and calls play on the player.
            public void onFinish() {
                if (ServiceCall) {
                    postTaskCompleted();
                }

                mTimerProgress.setPercent(0);
                mTimeTv.setText("0");
                String autoPlay = mPref.getPreferences(Constants.UserInfo.AUTOPLAY, "");
                if (autoPlay.equals("1")) {
                    if (mAutoPlayswitch.isChecked()) {
                        callNextButton();
                        startTimer();
                        youTubePlayerMain.play();
                    }
                }
            }
        };
    }

    /**
     * Asks the server whether this user already completed the current campaign. Any reply code
     * other than 1 skips to the next video, and a failed request leaves the current one in place.
     */
    private void checkCampaignCompleted() {
        AppGlobal.showProgressDialog(this);
        final RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        final String USER_TOKEN = mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();
        final RequestBody campaign_id = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignId().trim());
        Call<ResponseBase> call = APIClient.getClient().create(APIInterface.class).CheckCampaignComplete(Constants.Url.Check_Campaign_Complete, USER_TOKEN, user_id, campaign_id);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);
                    ResponseBase base = response.body();
                    if (base.getResponseCode() != 1) {
                        callNextButton();
                    }
                } else {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListViewDetail.this);
            }
        });

    }

    private void postTaskCompleted() {
        // Cleared before the request is sent, so the flag stays false even when the request fails;
        // only callNextButton sets it back.
        ServiceCall = false;
        AppGlobal.showProgressDialog(this);
        RequestBody user_id = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        String USER_TOKEN = mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();
        RequestBody campaign_id = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignId().trim());
        RequestBody activity_id = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.VIEWS);
        RequestBody activity_url = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignUrl().trim());
        Call<ResponseBase> viewCall = APIClient.getClient().create(APIInterface.class).TaskCompleted(Constants.Url.TASK_COMPLETED, USER_TOKEN, user_id, campaign_id, activity_id, activity_url);
        viewCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);
                    ResponseBase resBase = response.body();
                    if (resBase.getResponseCode() == 1) {
                        // On code 1 the new total from the server replaces both the shown balance
                        // and the stored one. Any other code shows the server's message instead.
                        mUserCoin.setText(resBase.getTotal_coin());
                        mPref.setPreferences(Constants.UserInfo.COIN, resBase.getTotal_coin());
                        Toast.makeText(ListViewDetail.this, R.string.got_10coins, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ListViewDetail.this, resBase.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppGlobal.hideProgressDialog(ListViewDetail.this);

                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListViewDetail.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PayPal results go to its manager. Every other result is offered to the billing processor
        // and passed to the superclass only when the processor did not handle it.
        if (requestCode == PaypalManager.REQUEST_CODE) {
            paypalManager.onActivityResult(requestCode, resultCode, data);
        } else {
            if (!bp.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_next) {
            callNextButton();
        }
    }


    /**
     * Re-arms the completion post, fetches more items near the end of the list, then moves to the
     * next entry, skipping entries that are not ViewListBean by calling itself again.
     */
    private void callNextButton() {
        ServiceCall = true;
        try {
            // Fetches when the next item is the last one or beyond, unless everything is already
            // loaded. For example, position 8 with 10 loaded and a total count of "25" gives 10 >=
            // 10 and 25 != 10, so loading starts at offset 10.
            if (mPosition + 2 >= ViewFragment.mListView.size() && Integer.parseInt(ViewFragment.Total_Count) != ViewFragment.mListView.size()) {
                loadDataView(ViewFragment.mListView.size());        // service call

            }

            if (mPosition + 1 < ViewFragment.mListView.size()) {
                mPosition++;
                // Entries of other types are skipped by recursion, which repeats the fetch check
                // and the bounds check for each step.
                if (ViewFragment.mListView.get(mPosition) instanceof ViewListBean) {
                    bean = (ViewListBean) ViewFragment.mListView.get(mPosition);

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    initYoutubePlayer();
                    startTimer();
                } else {
                    callNextButton();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_more_video_available), Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the user id and a start offset to the view-list endpoint. The caller passes the
     * current list size, so the server returns the page that follows the items already held.
     */
    public void loadDataView(final int i) {
        AppGlobal.showProgressDialog(ListViewDetail.this);

        // Reloads the shared URL settings when the server URL or the endpoint is null or empty,
        // before the two are joined into the request URL.
        if (WebClient.SERVER_URL == null || Constants.Url.VIEW_LIST == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.VIEW_LIST.equalsIgnoreCase("")) {
            Constants.getAll(ListViewDetail.this);
        }
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.VIEW_LIST)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter(Constants.Params.START, String.valueOf(i))
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);

                        if (response != null) {
                            setData(response);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                    }
                });
    }


    /**
     * Adds one ViewListBean to the shared list for each entry in ResultData. A missing field
     * throws JSONException, which stops parsing, but beans already added stay in the list.
     */
    private void setData(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray("ResultData");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ViewListBean ViewBean = new ViewListBean();
                ViewBean.setCampaignId(jsonObject.getString("campaign_id"));
                ViewBean.setCampaignTitle(jsonObject.getString("campaign_title"));
                ViewBean.setCampaignUrl(jsonObject.getString("campaign_url"));
                ViewBean.setCampaignImageUrl(jsonObject.getString("campaign_image"));
                ViewBean.setCampaignType(jsonObject.getString("campaign_type"));
                ViewBean.setCampaignCreated(jsonObject.getString("campaign_created"));
                ViewFragment.mListView.add(ViewBean);

                // Runs once per parsed item; an empty array never reaches it, but onResponse has
                // already hidden the dialog.
                AppGlobal.hideProgressDialog(ListViewDetail.this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Constants.getAll(this);

        String UserCoin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(UserCoin);

    }

    /**
     * Fetches the package list and stores each package_price under a preference key by its
     * position in ResultData. The auto-play price used by purchaseOption is the fifth entry.
     */
    private void loadGoodList() {

        if (WebClient.SERVER_URL == null || Constants.Url.goodList == null || WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.goodList.equalsIgnoreCase("")) {
            Constants.getAll(ListViewDetail.this);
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
                        AppGlobal.hideProgressDialog(ListViewDetail.this);
                        try {
                            String code = response.getString("ResponseCode");
                            if (code.equalsIgnoreCase("1")) {
                                // Expects at least five entries in fixed order. With fewer,
                                // getJSONObject throws after storing the earlier prices, and the
                                // exception is caught below.
                                JSONArray jsonArray = response.getJSONArray("ResultData");
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                mPref.setPreferences(Constants.prefKey.fifteenCoinsKey, jsonObject.getString("package_price"));
                                JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                                mPref.setPreferences(Constants.prefKey.thirtyConinsKey, jsonObject2.getString("package_price"));
                                JSONObject jsonObject3 = jsonArray.getJSONObject(2);
                                mPref.setPreferences(Constants.prefKey.sixtyCoinsKey, jsonObject3.getString("package_price"));
                                JSONObject jsonObject4 = jsonArray.getJSONObject(3);
                                mPref.setPreferences(Constants.prefKey.twelveCoinsKey, jsonObject4.getString("package_price"));
                                JSONObject jsonObject5 = jsonArray.getJSONObject(4);
                                mPref.setPreferences(Constants.prefKey.autoplayKey, jsonObject5.getString("package_price"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        AppGlobal.hideProgressDialog(ListViewDetail.this);

                    }
                });
    }

}
