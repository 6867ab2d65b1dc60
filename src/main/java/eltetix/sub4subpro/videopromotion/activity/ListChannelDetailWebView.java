/*
 * Shows one promoted channel's mobile YouTube page in a WebView and runs the earn-by-subscribing
 * flow for it. Loading a page asks the app server whether this user may still do the campaign; if
 * so, a 35-second countdown runs, and when it ends the see-other and subscribe buttons appear.
 * Subscribe runs MakeRequestTask, which queries the YouTube Data API with the signed-in account
 * for a subscription to that channel. A found subscription is reported to the server, which
 * returns the new coin total. The current campaign is held in bean and its index in mPosition, and
 * see-other, a completed task or a closed campaign all advance both through
 * ChannelListFragment.mListChannelList.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.accounts.Account;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import eltetix.sub4subpro.videopromotion.Bean.ChannelListBean;
import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.fragment.ChannelListFragment;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.remote.APIClient;
import eltetix.sub4subpro.videopromotion.network.service.APIInterface;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.CountDownTimer2;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both action buttons share this activity as their click listener, so onClick dispatches them by
 * view id.
 */
public class ListChannelDetailWebView extends BaseActivity implements View.OnClickListener {
    WebView browser;
    private boolean mSeeOther = true;
    private boolean mRewardDone = true;
    private boolean isBackButtonPressed = false;
    private String TAG;
    private LinearLayout timer_layout;
    private CountDownTimer2 countDownTimer;

    private TextView mTimeTv;
    private Button mSeeOtherBtn, mSubscriberBtn;
    private TextView mUserCoin;
    private LinearLayout lvCoin;
    private Toolbar toolbar;
    private ColorfulRingProgressView mTimerProgress;
    private Dialog mDialogCongo;
    /**
     * Index of bean within ChannelListFragment.mListChannelList; it starts at the "position" extra
     * and callNextButton only ever moves it forward.
     */
    private int mPosition;
    private String mToken="";
    private SharedPreferencesApp mPref;
    /**
     * Campaign currently on screen; callNextButton replaces it, and the page load, both server
     * calls and the subscription query all read it.
     */
    private ChannelListBean bean;
    /**
     * Static and public, so the credential built in onCreate is held at class level and is
     * replaced by each new onCreate.
     */
    public static GoogleAccountCredential mCredential;

    //youtube subscriber
    private static final String[] SCOPES = {"https://www.googleapis.com/auth/youtube.readonly"};



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBackButtonPressed = false;
        mPref = new SharedPreferencesApp(this);

