/*
 * First step of ordering views. The user pastes a YouTube link, the video id is cut out of it, and
 * the server returns the video's id, title and thumbnail for a preview. Two panels share the
 * screen: lvFirst holds the URL entry, and lvSecond holds the preview with confirm and cancel.
 * setData switches to the preview once all three fields have arrived. Confirm hands those fields
 * to GetViewDetailActivity as Intent extras, and the static mActivity lets that screen finish this
 * one when its flow ends.
 */
package eltetix.sub4subpro.videopromotion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import eltetix.sub4subpro.videopromotion.R;
import eltetix.sub4subpro.videopromotion.WebClient;
import eltetix.sub4subpro.videopromotion.helper.AppGlobal;
import eltetix.sub4subpro.videopromotion.network.model.SearchListVideoResponse;
import eltetix.sub4subpro.videopromotion.utils.Constants;
import eltetix.sub4subpro.videopromotion.utils.SharedPreferencesApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GetViewsFirstActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView rec_video;
    private LinearLayoutManager linearLayoutManager;
    private String searchQuery;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = 1;
    private int TOTAL_PAGES = 0;
    private static final int PAGE_START = 1;
    private Button btnSubmit, btnConfirn, btnCancel;
    private LinearLayout lvFirst, lvSecond;
    private AppCompatEditText edURL;
    private TextView tvTitle, mUserCoin;
    LinearLayout lvCoins;
    CircleImageView imageDP;
    String videoID;
    /**
     * Id, title and thumbnail from the last successful lookup. They are null until a lookup
     * succeeds and are not cleared by cancel.
     */
    String vid, vtitle, vthumnbnail_url;
    SearchListVideoResponse.Item responseModel;
    /**
     * Static so GetViewDetailActivity can finish this screen when the campaign flow ends. It is
     * set in onCreate and cleared in onDestroy.
     */
    public static Activity mActivity;
    private SharedPreferencesApp mPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_views_first);
        // Set before initView so the click handlers that read resources through mActivity find it
        // assigned.
        mActivity = this;
        mPref = new SharedPreferencesApp(this);
        initView();
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only while it still points here keeps a newer instance's reference when an
        // older instance is destroyed later.
        if (mActivity == this) {
            mActivity = null;
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        rec_video = findViewById(R.id.rec_blogList);
        btnConfirn = findViewById(R.id.btnConfirm);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmitData);
        edURL = findViewById(R.id.edGetViewURL);
        lvFirst = findViewById(R.id.linearGetViewFirstLayour);
        lvSecond = findViewById(R.id.linearGetViewSecondLayour);
        mUserCoin = findViewById(R.id.tv_total_coin);
        tvTitle = findViewById(R.id.tvGetViewTitle);
        imageDP = findViewById(R.id.imageGetViewDP);

        mPref = new SharedPreferencesApp(this);
        String coins = mPref.getPreferences(Constants.UserInfo.COIN, "");
        mUserCoin.setText(coins);
        lvCoins = findViewById(R.id.linearMainCoins);
        // Tapping the coin counter opens the coin purchase screen.
        lvCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetViewsFirstActivity.this, BuyCoinActivity.class));
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty input, then AppGlobal.isValidUrl, then id extraction.
                // A URL that passes validation but matches no YouTube form gives null, and the tap
                // does nothing more.
                if (edURL.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(GetViewsFirstActivity.this, mActivity.getResources().getString(R.string.plz_enter_url), Toast.LENGTH_SHORT).show();
                } else {
                    if (!AppGlobal.isValidUrl(edURL.getText().toString().trim())) {
                        Toast.makeText(GetViewsFirstActivity.this, mActivity.getResources().getString(R.string.enter_valid_url), Toast.LENGTH_SHORT).show();
                    } else {
                        videoID = extractVideoIdFromUrl(edURL.getText().toString().trim());
                        if (videoID != "" && videoID != null) {
                            loadVideoDetails(videoID);
                        }
                    }
                }
            }
        });
        btnConfirn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only proceeds after a lookup has filled all three fields.
                if (vid != null && vtitle != null && vthumnbnail_url != null) {
                    Intent intent = new Intent(GetViewsFirstActivity.this, GetViewDetailActivity.class);
                    intent.putExtra("ChannelId", vid);
                    intent.putExtra("Title", vtitle);
                    intent.putExtra("Thumbnails", vthumnbnail_url);
                    // The VideoUrl extra carries the same id value as ChannelId, not the pasted
                    // link.
                    intent.putExtra("VideoUrl", "" + vid);
                    startActivity(intent);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the input and returns to the URL panel; the stored video fields
                // are kept.
                edURL.setText("");
                lvFirst.setVisibility(View.VISIBLE);
                lvSecond.setVisibility(View.GONE);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        toolbar.setNavigationIcon(R.drawable.icon_dr_back);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void setData() {
        // A successful parse sets all three fields together, so this switches panels only after a
        // complete reply.
        if (vid != null && vtitle != null && vthumnbnail_url != null) {
            lvFirst.setVisibility(View.GONE);
            lvSecond.setVisibility(View.VISIBLE);
            // dontAnimate and dontTransform show the thumbnail as loaded, with no crossfade and no
            // Glide transformation.
            Glide.with(mActivity).load(vthumnbnail_url).apply(new RequestOptions().placeholder(mActivity.getResources().getDrawable(R.drawable.image_placeholder))
                    .dontAnimate().dontTransform().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).into(imageDP);
            tvTitle.setText(vtitle);
        }
    }

    public String extractVideoIdFromUrl(String url) {
        String pattern = "http(?:s)?:\\/\\/(?:m.)?(?:www\\.)?youtu(?:\\.be\\/|be\\.com\\/(?:watch\\?(?:feature=youtu.be\\&)?v=|v\\/|embed\\/|user\\/(?:[\\w#]+\\/)+))([^&#?\\n]+)";
        Pattern compiledPattern = Pattern.compile(pattern,
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    private void loadVideoDetails(String videoId) {
        // If either the base URL or the endpoint path is null or empty, Constants.getAll is called
        // before the two are joined into the request URL.
        if (WebClient.SERVER_URL == null || Constants.Url.FromLocalOne == null ||
                WebClient.SERVER_URL.equalsIgnoreCase("") || Constants.Url.FromLocalOne.equalsIgnoreCase("")) {
            Constants.getAll(GetViewsFirstActivity.this);
        }
        AppGlobal.showProgressDialog(this);
        // The body parameter named url carries only the extracted id, alongside the user id. The
        // auth token goes in a header.
        AndroidNetworking.post(WebClient.SERVER_URL + Constants.Url.FromLocalOne)
                .addHeaders(Constants.Params.AUTHORIZATION, "" + mPref.getPreferences(Constants.UserInfo.AUTH, ""))
                .addBodyParameter(Constants.Params.USER_ID, "" + mPref.getPreferences(Constants.UserInfo.ID, ""))
                .addBodyParameter("url", "" + videoId)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppGlobal.hideProgressDialog(GetViewsFirstActivity.this);
                        // A missing key throws before setData is reached, and the exception is
                        // only logged.
                        try {
                            // ResponseCode is compared as a string. Any code other than 1 leaves
                            // the panels unchanged and shows no message.
                            if (response.getString("ResponseCode").equalsIgnoreCase("1")) {
                                JSONObject object = response.getJSONObject("ResultData");
                                vid = object.getString("id");
                                vtitle = object.getString("title");
                                // The key spelling must match the reply's JSON as given.
                                vthumnbnail_url = object.getString("thumnbnail_url");
                                setData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP errors only hide the progress dialog.
                        AppGlobal.hideProgressDialog(GetViewsFirstActivity.this);
                    }
                });
    }
}
