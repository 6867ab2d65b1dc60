/*
 * Lets the user choose how many subscribers to request for the channel picked on the previous
 * screen, prices the request in coins and posts a subscriber campaign to the server. onCreate
 * loads the session and preferences and binds the views. It then copies the intent extras into
 * fields, shows them, and attaches the watcher that keeps mTotalViewCoin in step with the typed
 * number. The Save click checks that cost against the coin balance stored in preferences and calls
 * postCreateCampaign. On a success code, the new balance is stored and a closing dialog finishes
 * this screen and the static GetSubscriberFirstActivity.mActivity, either directly or through a
 * rate-us dialog whose outcome is recorded under the rate-us preference key.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.ResponseBase;
import eltetix.sub4subpro.videopromotion.network.model.UserInfo;
import eltetix.sub4subpro.videopromotion.network.remote.APIClient;
import eltetix.sub4subpro.videopromotion.network.service.APIInterface;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SessionManager;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSubscriberDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = GetSubscriberDetailActivity.class.getSimpleName();
    /**
     * Filled from the launching intent by getIntentData; mVideoUrl is sent as the campaign url and
     * carries whatever the first screen put in the VideoUrl extra.
     */
    private String mChannelId, mTitle, mThumbnails, mVideoUrl;
    private Toolbar toolbar;
    private EditText mTotalViewEd;
    private ImageView mImage;
    private UserInfo userInfo;
    private SessionManager sessionManager;
    /**
     * Coin cost of the current input, reset to 0 when the field is empty or over the cap; a value
     * of 0 makes the Save click do nothing.
     */
    private int mTotalViewCoin = 0;
    private Button mSaveBtn;
    private TextView mTitleTv, mChannelidTv, mViewTotalCoinTv, mUserCoin;
    /**
     * Preferences store the coin balance, user ID, auth token and rate-us flag, all as strings.
     */
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_subscriber_detail);

        sessionManager = new SessionManager(getApplicationContext());
        userInfo = sessionManager.getUserInfo();

        mPref = new SharedPreferencesApp(this);

        // Order matters: views must be bound before loadIntentData writes into them, mPref must
        // exist before initToolbar reads the balance, and getIntentData must fill the fields
        // before loadIntentData shows them.
        initView();
        initToolbar();
        getIntentData();
        loadIntentData();
        initTextWatcher();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        TextView toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(R.string.subscribe);
        toolbar = findViewById(R.id.toolbar);
        mImage = findViewById(R.id.profile_image);
        mTitleTv = findViewById(R.id.tv_title);
        mChannelidTv = findViewById(R.id.tv_channel_id);
        mSaveBtn = findViewById(R.id.btn_save);
        mTotalViewEd = findViewById(R.id.ed_input_view);
        mViewTotalCoinTv = findViewById(R.id.tv_view_totalcoin);

        mSaveBtn.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);

        mUserCoin = findViewById(R.id.tv_total_coin);
        // The balance is shown exactly as stored; it is empty if nothing was ever saved under the
        // coin key.
        String Coin = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(Coin);
    }

    private void loadIntentData() {
        mTitleTv.setText(mTitle);
        mChannelidTv.setText("Id : " + mChannelId);

        // Glide loads the thumbnail asynchronously and shows the placeholder until the image
        // arrives.
        Glide
                .with(this)
                .load(mThumbnails)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.image_placeholder))
                .into(mImage);
    }

    private void getIntentData() {
        Intent intent = this.getIntent();
        // Requires the launching intent to carry extras; GetSubscriberFirstActivity always puts
        // all four keys.
        mChannelId = intent.getExtras().getString("ChannelId");
        mTitle = intent.getExtras().getString("Title");
        mThumbnails = intent.getExtras().getString("Thumbnails");
        mVideoUrl = intent.getExtras().getString("VideoUrl");
    }

    private void initTextWatcher() {
        mTotalViewEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit recomputes the cost from the whole field, so clearing the field resets
                // the cost to 0.
                if (!mTotalViewEd.getText().toString().isEmpty()) {
                    int coincount = Integer.parseInt(mTotalViewEd.getText().toString().trim());
                    // each requested subscriber costs 10 coins, at most 1000 per campaign
                    if (coincount <= 1000) {
                        // For example, typing 25 gives 250 coins, 1000 gives 10000, and 1001 falls
                        // to the else branch with cost 0.
                        mTotalViewCoin = coincount * 10;
                        mViewTotalCoinTv.setText(String.valueOf(mTotalViewCoin) + " Coins");
                    } else {
                        mTotalViewCoin = 0;
                        mViewTotalCoinTv.setText("Invalid Number");
                    }
                } else {
                    mViewTotalCoinTv.setText("0 Coins");
                    mTotalViewCoin = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            // A cost of 0 (empty field or over the cap) means the click is ignored without a
            // message.
            if (mTotalViewCoin != 0) {
                // The stored balance must be non-empty before it is parsed as an integer.
                if (!"".equals(mPref.getPreferences(Constants.UserInfo.COIN, ""))
                        && mPref.getPreferences(Constants.UserInfo.COIN, "") != null) {
                    int canuseviewcoin = Integer.parseInt(mPref.getPreferences(Constants.UserInfo.COIN, ""));
                    // If the cost exceeds the balance, nothing happens and no message is shown.
                    if (mTotalViewCoin <= canuseviewcoin) {
                        // Dividing the cost by 10 recovers the subscriber count. More than 4 means
                        // at least 5 subscribers: 40 coins gives 4 and shows the minimum toast,
                        // while 50 coins gives 5 and sends the request.
                        int noofviewdevide = mTotalViewCoin / 10;
                        if (noofviewdevide > 4) {
                            postCreateCampaign(mTitle, mVideoUrl, mThumbnails, mTotalViewCoin, noofviewdevide);
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.minimum_channel_champaign), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The dialog is not cancelable, so only OK can close it, and OK decides how the screens end.
     */
    private void finishDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.subscriber_message));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The static reference is null once the first screen has been destroyed,
                        // so every use is null-checked.
                        if (GetSubscriberFirstActivity.mActivity != null) {
                            GetSubscriberFirstActivity.mActivity.finish();
                        }
                        String rateUS_flag = mPref.getPreferences(Constants.prefKey.rateus_key, "");
                        // A flag of "1" means the user already rated or chose Later, so both
                        // screens close at once; otherwise the rating dialog takes over closing
                        // this screen.
                        if (rateUS_flag.equals("1")) {
                            finish();
                            if (GetSubscriberFirstActivity.mActivity != null) {
                                GetSubscriberFirstActivity.mActivity.finish();
                            }
                        } else {
                            dialog.dismiss();
                            RateUsDialog();
                        }
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows a full-width, centered rating dialog; both of its buttons store "1" under the rate-us
     * key so it is not offered again.
     */
    private void RateUsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.rate_us_dialog, null, false));

        // These attributes override the size set earlier: the window spans the width, wraps its
        // height and sits centered.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = android.view.Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(lp);

        TextView mRateLaterBtn = dialog.findViewById(R.id.txtLater);
        TextView mRateNowBtn = dialog.findViewById(R.id.txtRateNow);
        final RatingBar mRating = dialog.findViewById(R.id.mRatingBar);

        mRateNowBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                finish();
                if (GetSubscriberFirstActivity.mActivity != null) {
                    GetSubscriberFirstActivity.mActivity.finish();
                }
                // Ratings of 3 or less stay in the app with a thank-you toast; higher ratings open
                // the app's store listing for this package.
                if (mRating.getRating() <= 3) {
                    Toast.makeText(GetSubscriberDetailActivity.this, getResources().getString(R.string.vote_added), Toast.LENGTH_SHORT).show();
                    mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                } else {
                    mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                    final String appPackageName = getPackageName();
                    try {
                        // The market scheme targets an installed store app; if no activity handles
                        // it, the ActivityNotFoundException branch opens the web listing instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        });
        mRateLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later finishes only this screen; the first screen was already finished when OK
                // was pressed in finishDialogue.
                mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Sends every field as a text/plain part, with the auth token passed separately. request_view
     * is the coin cost and request_for is the subscriber count, so 5 subscribers sends "50" and
     * "5" together with the subscriber campaign type.
     */
    private void postCreateCampaign(String title, String url, String thumnail_url, int request_view, int request_for) {
        AppGlobal.showProgressDialog(this);
        RequestBody RBUid = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        RequestBody RBtitle = RequestBody.create(MediaType.parse("text/plain"), title.trim());
        RequestBody RBUrl = RequestBody.create(MediaType.parse("text/plain"), url.trim());
        RequestBody RBthumnail_url = RequestBody.create(MediaType.parse("text/plain"), thumnail_url.trim());
        RequestBody RBrequest_view = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(request_view).trim());
        RequestBody RBrequest_for = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(request_for).trim());
        RequestBody RBis_subscribers = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.SUBSCRIBER);

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBase> bodyCall = apiService.postCreateCampaign(Constants.Url.CREATE_CAMPAIGN, mPref.getPreferences(Constants.UserInfo.AUTH, "").trim(), RBUid, RBtitle, RBUrl, RBthumnail_url, RBrequest_view, RBrequest_for, RBis_subscribers);
        // The call runs asynchronously, and each outcome, whether success, HTTP error or failure,
        // hides the progress dialog shown at the start.
        bodyCall.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                    ResponseBase model = response.body();
                    // Code 1 means the campaign was created; the server's new total replaces both
                    // the shown and the stored balance.
                    if (model.getResponseCode() == 1) {
                        mUserCoin.setText(model.getTotal_coin());
                        mPref.setPreferences(Constants.UserInfo.COIN, model.getTotal_coin());

                        // Both paths open finishDialogue, which reads the rate-us flag again
                        // itself to pick how to close.
                        String rateUS_flag = mPref.getPreferences(Constants.prefKey.rateus_key, "");
                        if (rateUS_flag.equals("1")) {
                            finishDialogue();
                        } else {
                            finishDialogue();
                        }
                    } else {
                        // Any other code shows the server message and leaves the screen open so
                        // the user can change the amount.
                        Toast.makeText(GetSubscriberDetailActivity.this, model.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx response only hides the progress dialog, with no message.
                    AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                AppGlobal.hideProgressDialog(GetSubscriberDetailActivity.this);
            }
        });
    }
}