        //Obtaining Youtube Subscribers
        mCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(SCOPES))
                .setBackOff(new ExponentialBackOff());

        //email address from Shared Pref.
        String accountName = mPref.getPreferences(Constants.UserInfo.EMAIL, "test@test.com");
        // The stored e-mail is wrapped as an Account and selected on the credential, so
        // MakeRequestTask's YouTube calls are authorised for that account.
        Account mAccount = new Account(accountName, "com.android.example");
        mCredential.setSelectedAccount(mAccount);

        setContentView(R.layout.activity_channellist_detail_webview);
        TAG = ListChannelDetailWebView.class.getSimpleName();
        timer_layout = findViewById(R.id.timersid);
        browser =  findViewById(R.id.webview);


        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.tab2_title);


        // Order matters here. setUpView assigns toolbar before initToolbar uses it, and
        // initIntentData sets bean before loadChannelPage and checkCampaignCompleted read it.
        setUpView();
        initToolbar();
        initIntentData();
        animationStart();
        // Loading the page also fires checkCampaignCompleted, which decides whether the countdown
        // starts or the screen moves on to the next channel.
        loadChannelPage(this, bean.getCampaignUrl());

        // The subscribe instructions appear on every visit until one subscription has been
        // verified, which stores "1" under this key in MakeRequestTask.onPostExecute.
        if (!mPref.getPreferences(Constants.prefKey.subscriber_init_key, "").equals("1")) {
            subscriberInitializeDialog();
        }
    }
    /**
     * Plays the looping clock animation from the raw resources next to the countdown text.
     */
    private void animationStart() {
        LottieAnimationView animationView = findViewById(R.id.animationView_ChannelList);
        animationView.setAnimation(R.raw.clocktimer);
        animationView.playAnimation();
    }

    /**
     * Depends on setUpView having assigned toolbar; the back arrow calls finish directly.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.tab2_title);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the cached coin balance straight away; onResume refreshes it from the same preference.
     */
    private void setUpView() {
        toolbar = findViewById(R.id.toolbar);
        mTimeTv = findViewById(R.id.time_tv);
        mSeeOtherBtn=findViewById(R.id.btn_see_other);
        mSubscriberBtn=findViewById(R.id.btn_suscribe);
        mUserCoin=findViewById(R.id.tv_total_coin);
        String coin = mPref.getPreferences(Constants.UserInfo.COIN,"");
        mUserCoin.setText(coin);

        // Placeholder matching the 35-second countdown set in startTimer; onTick overwrites it
        // once a timer runs.
        mTimeTv.setText("35");
        lvCoin=findViewById(R.id.linearAppBarCoins);
        lvCoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ListChannelDetailWebView.this, BuyCoinActivity.class));
            }
        });


        mSeeOtherBtn.setOnClickListener(this);
        mSubscriberBtn.setOnClickListener(this);
        // Both actions stay hidden until the countdown's onFinish reveals them, so the user must
        // wait out the timer before acting.
        mSeeOtherBtn.setVisibility(View.INVISIBLE);
        mSubscriberBtn.setVisibility(View.INVISIBLE);
    }


    /**
     * Reconfigures the WebView on each call because callNextButton reuses the same view for every
     * channel, then loads the page and starts the server check.
     */
    public void loadChannelPage(Context context, String channelID) {

        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebChromeClient(new WebChromeClient());
        browser.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every link the user taps inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // getCampaignUrl holds a bare channel ID. The same value is used for this path, for
        // forChannelId in the subscription check and for the campaign URL sent to the task-completed
        // call.
        String url = "https://m.youtube.com/channel/" + bean.getCampaignUrl();
        // Load the url into the WebView
        browser.loadUrl(url);

        // Runs alongside the page load, so the countdown starts when the server answers, not when
        // the page finishes loading.
        checkCampaignCompleted();
    }

    /**
     * The caller must supply a serializable "bean" extra and an int "position" extra giving that
     * bean's index in the shared channel list.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        bean = (ChannelListBean) intent.getSerializableExtra("bean");
        mPosition = intent.getExtras().getInt("position");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_see_other:
                callNextButton();
                break;
            case R.id.btn_suscribe:
                // A new task is created per tap because an AsyncTask instance can be executed only
                // once.
                new MakeRequestTask(mCredential).execute();
                break;

        }
    }

    /**
     * Counts 35 s in 1 s ticks; with 34,500 ms left, onTick shows 34 because the division by 1000
     * truncates.
     */
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer2(35000, 1000) {
            public void onTick(long millisUntilFinished) {
                mTimeTv.setText("" +(millisUntilFinished/1000));
            }
            public void onFinish() {
                mTimeTv.setText("0");
                mSeeOther = true;
                mRewardDone = true;
                mSeeOtherBtn.setVisibility(View.VISIBLE);
                mSubscriberBtn.setVisibility(View.VISIBLE);
                timer_layout.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();
        // The buttons are hidden again here because this screen is reused for the next channel
        // while buttons revealed by the previous countdown may still be showing.
        mSeeOtherBtn.setVisibility(View.INVISIBLE);
        mSubscriberBtn.setVisibility(View.INVISIBLE);
        timer_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Walks forward through the shared list, recursing to skip entries that are not
     * ChannelListBean. Example with size 5 and mPosition 3: index 4 is tried; if it is not a
     * channel bean, the next call finds 5 < 5 false, shows the no-more toast and leaves the
     * screen.
     */
    private void callNextButton() {
        if (mPosition+1 < ChannelListFragment.mListChannelList.size()) {
            mPosition++;
            if(ChannelListFragment.mListChannelList.get(mPosition) instanceof ChannelListBean){
                bean = (ChannelListBean) ChannelListFragment.mListChannelList.get(mPosition);
                loadChannelPage(ListChannelDetailWebView.this, bean.getCampaignUrl());
            }else {
                callNextButton();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.no_more_channel_available), Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }



    /**
     * Sends the user id, campaign id, the SUBSCRIBER task constant and the channel ID as trimmed
     * text/plain bodies, with the auth value passed as a plain string.
     */
    private void postTaskCompleted(){
        AppGlobal.showProgressDialog(ListChannelDetailWebView.this);
        RequestBody mUserId = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        String mUserAuth = mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();
        RequestBody mCampaignId = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignId().trim());
        RequestBody mTask = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.SUBSCRIBER);
        RequestBody mCampaignUrl = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignUrl().trim());

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBase> call = apiInterface.TaskCompleted(Constants.Url.TASK_COMPLETED, mUserAuth, mUserId, mCampaignId, mTask, mCampaignUrl);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                    ResponseBase commonData = response.body();
                    // Code 1 means the server accepted the task; any other code shows the server's
                    // message and keeps the user on this channel.
                    if (commonData.getResponseCode() == 1) {
                        // Moves on before the coin update below; the coin text and preference are
                        // still written even if this call has just reached the end of the list and
                        // left the screen.
                        callNextButton();
                        // An unchanged total means no coins were credited: a display of 120 and a
                        // server total of 120 give the thank-you toast, while a total of 130 gives
                        // the coins toast.
                        if(mUserCoin.getText().toString().equals(commonData.getTotal_coin())){
                            Toast.makeText(ListChannelDetailWebView.this, R.string.thanks_subscription, Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ListChannelDetailWebView.this, R.string.got_10coins, Toast.LENGTH_SHORT).show();
                        }
                        mUserCoin.setText(commonData.getTotal_coin());
                        // Persisted so that onResume and setUpView read the new balance.
                        mPref.setPreferences(Constants.UserInfo.COIN, commonData.getTotal_coin());
                    }else{
                        Toast.makeText(ListChannelDetailWebView.this, commonData.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx response, like a network failure below, only closes the progress
                    // dialog, leaving the user on the same channel to retry.
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                }

            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            }
        });
    }

    /**
     * Asks the server whether this user may still do this campaign; code 1 starts the countdown,
     * and any other code skips straight to the next channel.
     */
    private void checkCampaignCompleted() {
        AppGlobal.showProgressDialog(ListChannelDetailWebView.this);
        RequestBody mUserId = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        String mUserAuth = mPref.getPreferences(Constants.UserInfo.AUTH, "").trim();
        RequestBody mCampaignId = RequestBody.create(MediaType.parse("text/plain"), bean.getCampaignId().trim());

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBase> call = apiInterface.CheckCampaignComplete(Constants.Url.Check_Campaign_Complete, mUserAuth, mUserId, mCampaignId);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                    ResponseBase commonData = response.body();
                    if (commonData.getResponseCode() == 1) {
                        startTimer();
                    }else{
                        callNextButton();
                    }
                } else {
                    // On an HTTP error or a failure, no countdown starts for this channel.
                    AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
                }

            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            }
        });
    }

    private  void CongratulationDialog(){
        try {
            mDialogCongo = new Dialog(this);
            mDialogCongo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialogCongo.setCancelable(false);
            mDialogCongo.setContentView(R.layout.dialog_congratulations);

            final TextView txtLater, txtRateNow, txt_desc;
            txtLater =  mDialogCongo.findViewById(R.id.txtLater);
            txtRateNow =  mDialogCongo.findViewById(R.id.txtRateNow);
            txt_desc =  mDialogCongo.findViewById(R.id.dialog_universal_warning_title);

            txtRateNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogCongo.dismiss();
                }
            });

            txtLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialogCongo.dismiss();
                 }
            });
            mDialogCongo.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The OK handler is empty: the dialog closes through AlertDialog's default button handling,
     * and with cancelable set to false that button is the only way out.
     */
    public void subscriberInitializeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.subscriber_init))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Shown when the subscription check confirms nothing or fails in a way the task has no
     * recovery path for.
     */
    public void subscriberErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.Subscription_failed);
        builder.setMessage(getResources().getString(R.string.subscriber_error))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create();
        builder.setCancelable(false);
        builder.show();
    }






    @Override
    protected void onPause() {
        super.onPause();
        // Null until checkCampaignCompleted has started a countdown; this pause pairs with the
        // resume call in onResume.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
        browser.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a balance saved while another screen, such as the coin
        // purchase screen, was in front is shown here.
        String coin = mPref.getPreferences(Constants.UserInfo.COIN,"");
        mUserCoin.setText(coin);
        if (countDownTimer != null) {
            countDownTimer.resume();
        }
        browser.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * An asynchronous task that handles the YouTube Data API call.
     * Placing the API calls in their own task ensures the UI stays responsive.
     */
    private class MakeRequestTask extends AsyncTask<Void, Void, List<String>> {
        /**
         * YouTube client bound to the credential passed in, built once per task.
         */
        private YouTube mService = null;
        /**
         * Keeps the exception from doInBackground so that onCancelled can choose the recovery
         * path.
         */
        private Exception mLastError = null;

        MakeRequestTask(GoogleAccountCredential credential) {
            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            mService  = new YouTube.Builder(
                    transport, jsonFactory, credential)
                    .setApplicationName("YouTube Data API Android Quickstart")
                    .build();
        }

        /**
         * Background task to call YouTube Data API.
         *
         * @param params no parameters needed for this task.
         */
        @Override
        protected List<String> doInBackground(Void... params) {
            try {
                return getDataFromApi();
            } catch (Exception e) {
                mLastError = e;
                // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so every
                // failure is handled there.
                cancel(true);
                return null;
            }
        }

        /**
         * Checks whether the signed-in user is subscribed to the current campaign channel.
         *
         * @return List of Strings describing the found subscription.
         * @throws IOException
         */
        private List<String> getDataFromApi() throws IOException {
            List<String> channelInfo = new ArrayList<>();
            SubscriptionListResponse result = mService.subscriptions().list("snippet")
                    .setForChannelId(bean.getCampaignUrl())
                    .setMine(true)
                    .execute();
            List<Subscription> channels = result.getItems();
            Log.e("error",""+result.getItems().size());
            // Any non-null item list counts as subscribed, and the first item's id and title
            // become the single entry onPostExecute checks for. An empty list makes get(0) throw,
            // which doInBackground catches and turns into the error dialog.
            if (channels != null) {
                Subscription channel = channels.get(0);
                channelInfo.add(
                        "This channel's ID is " + channel.getId() + ". " +
                                "Its title is '" + channel.getSnippet().getTitle());
            }
            return channelInfo;
        }


        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is closed in both onPostExecute and onCancelled,
            // whichever one runs.
            AppGlobal.showProgressDialog(ListChannelDetailWebView.this);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            // Null or empty means no subscription was confirmed.
            if (result == null || result.size()==0) {
                subscriberErrorDialog();
            } else {
                postTaskCompleted();
                // Records that one subscription has been verified, which stops the instructions
                // dialog in onCreate.
                mPref.setPreferences(Constants.prefKey.subscriber_init_key, "1");
                Toast.makeText(ListChannelDetailWebView.this, "You have Subscribed to the channel!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onCancelled() {
            AppGlobal.hideProgressDialog(ListChannelDetailWebView.this);
            if (mLastError != null) {
                // Google Play Services is missing or out of date, so GoogleApiAvailability shows
                // its own resolution dialog for the status code.
                if (mLastError instanceof GooglePlayServicesAvailabilityIOException) {
                    showGooglePlayServicesAvailabilityErrorDialog(
                            ((GooglePlayServicesAvailabilityIOException) mLastError)
                                    .getConnectionStatusCode());
                } else if (mLastError instanceof UserRecoverableAuthIOException) {
                    // 1001: authorization request code
                    startActivityForResult(
                            ((UserRecoverableAuthIOException) mLastError).getIntent(),
                            1001);
                } else {
                    // Any other API or I/O error, including the empty-list case, ends in the
                    // generic failure dialog.
                    subscriberErrorDialog();
                }
            } else {
                // Cancelled with no stored error, so the generic failure is shown.
                subscriberErrorDialog();
            }
        }
    }

    /**
     * Display an error dialog showing that Google Play Services is missing or out of date.
     *
     * @param connectionStatusCode code describing the presence (or lack of) Google Play Services on
     *                             this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // getErrorDialog builds the dialog for the given status; any result comes back through
        // onActivityResult, which only forwards to the superclass.
        Dialog dialog = apiAvailability.getErrorDialog(
                ListChannelDetailWebView.this,
                connectionStatusCode,
                1002);
        dialog.show();
    }
}
