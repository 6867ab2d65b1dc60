/*
 * Second step of ordering views for a video. It shows the video picked on the previous screen,
 * turns a typed view count into a coin cost and posts a campaign to the server when the stored
 * coin balance covers that cost. onCreate wires the views, reads the balance from
 * SharedPreferencesApp and the video details from the launching Intent, then attaches a text
 * watcher that keeps mTotalViewCoin in step with the input. The save click checks that cost
 * against the balance and a minimum and calls postCreateCampaign. On a success code the new
 * balance is stored and finishDialogue closes this screen and GetViewsFirstActivity, going through
 * a rate-us dialog first unless a preference flag says it was already handled.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class GetViewDetailActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = GetViewDetailActivity.class.getSimpleName();

    private Toolbar toolbar;
    /**
     * Video fields copied from the Intent extras in getIntentData; a field stays null if its extra
     * is absent.
     */
    private String mVideoUrl, mChannelId, mTitle, mThumbnails;
    private ImageView mImage;
    private TextView mTitleTv, mChannelidTv, mViewTotalCoinTv, mUserCoin;
    /**
     * Cost of the requested views at 10 coins per view. It is held at 0 whenever the input is
     * empty or above 1000, and a 0 here makes the save button do nothing.
     */
    private int mTotalViewCoin = 0;
    private Button mSaveBtn;
    private EditText mTotalViewEd;
    private UserInfo userInfo;
    private SessionManager sessionManager;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_views_detail);
        sessionManager =new SessionManager(getApplicationContext());
        userInfo = sessionManager.getUserInfo();
        mPref = new SharedPreferencesApp(this);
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
        ((TextView) findViewById(R.id.toolbarTitle)).setText(R.string.lb_view);

        toolbar = findViewById(R.id.toolbar);
        mImage = findViewById(R.id.profile_image);
        mTitleTv = findViewById(R.id.tv_title);
        mChannelidTv = findViewById(R.id.tv_channel_id);
        mSaveBtn = findViewById(R.id.btn_save);
        mTotalViewEd = findViewById(R.id.ed_input_view);
        mViewTotalCoinTv = findViewById(R.id.tv_view_totalcoin);

        //set onClicklistner
        mSaveBtn.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
        mUserCoin = findViewById(R.id.tv_total_coin);
        // The balance is kept as a string, so the empty default leaves the label blank rather than
        // showing 0.
        String coins = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(coins);
    }

    @SuppressLint("SetTextI18n")
    private void loadIntentData() {
        mTitleTv.setText(mTitle);
        mChannelidTv.setText("Id : " + mChannelId);
        // Glide shows the placeholder image until the thumbnail URL finishes loading.
        Glide.with(this)
                .load(mThumbnails)
                .apply(new RequestOptions().placeholder(R.drawable.image_placeholder))
                .into(mImage);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The keys match the extras put by the confirm button of GetViewsFirstActivity. getExtras
        // is dereferenced directly, so this screen must be started with extras.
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

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                // The cost is recomputed on every edit. Typing 250 gives 250 * 10 = 2500 Coins,
                // 1001 shows Invalid Number and resets the cost to 0, and clearing the field shows
                // 0 Coins.
                if (!mTotalViewEd.getText().toString().isEmpty()) {
                    int mval = Integer.parseInt(mTotalViewEd.getText().toString().trim());
                    if (mval <= 1000) {
                        mTotalViewCoin = mval * 10;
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
            // A zero cost means the input is empty, zero or over 1000, so the tap is ignored.
            if (mTotalViewCoin != 0) {
                // A missing balance counts as 0, so any nonzero cost fails the next check.
                int user_coin = mPref.getPreferences(Constants.UserInfo.COIN, "").equalsIgnoreCase("") ? 0 :
                        Integer.parseInt(mPref.getPreferences(Constants.UserInfo.COIN, ""));
                if (mTotalViewCoin <= user_coin) {
                    // mTotalViewCoin / 10 recovers the view count, so at least 5 views are
                    // required. 4 views (40 coins) shows the minimum-campaign toast, while 5 views
                    // (50 coins) posts the campaign.
                    if (mTotalViewCoin / 10 > 4) {
                            try {
                                postCreateCampaign(mTitle, mVideoUrl, mThumbnails, mTotalViewCoin, mTotalViewCoin / 10);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.minimum_view_champaign), Toast.LENGTH_SHORT).show();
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
     * Shown after a campaign is created. It is not cancelable, so OK is the only way out. OK
     * finishes GetViewsFirstActivity if it is still alive. When rateus_key is "1" this screen
     * closes as well; otherwise the rate-us dialog takes over and this screen stays open until one
     * of its buttons acts.
     */
    private void finishDialogue() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(getString(R.string.view_message));
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GetViewsFirstActivity.mActivity != null) {
                    GetViewsFirstActivity.mActivity.finish();
                }
                // "1" marks that the rate-us prompt was already answered or put off.
                if (mPref.getPreferences(Constants.prefKey.rateus_key, "").equals("1")) {
                    finish();
                    if (GetViewsFirstActivity.mActivity != null) {
                        GetViewsFirstActivity.mActivity.finish();
                    }
                } else {
                    dialog.dismiss();
                    RateUsDialog();
                }
            }
        }).create().show();
    }

    /**
     * Full-width rating dialog. Both of its buttons set rateus_key to "1" so the prompt is not
     * shown again. Dismissing it with back leaves the flag unset and this screen open.
     */
    private void RateUsDialog() {
        final Dialog dialog = new Dialog(this);
        // requestFeature has to come before setContentView, or Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(getLayoutInflater().inflate(R.layout.rate_us_dialog, null, false));
        // Copying the current attributes and then overriding size and gravity keeps the full width
        // but wraps the height and centers the dialog. This replaces the MATCH_PARENT height set
        // above.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(layoutParams);

        TextView txtLater = dialog.findViewById(R.id.txtLater);
        TextView txtRateNowDialog = dialog.findViewById(R.id.txtRateNow);
        RatingBar mRating = dialog.findViewById(R.id.mRatingBar);


        txtRateNowDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Both screens are finished before the rating is read and acted on.
                finish();
                if (GetViewsFirstActivity.mActivity != null) {
                    GetViewsFirstActivity.mActivity.finish();
                }
                float mRatingvalue = mRating.getRating();
                // A rating of 3 stars or fewer only shows a thank-you toast; 4 or more opens the
                // store page for this app's package.
                if (mRatingvalue <= 3) {
                    Toast.makeText(GetViewDetailActivity.this, getResources().getString(R.string.vote_added), Toast.LENGTH_SHORT).show();
                    mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                } else {
                    mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                    final String appPackageName = getPackageName();
                    try {
                        // The market scheme opens the Play Store app. If no app handles it,
                        // ActivityNotFoundException falls back to the web store page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            }
        });
        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPref.setPreferences(Constants.prefKey.rateus_key, "1");
                // Later closes only this screen, since GetViewsFirstActivity was already finished
                // by the OK handler.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Posts the campaign as text/plain parts, taking the user id and auth token from preferences.
     * The progress dialog shown here is hidden on every outcome below. Title, video URL and
     * thumbnail must be non-null because each one is trimmed.
     */
    private void postCreateCampaign(String mGetTitle, String mVideoUrl, String mThnmail, int mtotalcoin, int mTotalView) {
        AppGlobal.showProgressDialog(GetViewDetailActivity.this);
        RequestBody user_id_rb = RequestBody.create(MediaType.parse("text/plain"), mPref.getPreferences(Constants.UserInfo.ID, "").trim());
        RequestBody title_rb = RequestBody.create(MediaType.parse("text/plain"), mGetTitle.trim());
        RequestBody videourl_rb = RequestBody.create(MediaType.parse("text/plain"), mVideoUrl.trim());
        RequestBody thumnail_rb = RequestBody.create(MediaType.parse("text/plain"), mThnmail.trim());
        RequestBody totalcoin_rb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mtotalcoin).trim());
        RequestBody totalView_rb = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(mTotalView).trim());
        // The type part marks this as a views campaign.
        RequestBody type_rb = RequestBody.create(MediaType.parse("text/plain"), Constants.Params.VIEWS);
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The endpoint path is passed with each call, and the auth token goes as its own argument.
        Call<ResponseBase> call = apiService.postCreateCampaign(Constants.Url.CREATE_CAMPAIGN, mPref.getPreferences(Constants.UserInfo.AUTH, "").trim(),
                user_id_rb, title_rb, videourl_rb, thumnail_rb, totalcoin_rb, totalView_rb, type_rb);
        call.enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                if (response.isSuccessful()) {
                    AppGlobal.hideProgressDialog(GetViewDetailActivity.this);
                    ResponseBase model = response.body();
                    // Response code 1 means the campaign was created. The server's new coin total
                    // then replaces the local balance in both the label and preferences.
                    if (model.getResponseCode() == 1) {
                        mUserCoin.setText(model.getTotal_coin());
                        mPref.setPreferences(Constants.UserInfo.COIN, model.getTotal_coin());
                        if (mPref.getPreferences(Constants.prefKey.rateus_key, "").equals("1")) {
                            finishDialogue();
                        } else {
                            finishDialogue();
                        }
                    } else {
                        // Any other code leaves the balance unchanged and shows the server's
                        // message.
                        Toast.makeText(GetViewDetailActivity.this, model.getResponseMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // HTTP error statuses only hide the progress dialog and show no message.
                    AppGlobal.hideProgressDialog(GetViewDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                // Transport failures such as no network also only hide the progress dialog.
                AppGlobal.hideProgressDialog(GetViewDetailActivity.this);
            }
        });
    }
}
